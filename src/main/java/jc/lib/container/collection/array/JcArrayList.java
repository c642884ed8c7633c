/*
 * Implements a growable list over a plain array: items sit in slots 0 to mItemCount-1, adds append
 * at the end and double the array when it is full, and each single-item removal goes through
 * silentlyRemove, which follows mRemovalMode. FAST, the default, fills the gap with the last item
 * and so changes order; KEEP_ORDER shifts the tail down. Most public List, Collection and IJcList
 * methods are thin wrappers over these few private helpers, so count and array stay in step.
 * Clearing only resets the count, leaving old references in the array until later adds overwrite
 * them.
 */
package jc.lib.container.collection.array;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import jc.lib.container.collection.IJcCollection;
import jc.lib.container.collection.IJcList;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedMethodException;
import jc.lib.lang.JcUObject;

public class JcArrayList<T>
implements IJcList<T>
{
	/**
	 * Capacity used by the no-argument and Iterable constructors.
	 */
	private static final int START_SIZE = 36;

	/**
	 * Public and possibly longer than mItemCount; slots at or past mItemCount hold null or old
	 * references and are not list items.
	 */
	public T[]   mArray;
	private int  mItemCount;

	/**
	 * Read on every removal, so changing it affects only later removals.
	 */
	private JcArrayListRemovalMode  mRemovalMode  = JcArrayListRemovalMode.FAST;

	// ##########################################################################
	// ### CONSTRUCTOR ##########################################################
	// ##########################################################################

	/**
	 * COPY Constructor. Copies the original's items into a new array of the same length.
	 * @param pOriginal
	 */
	@SuppressWarnings("unchecked")
	public JcArrayList (final JcArrayList<T> pOriginal) {
		// Array length is kept, only the first mItemCount slots are copied and references are
		// shared, not cloned; mRemovalMode is not copied, so the copy starts in FAST mode.
		this.mArray = (T[]) new Object [pOriginal.mArray.length];
		System.arraycopy(pOriginal.mArray, 0, this.mArray, 0, pOriginal.mItemCount);
		this.mItemCount = pOriginal.mItemCount;
	}

	public JcArrayList (final T... pArray) {
		if (pArray != null) {
			// Adopts the caller's array as the backing store, without copying. The count is the
			// index of the last non-null slot plus one, so [a, null, b, null] gives 3 with the
			// inner null counted as an item; an all-null or empty array keeps count 0.
			this.mArray = pArray;
			for (int i=this.mArray.length-1; i>=0; i--)
				if (this.mArray[i] != null) {
					this.mItemCount = i+1; // not empty, so skip emptiness check..
					return;
				}
			return;
		}
		// A null array gets a fresh empty array of START_SIZE slots.
		this.mArray = (T[]) new Object[START_SIZE];
		this.mItemCount = 0;
	}

	public JcArrayList (final Iterable<T> pItems) {
		this();
		for (final T t : pItems)
			this.silentlyAdd (t);
	}

	public JcArrayList (final Collection<T> pItems) {
		// Sized exactly to the collection, so filling it needs no resize.
		this (pItems.size());
		for (final T t : pItems)
			this.silentlyAdd (t);
	}

	/**
	 * Call with {@link #constructor(Iterable) JcArrayList(Iterable)} to add items during construction!
	 * @param pInitialSize
	 */
	@SuppressWarnings("unchecked")
	public JcArrayList (final int pInitialSize) {
		this.mArray = (T[]) new Object[pInitialSize];
		this.mItemCount = 0;
	}

	/**
	 * Call with {@link #constructor(Iterable) JcArrayList(Iterable)} to add items during construction!
	 */
	public JcArrayList () {
		this (START_SIZE);
	}

	public JcArrayListRemovalMode getRemovalMode() { return this.mRemovalMode; }

	public void setRemovalMode(final JcArrayListRemovalMode pRemovalMode) {
		this.mRemovalMode = pRemovalMode;
	}

	public JcArrayListIterator<T> getIterator() {
		return new JcArrayListIterator<>(this, 0);
	}

	// ##########################################################################
	// ### LIST<> / COLLECTION<> ################################################
	// ##########################################################################
	@Override public int size() {
		return this.mItemCount;
	}

	@Override public boolean isEmpty() {
		if (this.size() < 1) return true;
		return false;
	}

	@Override public boolean contains(final Object pO) {
		final int index = this.indexOf(pO);
		if (index != NOT_FOUND) return true;
		return false;
	}

	@Override public Iterator<T> iterator() {
		return this.getIterator();
	}

	@Override public Object[] toArray() {
		final Object[] ret = new Object[this.mItemCount];
		System.arraycopy(this.mArray, 0, ret, 0, this.mItemCount);
		return ret;
	}

	@SuppressWarnings("unchecked")
	@Override public <U> U[] toArray(final U[] pA) {
		// Reuses pA when it is large enough, otherwise makes an array of pA's component type with
		// exactly mItemCount slots; slots of pA past the items are left as they were.
		final U[] ret = pA.length >= this.mItemCount ? pA : (U[]) Array.newInstance(pA.getClass().getComponentType(), this.mItemCount);
		int index = 0;
		for (final T t : this)
			ret[index++] = (U) t;
		return ret;
	}

	@Override public boolean add(final T pE) {
		return this.addItem (pE);
	}

	@Override public boolean remove(final Object pO) {
		// Removes the first equal item only, whereas removeAll and removeItems remove every equal
		// item.
		return this.removeItem ((T) pO);
	}

	@Override public boolean containsAll(final Collection<?> pCollection) {
		if (pCollection == null)
			return false;

		for (final Object o : pCollection)
			if (!this.contains (o))
				return false;

		return true;
	}

	@Override @Deprecated public boolean addAll (final int pIndex, final Collection<? extends T> pC) {
		// Inserts nothing and always reports no change.
		return false;
	}

	@Override public boolean removeAll (final Collection<?> pC) {
		boolean removed = false;
		for (final Object o : pC)
			removed |= this.removeItem ((T) o, true);
		return removed;
	}

	@Override public void clear() {
		this.removeAllItems();
	}

	// ##########################################################################
	// ### LIST #################################################################
	// ##########################################################################

	@Override public T get (final int pIndex) {
		// Indexes the backing array directly, so the bound checked is the array length, not
		// mItemCount; indexes in between return whatever the slot holds.
		return this.mArray[ pIndex ];
	}

	@Override public void add (final int pIndex, final T pElement) {
		throw new JcXNotImplementedMethodException("JcArrayList.add()");
	}

	private static final int NOT_FOUND = -1;

	@Override public int indexOf (final Object pO) {
		for (int i=0; i<this.mItemCount; i++) {
			if (JcUObject.equals(this.mArray[i], pO))
				return i;
		}
		return NOT_FOUND;
	}

	@Override public int lastIndexOf (final Object pO) {
		// Null is matched by identity against empty slots; otherwise null slots are skipped so
		// equals is only called on real items.
		if (pO == null) {
			for (int i=this.mItemCount-1; i>=0; i--) {
				if (this.mArray[i] == null)
					return i;
			}
			return NOT_FOUND;
		}

		for (int i = this.mItemCount-1; i>=0; i--) {
			final T item = this.mArray[i];
			if (item == null) continue;
			if (item.equals (pO))
				return i;
		}
		return NOT_FOUND;
	}

	@Override public ListIterator<T> listIterator() {
		return new JcArrayListIterator<>(this, 0);
	}

	@Override public ListIterator<T> listIterator (final int pIndex) {
		return new JcArrayListIterator<>(this, pIndex);
	}


	@SuppressWarnings("unchecked")
	@Override public List<T> subList (final int pFromIndex, final int pToIndex) {
		// pToIndex is exclusive, as List says: subList(2,4) copies 2 items. The result adopts that
		// array, so trailing nulls lower its count.
		final int size = pToIndex - pFromIndex;

		final Object[] array = new Object[size];
		System.arraycopy(this.mArray, pFromIndex, array, 0, size);

		return new JcArrayList<>((T[]) array);
	}

	// ##########################################################################
	// ### JC_COLLECTION ########################################################
	// ##########################################################################

	@Override
	public IJcCollection<T> cloneFull() {
		// Both clone kinds give the same shallow copy through the copy constructor.
		return new JcArrayList<> (this);
	}

	@Override
	public IJcCollection<T> cloneData() {
		return new JcArrayList<> (this);
	}

	// ##########################################################################
	// ##########################################################################
	// ##########################################################################

	@Override public boolean setItem (final T pItem) {
		// Because addItem always returns true, setItem always returns true.
		boolean changed = this.removeAllItems();
		changed |= this.addItem (pItem);
		return changed;
	}

	@SuppressWarnings("unchecked")
	@Override public boolean setItems (final T... pItems) {
		boolean changed = this.removeAllItems();
		// True if old items were cleared or any new item was added; a null or empty pItems on an
		// empty list gives false.
		changed |= this.addItems (pItems);
		return changed;
	}

	@Override public boolean setItems (final Iterable<? extends T> pItems) {
		boolean changed = this.removeAllItems();
		changed |= this.addItems (pItems);
		return changed;
	}

	// does any remove find only ONE item, or ALL items of that id?
	@Override @Deprecated public boolean removeItemId (final T pItem) {
		return this.removeItem (pItem);
	}

	@Override @Deprecated public boolean removeItemId (final T pItem, final boolean pCompletely) {
		return this.removeItem (pItem, pCompletely);
	}

	@SuppressWarnings("unchecked")
	@Override public boolean removeItems (final T... pItems) {
		// Each argument removes every equal item, not just the first.
		if (pItems == null || pItems.length < 1)
			return false;
		boolean removed = false;
		for (final T t : pItems)
			removed |= this.removeItem (t, true);
		return removed;
	}

	@SuppressWarnings("unchecked")
	@Override @Deprecated public boolean removeItemsId (final T... pItems) {
		return this.removeItems (pItems);
	}

	@Override public boolean removeItems (final Iterable<? extends T> pItems) {
		if (pItems == null)
			return false;
		boolean removed = false;
		for (final T t : pItems)
			removed |= this.removeItem (t, true);
		return removed;
	}

	@Override public boolean removeItemsId (final Iterable<? extends T> pItems) {
		return this.removeItems (pItems);
	}

	@Override @Deprecated public boolean containsId (final Object pOther) {
		return this.contains (pOther);
	}

	@Override public int getItemCount() {
		return this.mItemCount;
	}

	/**
	 *
	 * @param pClassInArray
	 * @return
	 * @see toMinArray()
	 */
	@SuppressWarnings("unchecked")
	@Override public <U> U[] toArray (final Class<U> pClassInArray) {
		final U[] ret = (U[]) Array.newInstance(pClassInArray, this.mItemCount);
		return this.toArray (ret);
	}

	// ##########################################################################
	// ### LIST<> / COLLECTION OPTIONAL METHODS #################################
	// ##########################################################################

	@Override @Deprecated public boolean retainAll (final Collection<?> pC) {
		if (pC == null) return false;

		boolean changed = false;
		// Backwards, as in removeItem(T, boolean), so no item moved into slot i is skipped.
		for (int i=this.mItemCount-1; i>=0; i--)
			if (!pC.contains (this.mArray [i])) {
				this.silentlyRemove (i);
				changed = true;
			}
		return changed;
	}

	// ##########################################################################
	// ### OPTIONS ################################################################
	// ##########################################################################

	/**
	 * returns true if the list has a new item
	 */
	@Override public boolean addItem (final T pItem) {
		// Always true: duplicates and null are accepted; addUniqueItem is the variant that skips
		// items already present.
		this.silentlyAdd (pItem);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override public boolean addItems (final T... pItems) {
		if (pItems == null || pItems.length < 1)
			return false;

		boolean changed = false;
		for (final T t : pItems) {
			this.silentlyAdd (t);
			changed = true;
		}

		return changed;
	}

	@Override public boolean addItems (final Iterable<? extends T> pItems) {
		if (pItems == null)
			return false;
		boolean changed = false;
		for (final T t : pItems) {
			this.silentlyAdd (t);
			changed = true;
		}
		return changed;
	}

	@Override public boolean addAll (final Collection<? extends T> pC) {
		return this.addItems (pC);
	}

	@Override public T remove (final int pIndex) {
		return this.silentlyRemove (pIndex);
	}

	@Override public T set (final int pIndex, final T pElement) {
		// Writes without checking mItemCount, like get, and returns the slot's previous content.
		final T ret = this.mArray [pIndex];
		this.mArray [pIndex] = pElement;
		return ret;
	}

	/**
	 * returns true if the list had such the item before
	 */
	@Override public boolean removeItem (final T pItem) {
		final int index = this.indexOf (pItem);
		if (index == NOT_FOUND) return false;
		this.silentlyRemove (index);
		return true;
	}

	@Override public boolean removeItem (final T pItem, final boolean pCompletely) {
		if (!pCompletely) return this.removeItem (pItem);

		boolean removed = false;
		// Backwards so removal never skips an item: in FAST mode the last item moves into slot i,
		// in KEEP_ORDER the tail shifts into i, and both come from indexes already checked.
		// Example: [x, a, x] removing x takes slot 2 first, then slot 0, leaving [a].
		for (int i=this.mItemCount-1; i>=0; i--) {
			final T t = this.mArray [i];
			if (Objects.equals(t, pItem)) {
				this.silentlyRemove (i);
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * returns true if the list had any item
	 */
	@Override public boolean removeAllItems() {
		return this.silentlyRemoveAllItems();
	}

	// ##########################################################################
	// ### LOGIC ################################################################
	// ##########################################################################
	private void silentlyAdd(final T pItem) {
		this.checkResize(this.mItemCount+1);
		this.mArray[this.mItemCount++] = pItem;
	}

	private T silentlyRemove(final int pIndex) {
		// Throws IndexOutOfBoundsException unless 0 <= pIndex < mItemCount.
		Objects.checkIndex(pIndex, this.mItemCount);
		final T ret = this.mArray[pIndex];
		switch (this.mRemovalMode) {
			case FAST:
				// FAST: [a, b, c, d] removing index 1 moves d into the gap, giving [a, d, c] and
				// nulling slot 3.
				this.mArray [pIndex] = this.mArray[--this.mItemCount];
				this.mArray [this.mItemCount] = null;
				return ret;
			case KEEP_ORDER:
				// KEEP_ORDER: [a, b, c, d] removing index 1 copies c and d down one slot, giving
				// [a, c, d]; the freed last slot is nulled in both cases.
				if (pIndex < this.mItemCount-1) // if its the last index, do nothing except decreasing item_count
					System.arraycopy(this.mArray, pIndex+1, this.mArray, pIndex, this.mItemCount-pIndex-1);
				this.mArray [--this.mItemCount] = null;
				return ret;
		}
		// Reached only for a non-null mode that no case above handles.
		throw new JcXNotImplementedCaseException(this.mRemovalMode);
	}

	private boolean silentlyRemoveAllItems() {
		// Only the count is reset; old references stay in the array.
		final boolean ret = this.mItemCount > 0;
		this.mItemCount = 0;
		return ret;
	}

	/**
	 * Grows the Array by doubling until it can hold the needed size.
	 * @param pNeededSize
	 */
	private void checkResize(final int pNeededSize) {
		if (pNeededSize > this.mArray.length) {
			// Starting at 1 lets an adopted empty array grow; e.g. length 36 needing 37 becomes
			// 72, length 0 needing 1 becomes 1.
			int newSize = Math.max(1, this.mArray.length);
			while (newSize < pNeededSize)
				newSize *= 2;
			this.mArray = Arrays.copyOf(this.mArray, newSize);
		}
	}

	@Override public String toString() {
		// Prints the whole backing array, including unused slots past mItemCount.
		return "JcArrayList [mArray=" + Arrays.toString(this.mArray) + ", mItemCount=" + this.mItemCount + ", mRemovalMode=" + this.mRemovalMode + "]";
	}

	/**
	 * Returns the Array with its exact minimum size; may cause problems if ArrayList was not built using @link {@link jc.lib.lang.JcUList#mergeLists(IJcList...)}
	 * typed T will be returned as: [Ljava.lang.Object;
	 * @see toArray(Class)
	 */
	public T[] toMinArray() {
		System.out.println ("JcArrayList.toMinArray() "+this.mArray.getClass());
		return Arrays.copyOf(this.mArray, this.getItemCount());
	}

	/**
	 * Returns the Array with its exact minimum size
	 * @param pClass : class[] aka. T[] aka. any Object[] -> [Lmy.Content
	 * @see toArray(Class)
	 */
	@SuppressWarnings("unchecked")
	public T[] toMinArray (final Class<T> pClass) {
		// When exactly full the backing array itself is returned, so writes to it show in the
		// list; otherwise a new array of type pClass is filled.
		if (this.mArray.length == this.mItemCount)
			return this.mArray;

		final T[] ret = (T[]) Array.newInstance(pClass, this.mItemCount);
		System.arraycopy(this.mArray, 0, ret, 0, this.mItemCount);
		return ret;
	}

	// ############################################################################
	// ############################################################################
	// ############################################################################

	public boolean addUniqueItem (final T pItem) {
		// Linear search per item, so addUniqueItems over n items costs about n times the list
		// size; a value repeated inside pItems is also added only once.
		final int index = this.indexOf(pItem);
		if (index != NOT_FOUND) return false; // not inserting item twice..
		this.addItem(pItem);
		return true;
	}

	public boolean addUniqueItems(final Iterable<T> pItems) {
		boolean changed = false;
		if (pItems == null) return changed;
		for (final T t : pItems)
			changed |= this.addUniqueItem(t);
		return changed;
	}
}
