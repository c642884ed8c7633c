/*
 * Checks JcArrayList growth, its two removal modes, iterator removal, sub-lists, cloning and
 * unique adds, building each list through the list helper.
 */
package jc.lib.container.collection.array;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.jupiter.api.Test;

class JcArrayListTest {

	static JcArrayList<String> list(final JcArrayListRemovalMode pMode, final String... pItems) {
		final JcArrayList<String> ret = new JcArrayList<>();
		// The mode is set before items are added, so every later removal uses it.
		ret.setRemovalMode(pMode);
		ret.addItems(pItems);
		return ret;
	}

	@Test void growsPastItsStartSize() {
		final JcArrayList<Integer> ints = new JcArrayList<>();
		for (int i = 0; i < 100; i++)
			ints.addItem(Integer.valueOf(i));
		assertEquals(100, ints.getItemCount());
		assertEquals(99, ints.get(99));
		// The subList end is exclusive, so indices 2 to 4 give 2 and 3.
		assertArrayEquals(new Integer[] { 2, 3 }, ints.subList(2, 4).toArray(new Integer[0]));
	}

	@Test void removalModes() {
		final JcArrayList<String> fast = list(JcArrayListRemovalMode.FAST, "a", "b", "c", "d");
		assertEquals("b", fast.remove(1));
		// FAST fills the hole with the last item: removing b from a, b, c, d moves d into index 1.
		assertEquals(List.of("a", "d", "c"), List.of(fast.toArray(String.class)));
		final JcArrayList<String> ordered = list(JcArrayListRemovalMode.KEEP_ORDER, "a", "b", "c", "d");
		ordered.remove(1);
		assertEquals(List.of("a", "c", "d"), List.of(ordered.toArray(String.class)));
		final JcArrayList<String> copies = list(JcArrayListRemovalMode.FAST, "x", "a", "x", "x", "b", "x");
		// Passing true removes every copy of x; FAST mode does not keep order, hence the sort.
		assertTrue(copies.removeItem("x", true));
		assertEquals(List.of("a", "b"), List.of(copies.toArray(String.class)).stream().sorted().toList());
		assertFalse(copies.removeItem("x"));
		final JcArrayList<String> bulk = list(JcArrayListRemovalMode.KEEP_ORDER, "x", "a", "x", "b", "c");
		// retainAll drops b, leaving x, a, x, c; removeAll then drops both x; each reports a
		// change.
		assertTrue(bulk.retainAll(List.of("x", "a", "c")) && bulk.removeAll(List.of("x")));
		assertEquals(List.of("a", "c"), List.of(bulk.toArray(String.class)));
		// A null array builds an empty list.
		assertEquals(0, new JcArrayList<>((String[]) null).getItemCount());
	}

	@Test void iteratorsRemoveInBothModes() {
		for (final JcArrayListRemovalMode mode : JcArrayListRemovalMode.values()) {
			final JcArrayList<String> items = list(mode, "a", "x", "x", "b", "x");
			for (final Iterator<String> it = items.iterator(); it.hasNext();)
				if (it.next().equals("x")) it.remove();
			// Adjacent x copies check that removal through the iterator skips no item in either
			// mode.
			assertEquals(List.of("a", "b"), List.of(items.toArray(String.class)).stream().sorted().toList(), mode.name());
		}
		final ListIterator<String> it = list(JcArrayListRemovalMode.KEEP_ORDER, "a", "b", "c").listIterator(1);
		assertEquals("b", it.next());
		// As with any ListIterator, previous right after next returns that same item.
		assertEquals("b", it.previous());
		assertEquals("a", it.previous());
		assertFalse(it.hasPrevious());
	}

	@Test void cloneDataToArrayAndUniqueItems() {
		final JcArrayList<String> items = list(JcArrayListRemovalMode.FAST, "a", "b");
		final JcArrayList<String> clone = (JcArrayList<String>) items.cloneData();
		clone.addItem("c");
		// Adding to the clone leaves the source at two items.
		assertEquals(2, items.getItemCount());
		assertArrayEquals(new String[] { "a", "b", "c" }, clone.toArray(String.class));
		assertFalse(items.addUniqueItem("a"));
		assertTrue(items.addUniqueItem("c"));
		assertEquals(List.of("a", "b", "c"), List.of(items.toArray(String.class)));
	}
}
