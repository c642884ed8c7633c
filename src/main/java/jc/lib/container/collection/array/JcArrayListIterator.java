/*
 * A ListIterator that reads and changes the JcArrayList in place, by index, and keeps no copy of
 * its own. mNextIndex is the cursor between items. mLastIndex is the item last returned by next or
 * previous, or -1 when set and remove must throw.
 */
package jc.lib.container.collection.array;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * After remove() the cursor stands on the removed slot, so the item that either removal mode moved
 * there is visited next.
 */
public class JcArrayListIterator<T> implements ListIterator<T> {

	private final JcArrayList<T>	mList;
	private int						mNextIndex;
	private int						mLastIndex	= -1;

	public JcArrayListIterator(final JcArrayList<T> pList, final int pStartIndex) {
		this.mList = pList;
		this.mNextIndex = pStartIndex;
	}

	@Override public boolean hasNext() {
		// The count is read on every call, so changes made through the list itself alter what is
		// left to visit.
		return this.mNextIndex < this.mList.getItemCount();
	}

	@Override public T next() {
		if (!this.hasNext()) throw new NoSuchElementException();
		// Example: with the cursor at 2, next returns item 2 and leaves the cursor at 3.
		this.mLastIndex = this.mNextIndex++;
		return this.mList.get(this.mLastIndex);
	}

	@Override public boolean hasPrevious() {
		return this.mNextIndex > 0;
	}

	@Override public T previous() {
		if (!this.hasPrevious()) throw new NoSuchElementException();
		// previous steps back first, so cursor 3 returns item 2 and leaves the cursor at 2.
		this.mLastIndex = --this.mNextIndex;
		return this.mList.get(this.mLastIndex);
	}

	@Override public int nextIndex() {
		return this.mNextIndex;
	}

	@Override public int previousIndex() {
		return this.mNextIndex - 1;
	}

	@Override public void remove() {
		if (this.mLastIndex < 0) throw new IllegalStateException();
		this.mList.remove(this.mLastIndex);
		this.mNextIndex = this.mLastIndex;
		// Clearing mLastIndex makes a second remove or set throw until next or previous is called
		// again.
		this.mLastIndex = -1;
	}

	@Override public void set(final T pItem) {
		if (this.mLastIndex < 0) throw new IllegalStateException();
		this.mList.set(this.mLastIndex, pItem);
	}

	@Override public void add(final T pItem) {
		this.mList.add(this.mNextIndex++, pItem);
		// Clearing mLastIndex here also blocks set and remove, as the ListIterator contract asks.
		this.mLastIndex = -1;
	}
}
