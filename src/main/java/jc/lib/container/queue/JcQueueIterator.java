package jc.lib.container.queue;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a list from the front. A copy starts at the item the original returned last, so it can
 * compare that item with all that follow it.
 */
public class JcQueueIterator<T> implements Iterator<T> {

	private final List<T>	mItems;
	private int				mNextIndex;

	public JcQueueIterator(final List<T> pItems) {
		this.mItems = pItems;
		this.mNextIndex = 0;
	}

	public JcQueueIterator(final JcQueueIterator<T> pOriginal) {
		this.mItems = pOriginal.mItems;
		this.mNextIndex = pOriginal.mNextIndex - 1;
	}

	@Override public boolean hasNext() {
		return this.mNextIndex < this.mItems.size();
	}

	@Override public T next() {
		if (!this.hasNext()) throw new NoSuchElementException();
		return this.mItems.get(this.mNextIndex++);
	}
}
