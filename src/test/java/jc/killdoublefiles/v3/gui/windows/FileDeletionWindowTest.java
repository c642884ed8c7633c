/*
 * Tests the two context menus and mouse actions of the window that lists duplicate groups: hashes
 * on the left, files of the selected hash on the right. open hashes five files into a multi-set
 * and builds the window on a program thread, since its constructor blocks in a modal wait until
 * the window closes; close sends a window-closing event and checks that the thread has ended.
 */
package jc.killdoublefiles.v3.gui.windows;

import static jc.killdoublefiles.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.killdoublefiles.v3.logic.FileInfo;
import jc.lib.collection.set.JcMultiSet;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.io.textencoded.hash.JcHasher;

class FileDeletionWindowTest {

	@TempDir Path mDir;
	File a1, a2, a3, b1, b2;
	String mHashA, mHashB;
	FileDeletionWindow mWindow;
	Thread mProgram;

	void open() throws Exception {
		this.a1 = write(this.mDir, "a1.txt", "one");
		this.a2 = write(this.mDir, "a2.txt", "one");
		this.a3 = write(this.mDir, "x/a3.txt", "one");
		this.b1 = write(this.mDir, "b1.txt", "two");
		this.b2 = write(this.mDir, "b2.txt", "two");
		final JcMultiSet<String, FileInfo> equalFiles = new JcMultiSet<>();
		for (final File file : List.of(this.a1, this.a2, this.a3, this.b1, this.b2))
			equalFiles.put(JcHasher.getFileHash(file, JcHasher.EhashMode.MD5, null), new FileInfo(file));
		this.mHashA = equalFiles.getAllKeys().get(0);
		this.mHashB = equalFiles.getAllKeys().get(1);
		this.mProgram = start(() -> new FileDeletionWindow(equalFiles));
		blocked(this.mProgram);
		this.mWindow = find(FileDeletionWindow.class, w -> true);
	}

	void close() throws Exception {
		edt(() -> this.mWindow.dispatchEvent(new WindowEvent(this.mWindow, WindowEvent.WINDOW_CLOSING)));
		this.mProgram.join(20_000);
		assertFalse(this.mProgram.isAlive());
	}

	static <T> List<T> rows(final GJcList<T> pList) {
		return onEdt(pList::getAllItems);
	}

	static void mouse(final GJcList<?> pList, final int pButton, final int pClicks) {
		// Events go to the JList shown in the viewport of the GJcList.
		final JList<?> list = (JList<?>) pList.getViewport().getView();
		// A synthetic click at (5, 5) with the given button and click count.
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, pClicks, false, pButton)));
	}

	static void menu(final GJcList<?> pList, final String pItem) {
		// A right click opens the popup; its item is then found by text and clicked.
		mouse(pList, MouseEvent.BUTTON3, 1);
		click(find(JMenuItem.class, m -> pItem.equals(m.getText())), pItem);
	}

	List<File> files() {
		return rows(this.mWindow.gLstEquals).stream().map(FileInfo::getFile).toList();
	}

	@Test void leftMenuHidesAHashAndDeletesTheDuplicatesOfOne() throws Exception {
		this.open();
		select(this.mWindow.gLstHashes, this.mHashB);
		menu(this.mWindow.gLstHashes, "Eintrag ausblenden");
		// Hiding removes only the entry from the list of hashes.
		waitUntil("hidden", () -> rows(this.mWindow.gLstHashes).equals(List.of(this.mHashA)));
		select(this.mWindow.gLstHashes, this.mHashA);
		menu(this.mWindow.gLstHashes, "Alle Duplikate dieser Datei löschen");
		assertEquals("No duplicate files present!", answer(null, "OK"));
		assertTrue(this.a1.exists() && this.b1.exists() && this.b2.exists());
		// Deleting the duplicates of the a group keeps a1 and removes a2 and a3; the b files stay.
		assertFalse(this.a2.exists() || this.a3.exists());
		this.close();
	}

	@Test void leftMenuDeletesTheDuplicatesOfAllHashes() throws Exception {
		this.open();
		menu(this.mWindow.gLstHashes, "Alle Duplikate aller Dateien löschen");
		assertEquals("No duplicate files present!", answer(null, "OK"));
		// Deleting for all hashes answers two dialogs and keeps one file from each group.
		assertEquals("OK", answer(null, "OK"));
		assertTrue(this.a1.exists() && this.b1.exists());
		assertFalse(this.a2.exists() || this.a3.exists() || this.b2.exists());
		this.close();
	}

	@Test void rightMenuOpensShowsRenamesAndDeletesFiles() throws Exception {
		this.open();
		select(this.mWindow.gLstHashes, this.mHashA);
		final FileInfo first = rows(this.mWindow.gLstEquals).get(0);
		select(this.mWindow.gLstEquals, first);
		mouse(this.mWindow.gLstEquals, MouseEvent.BUTTON1, 2);
		// Opening a file and showing it in the file manager write to logs named by these
		// environment variables.
		final Path opened = Path.of(System.getenv("OPENED_LOG")), shown = Path.of(System.getenv("EXPLORER_LOG"));
		waitUntil("opened", () -> opened.toFile().exists() && read(opened).contains(this.a1.toString()));
		menu(this.mWindow.gLstEquals, "Datei im Explorer anzeigen");
		// The shown log names the folder, then its entries, with the chosen one marked by >.
		waitUntil("shown", () -> shown.toFile().exists() && read(shown).contains(this.mDir + "\n> a1.txt\n  a2.txt\n"));
		menu(this.mWindow.gLstEquals, "Datei umbenennen");
		answer("renamed.txt", "OK");
		final File renamed = this.mDir.resolve("renamed.txt").toFile();
		waitUntil("renamed", () -> this.files().contains(renamed));
		assertFalse(this.a1.exists());
		select(this.mWindow.gLstEquals, first);
		menu(this.mWindow.gLstEquals, "Datei umbenennen");
		// An empty new name leaves the file as it is.
		answer("", "OK");
		assertTrue(renamed.exists());
		select(this.mWindow.gLstEquals, first);
		menu(this.mWindow.gLstEquals, "Datei löschen");
		waitUntil("deleted", () -> !this.files().contains(renamed));
		assertFalse(renamed.exists());
		this.close();
	}

	static String read(final Path pFile) {
		// Wraps the IOException so the read can be used inside waitUntil conditions.
		try {
			return Files.readString(pFile);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
}
