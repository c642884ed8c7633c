/*
 * Implementers give these item methods beside iteration. Add, set and remove each come as one
 * item, as varargs or as any Iterable. Every one of those answers with a boolean, and the clones
 * return the same interface type.
 */
package jc.lib.container.collection;

/**
 * The library's own collection methods, beside those of java.util.
 */
public interface IJcCollection<T> extends Iterable<T> {

	IJcCollection<T> cloneFull();
	IJcCollection<T> cloneData();

	boolean setItem(T pItem);
	/**
	 * Generic varargs build a T[] at runtime. The annotation silences the compiler's
	 * heap-pollution warning at this declaration.
	 */
	@SuppressWarnings("unchecked") boolean setItems(T... pItems);
	boolean setItems(Iterable<? extends T> pItems);

	boolean addItem(T pItem);
	@SuppressWarnings("unchecked") boolean addItems(T... pItems);
	boolean addItems(Iterable<? extends T> pItems);

	boolean removeItem(T pItem);
	boolean removeItem(T pItem, boolean pCompletely);
	boolean removeItemId(T pItem);
	boolean removeItemId(T pItem, boolean pCompletely);
	@SuppressWarnings("unchecked") boolean removeItems(T... pItems);
	boolean removeItems(Iterable<? extends T> pItems);
	@SuppressWarnings("unchecked") boolean removeItemsId(T... pItems);
	boolean removeItemsId(Iterable<? extends T> pItems);
	boolean removeAllItems();

	boolean containsId(Object pOther);
	int getItemCount();
	<U> U[] toArray(Class<U> pClassInArray);
}
