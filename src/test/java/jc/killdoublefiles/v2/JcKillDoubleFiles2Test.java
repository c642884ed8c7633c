/*
 * Drives the second version's main window: its repository list, the first GJcList, is read from
 * and written back to a file in the working directory, and its result list, the second, is filled
 * by the Quick and Deep compares. Buttons start named worker threads, so run waits on a thread by
 * name instead of on the window. Each test opens a fresh frame and closes it with a window-closing
 * event, which writes the repository file.
 */
package jc.killdoublefiles.v2;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.gui.controls.GJcProgressPanel;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.controls.list.GJcList;

class JcKillDoubleFiles2Test {

	static final Path REPO = Path.of(JcKillDoubleFiles2.LIST_FILENAME);

	@TempDir Path mDir;
	JcKillDoubleFiles2 mFrame;

	@BeforeEach void noRepository() throws Exception {
		// Each test starts without a repository unless it writes the file itself.
		Files.deleteIfExists(REPO);
	}

	void open() {
		this.mFrame = onEdt(JcKillDoubleFiles2::new);
	}

	void close() {
		edt(() -> this.mFrame.dispatchEvent(new WindowEvent(this.mFrame, WindowEvent.WINDOW_CLOSING)));
	}

	@SuppressWarnings("unchecked") GJcList<FileInfo> list(final int pIndex) {
		// The index counts GJcLists in component tree order: 0 is the repository list, 1 the
		// result list.
		return all(this.mFrame, GJcList.class).get(pIndex);
	}

	List<String> rows(final int pIndex) {
		return onEdt(() -> this.list(pIndex).getAllItems().stream().map(String::valueOf).toList());
	}

	/** Clicks the button, if any, and waits for the thread of the given name that it started to end. */
	void run(final String pButton, final String pThread) throws Exception {
		if (pButton != null) click(this.mFrame, pButton);
		// Returns only after the queued click has run on the event thread, so the worker thread it
		// starts already exists when the loop below looks for it.
		waitUntil("clicked", () -> true);
		for (final Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals(pThread)) t.join(20_000);
	}

	void addFolder() throws Exception {
		click(this.mFrame, "Add new Directory...");
		choose(this.mDir.toFile());
		this.run(null, "Add New Directory");
	}

	@Test void opensAtItsLastBoundsAndWritesTheRepositoryBackOnClose() throws Exception {
		final File one = write(this.mDir, "1.txt", "one"), two = write(this.mDir, "2.txt", "two");
		// Repository lines are path, size and hash separated by tabs; the second file has an empty
		// hash.
		Files.writeString(REPO, one + "\t3\tabc\n" + two + "\t3\t\n");
		this.open();
		assertEquals("JC Kill Double Files", this.mFrame.getTitle());
		assertEquals(List.of("1.txt: 0 MB", "2.txt: 0 MB"), this.rows(0));
		// Every visible button lies fully within the frame's width.
		assertTrue(onEdt(() -> all(this.mFrame, JcCButton.class).stream().filter(b -> b.isVisible()).allMatch(b -> b.isShowing() && SwingUtilities.convertPoint(b, b.getWidth(), b.getHeight(), this.mFrame).x <= this.mFrame.getWidth())));
		assertTrue(onEdt(() -> this.list(0).getHeight() > 150 && this.list(0).getHeight() == this.list(1).getHeight()));
		edt(() -> this.mFrame.setBounds(30, 40, 1100, 750));
		// Deleting the file shows that closing writes it anew, keeping the empty hash as a
		// trailing tab.
		Files.delete(REPO);
		this.close();
		assertEquals(List.of(one + "\t3\tabc", two + "\t3\t"), Files.readAllLines(REPO));
		this.open();
		// The bounds set before closing come back on the next open.
		assertEquals(new Rectangle(30, 40, 1100, 750), this.mFrame.getBounds());
		this.close();
	}

	@Test void addsEveryFileBelowAFolderOnce() throws Exception {
		write(this.mDir, "1", "1");
		write(this.mDir, "a/2", "2");
		write(this.mDir, "a/b/3", "3");
		this.open();
		assertEquals(List.of(), this.rows(0));
		this.addFolder();
		// All three files at three depths are added, and the count shows in the title.
		assertEquals("JC Kill Double Files: 3", this.mFrame.getTitle());
		click(this.mFrame, "Add new Directory...");
		// The chooser reopens at the last added folder, and adding that folder again must not
		// duplicate rows.
		assertEquals(this.mDir.toFile(), choose(this.mDir.toFile()));
		this.run(null, "Add New Directory");
		assertEquals(3, this.rows(0).size());
		this.close();
	}

	@Test void removesFilesThatAreGoneFromTheList() throws Exception {
		write(this.mDir, "1", "1");
		final File gone = write(this.mDir, "2", "2");
		this.open();
		this.addFolder();
		gone.delete();
		click(this.mFrame, "Remove Non-Existent Files from List");
		waitUntil("removed", () -> this.rows(0).equals(List.of("1: 0 MB")));
		this.close();
	}

	@Test void cleansZeroByteFilesAndEmptyFolders() throws Exception {
		final File zero = write(this.mDir, "zero", ""), kept = write(this.mDir, "kept", "x");
		write(this.mDir, "h/zero", "");
		final File nested = this.mDir.resolve("e/f/g").toFile();
		nested.mkdirs();
		this.open();
		click(this.mFrame, "Clean directories...");
		choose(this.mDir.toFile());
		// Two zero-byte files are deleted; h is then empty, and with e, e/f and e/f/g that makes
		// four directories.
		assertEquals("2 0-byte files deleted.\n4 empty directories removed!", answer(null, "OK"));
		assertFalse(zero.exists() || this.mDir.resolve("h").toFile().exists() || this.mDir.resolve("e").toFile().exists());
		assertTrue(kept.exists());
		this.close();
	}

	@Test void notUsingTheRepositoryKeepsItsFile() throws Exception {
		Files.writeString(REPO, write(this.mDir, "1.txt", "one") + "\t3\t\n");
		final List<String> before = Files.readAllLines(REPO);
		this.open();
		click(this.mFrame, "Don't use repository");
		waitUntil("label", () -> this.rows(0).isEmpty() && all(this.mFrame, JLabel.class).stream().anyMatch(l -> l.isShowing() && l.getText().equals("Not using repository")));
		assertFalse(all(this.mFrame, JcCButton.class).stream().anyMatch(b -> b.isShowing() && b.getText().equals("Don't use repository")));
		this.close();
		// Not using the repository leaves its file unchanged on close.
		assertEquals(before, Files.readAllLines(REPO));
	}

	/** Three truly equal files, and two of one size whose stale hashes in the repository are equal. */
	void openWithEqualAndStaleFiles() throws Exception {
		final File p1 = write(this.mDir, "a/p1", "same!!"), p2 = write(this.mDir, "b/p2", "same!!"), p3 = write(this.mDir, "c/p3", "same!!");
		final File s1 = write(this.mDir, "s1", "abcde"), s2 = write(this.mDir, "s2", "vwxyz");
		// p1 to p3 have no stored hash and must be hashed; s1 and s2 share a size and the stored
		// hash stale although their bytes differ.
		Files.writeString(REPO, p1 + "\t6\t\n" + p2 + "\t6\t\n" + p3 + "\t6\t\n" + s1 + "\t5\tstale\n" + s2 + "\t5\tstale\n");
		this.open();
		this.run("Quick", "Compare Repo");
	}

	@Test void quickTrustsHashesAndDeepComparesTheBytes() throws Exception {
		this.openWithEqualAndStaleFiles();
		// Each group of equal files ends with a blank separator row; Quick groups s1 and s2 by
		// their stored hashes.
		assertEquals(List.of("p1: 0 MB", "p2: 0 MB", "p3: 0 MB", " ", "s1: 0 MB", "s2: 0 MB", " "), this.rows(1));
		final GJcProgressPanel progress = all(this.mFrame, GJcProgressPanel.class).get(0);
		assertEquals("All Files Compared.", progress.getString());
		assertEquals(progress.getMaximum(), progress.getValue());
		this.run("Deep", "Compare Repo");
		// Deep compares the bytes, so the s group drops out.
		assertEquals(List.of("p1: 0 MB", "p2: 0 MB", "p3: 0 MB", " "), this.rows(1));
		this.close();
	}

	List<String> selected() {
		return onEdt(() -> this.list(1).getSelectedItems().stream().map(String::valueOf).toList());
	}

	@Test void selectsByPatternAndInvertsWithoutSeparators() throws Exception {
		this.openWithEqualAndStaleFiles();
		click(this.mFrame, "Select Pattern...");
		// Cancelling with nothing selected changes nothing.
		answer(null, "Cancel");
		final FileInfo p1 = this.list(1).getAllItems().get(0);
		select(this.list(1), p1);
		click(this.mFrame, "Select Pattern...");
		// The pattern dialog starts with the name of the selected file.
		assertEquals(p1.getFileName(), find(JOptionPane.class, p -> true).getInitialSelectionValue());
		// Only p2 lies in folder b, so this pattern selects it alone.
		answer(File.separator + "b" + File.separator, "OK");
		waitUntil("selection", () -> this.selected().equals(List.of("p2: 0 MB")));
		click(this.mFrame, "Invert Selection");
		// Inverting skips the blank separator rows.
		waitUntil("inverted", () -> this.selected().equals(List.of("p1: 0 MB", "p3: 0 MB", "s1: 0 MB", "s2: 0 MB")));
		click(this.mFrame, "Select Pattern...");
		answer("p2", "Cancel");
		// Cancel discards the typed pattern and keeps the selection.
		assertEquals(List.of("p1: 0 MB", "p3: 0 MB", "s1: 0 MB", "s2: 0 MB"), this.selected());
		this.close();
	}

	@Test void deletesSelectedFilesOnlyWhenConfirmed() throws Exception {
		this.openWithEqualAndStaleFiles();
		final FileInfo p2 = this.list(1).getAllItems().get(1);
		select(this.list(1), p2);
		// Answering No first must leave the file; only the Yes round deletes it.
		for (final String answer : List.of("No", "Yes")) {
			assertTrue(p2.exists());
			click(this.mFrame, "Delete Selected Files");
			answer(null, answer);
			this.run(null, "Delete Selected");
		}
		assertFalse(p2.exists());
		this.close();
	}

	@Test void abortStopsARunningCompare() throws Exception {
		final StringBuilder repository = new StringBuilder();
		for (int i = 0; i < 4; i++)
			try (RandomAccessFile file = new RandomAccessFile(this.mDir.resolve("big" + i).toFile(), "rw")) {
				// Four sparse files of 128 << 20 = 134,217,728 bytes each, with empty hashes, so
				// hashing lasts long enough to abort midway.
				file.setLength(128 << 20);
				repository.append(this.mDir.resolve("big" + i) + "\t" + file.length() + "\t\n");
			}
		Files.writeString(REPO, repository);
		this.open();
		final GJcProgressPanel progress = all(this.mFrame, GJcProgressPanel.class).get(0);
		click(this.mFrame, "Quick");
		waitUntil("compare", () -> progress.getString().startsWith("Comparing"));
		// The first button in the tree is disabled while a compare runs.
		assertFalse(all(this.mFrame, JcCButton.class).get(0).isEnabled());
		click(this.mFrame, "Abort!");
		this.run(null, "Compare Repo");
		assertEquals(List.of(), this.rows(1));
		assertNotEquals("All Files Compared.", progress.getString());
		this.close();
	}
}
