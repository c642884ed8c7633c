package jc.lib.observer;

import java.util.function.Consumer;

import jc.lib.collection.list.JcList;

/**
 * Hands each triggered event to every listener, in the order they were added.
 */
public class JcEvent<T> {

	private final JcList<Consumer<T>> mListeners = new JcList<>();

	public void addListener(final Consumer<T> pListener) {
		this.mListeners.addItem(pListener);
	}

	public void trigger(final T pSource) {
		for (final Consumer<T> listener : this.mListeners)
			listener.accept(pSource);
	}
}
