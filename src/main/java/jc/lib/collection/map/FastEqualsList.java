package jc.lib.collection.map;

import java.util.ArrayList;

import jc.lib.container.queue.JcQueueIterator;

/**
 * The values of one JcMultiMap key, in insertion order.
 */
public class FastEqualsList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 2410286302154404547L;

	@Override public JcQueueIterator<T> iterator() {
		return new JcQueueIterator<>(this);
	}
}
