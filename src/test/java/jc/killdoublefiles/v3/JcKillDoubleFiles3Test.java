/*
 * Runs the third version's main on its own thread and drives the selection window it blocks in,
 * the progress window and the deletion window. start passes arguments as strings and returns only
 * once main waits modally in the selection window; ends checks that main has returned. Output is
 * captured once for the whole class, since the start lines are printed when the program class is
 * initialized.
 */
package jc.killdoublefiles.v3;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.killdoublefiles.v3.gui.panels.SelectionPanel;
import jc.killdoublefiles.v3.gui.windows.FileDeletionWindow;
import jc.killdoublefiles.v3.gui.windows.ProgressWindow;
import jc.killdoublefiles.v3.gui.windows.SelectionWindow;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;

class JcKillDoubleFiles3Test {

	static ByteArrayOutputStream sOut;
	@TempDir Path mDir;
	Thread mProgram;

	@BeforeAll static void captureStart() {
		// Captured before any test so lines printed during class initialization are kept.
		sOut = captureOut();
	}

	@BeforeEach void newRun() {
		// The stop flag is static and keeps its value across runs in this JVM, so each run starts
		// with it cleared.
		JcKillDoubleFiles3.sStopRequested = false;
	}

	SelectionWindow start(final Object... pArgs) {
		// String.valueOf turns File and Path arguments into their paths and keeps an empty string
		// as it is.
		this.mProgram = jc.killdoublefiles.Gui.start(() -> JcKillDoubleFiles3.main(Arrays.stream(pArgs).map(String::valueOf).toArray(String[]::new)));
		blocked(this.mProgram);
		return find(SelectionWindow.class, w -> !all(w, SelectionPanel.class).isEmpty());
	}

	void ends() throws Exception {
		this.mProgram.join(20_000);
		assertFalse(this.mProgram.isAlive());
	}

	static List<File> rows(final SelectionWindow pWindow) {
		// One entry per panel, null where a panel has no chosen folder.
		return onEdt(() -> all(pWindow, SelectionPanel.class).stream().map(SelectionPanel::getSelectedDir).toList());
	}

	static FileDeletionWindow deletionWindow() {
		return find(FileDeletionWindow.class, w -> true);
	}

	static void close(final FileDeletionWindow pWindow) {
		edt(() -> pWindow.dispatchEvent(new WindowEvent(pWindow, WindowEvent.WINDOW_CLOSING)));
	}

	@Test void startSetsTheLookPrintsTheVersionAndChecksForUpdates() throws Exception {
		// Forces class initialization if it has not happened yet, which sets the look and feel,
		// prints the version and checks for updates.
		Class.forName(JcKillDoubleFiles3.class.getName());
		waitUntil("start lines", () -> sOut.toString().contains("JC Kill Double Files v4.0.1") && sOut.toString().contains("no update address set"));
		assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
		// Points the update check at a version file under the basedir directory that names a newer
		// version, which is shown in a message dialog.
		System.setProperty(JcSmallUpdateChecker.URL_PROPERTY, new File(System.getProperty("basedir"), "stubs/update/version.txt").toURI().toString());
		JcSmallUpdateChecker.checkForUpdate();
		assertTrue(answer(null, "OK").contains("4.1.0"));
		// A file naming the running version only prints that it is up to date.
		System.setProperty(JcSmallUpdateChecker.URL_PROPERTY, write(this.mDir, "version", "4.0.1\n").toURI().toString());
		JcSmallUpdateChecker.checkForUpdate();
		waitUntil("up to date", () -> sOut.toString().contains("4.0.1 is up to date"));
		System.clearProperty(JcSmallUpdateChecker.URL_PROPERTY);
	}

	@Test void searchesTheChosenRowsAndRemembersTheFirst() throws Exception {
		final File a = write(this.mDir, "a/1", "dup").getParentFile(), b = write(this.mDir, "b/2", "dup").getParentFile();
		final File c = write(this.mDir, "c/3", "dup").getParentFile();
		SelectionWindow window = this.start(a, "", this.mDir.resolve("missing"), b);
		// The empty argument gives an empty row, the missing folder gets no row, and one empty row
		// follows.
		assertEquals(Arrays.asList(a, null, b, null), rows(window));
		click(window, "+");
		waitUntil("added", () -> rows(window).size() == 5);
		// The fifth panel is the one just added by +.
		click(all(window, SelectionPanel.class).get(4), "-");
		waitUntil("removed", () -> rows(window).size() == 4);
		click(all(window, SelectionPanel.class).get(1), "...");
		choose(c);
		waitUntil("chosen", () -> rows(window).get(1).equals(c));
		click(window, "OK");
		final FileDeletionWindow deletion = deletionWindow();
		@SuppressWarnings("unchecked") final GJcList<Object> hashes = all(deletion, GJcList.class).get(0);
		select(hashes, hashes.getAllItems().get(0));
		// All three folders hold the same content, so the first hash lists one file from each,
		// including c chosen for the second row.
		assertEquals(List.of(a + "/1", b + "/2", c + "/3"), onEdt(() -> all(deletion, GJcList.class).get(1).getAllItems().stream().map(String::valueOf).toList()));
		close(deletion);
		this.ends();
		// The first row's folder is stored in the preferences and offered again on the next start.
		assertEquals(a.toString(), Preferences.userNodeForPackage(SelectionWindow.class).get("dir", null));

		final SelectionWindow next = this.start();
		assertEquals(Arrays.asList(a, null, null), rows(next));
		click(next, "Cancel");
		this.ends();
	}

	@Test void cleansDirectoriesWithTheGivenEnding() throws Exception {
		final File part = write(this.mDir, "x.part", "x"), kept = write(this.mDir, "keep.txt", "x");
		final File lone = write(this.mDir, "lone/only.txt", "x"), empty = this.mDir.resolve("empty").toFile();
		empty.mkdir();
		final SelectionWindow window = this.start(this.mDir);
		click(window, "Clean Directories");
		assertEquals(".part", find(JOptionPane.class, p -> true).getInitialSelectionValue());
		answer(".part", "OK");
		// Five items: x.part, keep.txt, lone, lone/only.txt and empty; the only file in lone moves
		// up as _only.txt.
		assertEquals("Cleanup Complete:\n\n5 items found\n1 temporary files cleaned\n1 single files moved to parent folder\n1 empty directories removed.", answer(null, "OK"));
		assertFalse(part.exists() || lone.exists() || empty.exists());
		assertTrue(kept.exists() && this.mDir.resolve("_only.txt").toFile().exists());
		final File other = write(this.mDir, "y.part", "y");
		click(window, "Clean Directories");
		// An empty ending cleans nothing, so y.part stays.
		answer("", "OK");
		click(window, "Cancel");
		this.ends();
		assertTrue(other.exists());
	}

	@Test void searchShowsProgressThenTheDuplicatesOrThatThereAreNone() throws Exception {
		click(this.start(write(this.mDir, "unique/1", "alone!").getParentFile()), "OK");
		// A folder with one file yields the no-duplicates message instead of the deletion window.
		assertEquals("Es wurden keine doppelten Dateien gefunden!", answer(null, "OK"));
		this.ends();

		JcKillDoubleFiles3.sStopRequested = false;
		write(this.mDir, "d/1", "same");
		write(this.mDir, "d/2", "same");
		write(this.mDir, "d/3", "other");
		write(this.mDir, "d/4", "other");
		click(this.start(this.mDir.resolve("d")), "OK");
		final FileDeletionWindow deletion = deletionWindow();
		assertTrue(deletion.getWidth() >= 800 && deletion.getHeight() >= 600);
		final ProgressWindow progress = (ProgressWindow) Arrays.stream(Window.getWindows()).filter(ProgressWindow.class::isInstance).findFirst().orElseThrow();
		assertTrue(all(progress, JLabel.class).stream().anyMatch(l -> l.getText().contains("Dateien")));
		// d holds two pairs of equal files, so two hashes are listed.
		assertEquals(2, onEdt(() -> all(deletion, GJcList.class).get(0).getAllItems().size()));
		close(deletion);
		this.ends();
	}

	@Test void stopEndsTheSearchEarly() throws Exception {
		final int count = 40;
		for (int i = 0; i < count; i++)
			try (RandomAccessFile file = new RandomAccessFile(this.mDir.resolve("big" + i).toFile(), "rw")) {
				// Forty sparse files of 16 << 20 = 16,777,216 bytes each, large enough that Stop
				// lands while the search runs.
				file.setLength(16 << 20);
			}
		click(this.start(this.mDir), "OK");
		click(find(ProgressWindow.class, w -> true), "Stop");
		// Depending on when Stop takes effect, the run ends in the deletion window with fewer than
		// all files or in a message dialog.
		if (find(Component.class, c -> c instanceof FileDeletionWindow || c instanceof JOptionPane) instanceof FileDeletionWindow deletion) {
			assertTrue(onEdt(() -> all(deletion, GJcList.class).get(1).getAllItems().size()) < count);
			close(deletion);
		} else answer(null, "OK");
		this.ends();
	}
}
