package jc.lib.collection.list;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A list in insertion order with the library's item methods.
 */
public class JcList<T> extends ArrayList<T> {
	private static final long serialVersionUID = -3217703402637765413L;

	public JcList() {
		super();
	}

	/**
	 * A copy of the given items, in their order.
	 */
	public JcList(final Collection<? extends T> pItems) {
		super(pItems);
	}

	public void addItem(final T pItem) {
		this.add(pItem);
	}

	public void addItems(final Iterable<? extends T> pItems) {
		for (final T t : pItems)
			this.add(t);
	}

	public int getItemCount() {
		return this.size();
	}

	public T getFirstItem() {
		return this.isEmpty() ? null : this.get(0);
	}

	@SuppressWarnings("unchecked")
	public <U> U[] toArray(final Class<U> pClassInArray) {
		return this.toArray((U[]) Array.newInstance(pClassInArray, this.size()));
	}

	/**
	 * Returns the removed item, or null when the list did not hold it.
	 */
	public T removeItem(final T pItem) {
		final int index = this.indexOf(pItem);
		return index < 0 ? null : this.remove(index);
	}

	/**
	 * Removes every copy of each given item.
	 */
	public void removeItems(final Iterable<? extends T> pItems) {
		for (final T t : pItems)
			while (this.remove(t)) {
				// every copy
			}
	}
}
