/*
 * Pins one observable rule of several jc.lib parts per JUnit test: file listing order, queue
 * iterator copies, per-block hash progress, first differing byte offset, multiset uniqueness, list
 * row selection and vertical layout sizing. Input files are made in a JUnit temporary folder
 * through the statically imported write, and Swing list calls go through the statically imported
 * onEdt.
 */
package jc.lib;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.collection.list.JcList;
import jc.lib.collection.set.JcMultiSet;
import jc.lib.container.queue.JcQueueIterator;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.gui.layouts.JcYLayout;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.io.textencoded.hash.JcHasher;
import jc.lib.io.textencoded.hash.JcHasher.EhashMode;
import jc.lib.lang.JcUFile;
import jc.lib.observer.JcProgessType;
import jc.lib.observer.JcProgressListenerIf;

class JcLibRulesTest {

	@Test void fileFinderListsFilesOnlyOrFoldersAfterTheirContents(@TempDir final Path pDir) throws Exception {
		final File b = write(pDir, "a/b/2.txt", "x"), a = write(pDir, "a/1.txt", "x"), c = write(pDir, "c.txt", "x");
		final File folderA = a.getParentFile(), folderB = b.getParentFile();
		// With true only the three files come back, a/1.txt before a/b/2.txt before c.txt.
		assertEquals(List.of(a, b, c), JcFileFinder.findInDir(pDir.toFile(), true));
		final List<Integer> updates = new ArrayList<>();
		// With false each folder follows its own contents, so b precedes folder b, which precedes
		// folder a; the callback gets the growing list, and only that it was called is checked.
		assertEquals(List.of(a, b, folderB, folderA, c), JcFileFinder.findInDir(pDir.toString(), false, found -> updates.add(found.size())));
		assertFalse(updates.isEmpty());
	}

	@Test void queueIteratorCopyStartsAtTheLastItemReturned() {
		final JcQueueIterator<String> it = new JcQueueIterator<>(List.of("a", "b", "c"));
		it.next();
		final JcQueueIterator<String> copy = new JcQueueIterator<>(it);
		assertEquals("a", copy.next());
		assertEquals("b", copy.next());
		it.next();
		it.next();
		final JcQueueIterator<String> last = new JcQueueIterator<>(it);
		assertEquals("c", last.next());
		assertFalse(last.hasNext());
	}

	@Test void hasherReportsBlocksAndGivesNullForUnreadableFiles(@TempDir final Path pDir) throws Exception {
		// The file holds 1 MiB plus 10 bytes, 1048586 in all, so reading takes one full
		// 1048576-byte block and one of 10 bytes.
		final File big = write(pDir, "big", "x".repeat(1024 * 1024 + 10));
		final List<String> calls = new ArrayList<>();
		final JcProgressListenerIf<Object> listener = new JcProgressListenerIf<>() {
			@Override public void update(final JcProgessType pType, final long pDone, final long pTotal, final Object pMessage) {
				calls.add(pDone + "/" + pTotal);
			}
			@Override public void update_complete() {
				calls.add("complete");
			}
		};
		assertEquals(32, JcHasher.getFileHash(big, EhashMode.MD5, listener).length());
		// One update per block with running and total byte counts, then one completion call.
		assertEquals(List.of("1048576/1048586", "1048586/1048586", "complete"), calls);
		calls.clear();
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", JcHasher.getFileHash(write(pDir, "empty", ""), EhashMode.MD5, listener));
		// An empty file triggers no block update, only the completion call.
		assertEquals(List.of("complete"), calls);
		// A file that cannot be read gives null instead of a hash, and a null listener is
		// accepted.
		assertNull(JcHasher.getFileHash(pDir.resolve("missing").toFile(), EhashMode.MD5, null));
	}

	@Test void compareFilesGivesTheFirstDifferentOffset(@TempDir final Path pDir) throws Exception {
		final File abc = write(pDir, "1", "abcdef"), same = write(pDir, "2", "abcdef"), other = write(pDir, "3", "abXdef"), shorter = write(pDir, "4", "abcd");
		assertEquals(-1, JcUFile.compareFiles(abc, same, 0));
		assertEquals(2, JcUFile.compareFiles(abc, other, 0));
		// Starting the comparison at offset 3 skips the difference at offset 2, so -1 means none
		// was found.
		assertEquals(-1, JcUFile.compareFiles(abc, other, 3));
		// When one file ends first, its length 4 is the offset reported.
		assertEquals(4, JcUFile.compareFiles(abc, shorter, 0));
	}

	@Test void multiSetHoldsEachValueOnceAndHandsOutCopies() {
		final JcMultiSet<Long, String> set = new JcMultiSet<>();
		set.put(1L, "b");
		set.put(1L, "a");
		set.put(1L, "b");
		set.put(2L, "c");
		// The repeated put of 1 and b adds nothing, leaving a and b under 1 plus c under 2.
		assertEquals(3, set.getItemCount());
		assertEquals(List.of("a", "b"), set.getValues(1L));
		// The loop removes b and c from the set while walking the lists that getAllKeys and
		// getValues returned, so it passes only if the removals do not alter those lists.
		for (final Long key : set.getAllKeys())
			for (final String value : set.getValues(key))
				if (!value.equals("a")) set.remove(key, value);
		assertEquals(List.of("a"), set.getAllValues());
		set.removeKey(1L);
		assertEquals(0, set.getItemCount());
	}

	@Test void listSelectsEveryRowHoldingAnItem() {
		final GJcList<String> list = onEdt(GJcList::new);
		final JcList<String> picked = new JcList<>();
		picked.addItem("x");
		final List<String> selected = onEdt(() -> {
			list.setListData(List.of("x", "y", "x", " "));
			list.getBackingList().addItem("x");
			list.setSelectedItems(picked);
			return list.getSelectedItems();
		});
		// Selecting the single item x marks all three rows holding x, including the one added to
		// the backing list after setListData.
		assertEquals(List.of("x", "x", "x"), selected);
		assertNull(onEdt(() -> {
			list.setSelectedItem(null);
			return list.getSelectedItem();
		}));
	}

	@Test void yLayoutSharesMissingHeightByWhatChildrenWantBeyondTheirMinimum() {
		final JPanel panel = new JPanel(new JcYLayout());
		final Component fixed = Box.createRigidArea(new Dimension(300, 20));
		final Component big = new Box.Filler(new Dimension(0, 10), new Dimension(100, 210), null), small = new Box.Filler(new Dimension(0, 10), new Dimension(100, 110), null);
		panel.add(fixed);
		panel.add(big);
		panel.add(small);
		assertEquals(new Dimension(300, 340), panel.getPreferredSize());
		panel.setSize(400, 220);
		panel.doLayout();
		// Preferred height is 20 + 210 + 110 = 340, so at 220 there are 120 pixels missing; fixed
		// wants nothing beyond its 20 minimum, big wants 200 and small 100, so they give up 80 and
		// 40.
		assertEquals(List.of(20, 210 - 80, 110 - 40), List.of(fixed.getHeight(), big.getHeight(), small.getHeight()));
		// Children stretch to the panel width, and small starts below 20 + 130 = 150.
		assertEquals(List.of(400, 150), List.of(small.getWidth(), small.getY()));
	}
}
