/*
 * Lets the user pick directories, collects every file below them, groups the files by size and
 * then compares content hashes only inside groups of equal size, so files of a unique size are
 * never hashed. Matching files land in a multiset keyed by hash, which is handed to the deletion
 * window. A progress window shows status throughout. Its Stop button sets a shared flag that the
 * sorting and matching loops poll so they can end early.
 */
package jc.killdoublefiles.v3;

import java.io.File;

import jc.killdoublefiles.v3.gui.windows.FileDeletionWindow;
import jc.killdoublefiles.v3.gui.windows.ProgressWindow;
import jc.killdoublefiles.v3.gui.windows.SelectionWindow;
import jc.killdoublefiles.v3.logic.FileInfo;
import jc.lib.collection.list.JcList;
import jc.lib.collection.set.JcMultiSet;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

@JcAppInfo(aTitle="JC Kill Double Files", bVMjr=4, cVMnr=0, dVSec=1, eVState=JcEAppReleaseState.PROOF_OF_CONCEPT,   fRelYr=2023, gRelMth=10, hRelDy=15)
public class JcKillDoubleFiles3 {

	public static final String    TITLE           = "JC Kill Double Files";
	public static final int       VERSION         = 4;
	public static final String    TITLE_VERSION   = TITLE + " v" + VERSION;
	/**
	 * File size mapped to the files of that size; filled by sortFiles and read by matchFiles.
	 */
	private static final JcMultiSet<Long,FileInfo> sLen2File       = new JcMultiSet<>();
	/**
	 * Hash mapped to the files that share it; only files that matched another file are put here,
	 * so an empty multiset means no duplicates were found.
	 */
	private static final JcMultiSet<String,FileInfo> sEqualFiles    = new JcMultiSet<>();
	private static ProgressWindow                 sProgressWindow = null;
	/**
	 * Set to true by the progress window's Stop button and by its dispose, and polled by the
	 * loops; nothing here resets it to false.
	 */
	public static boolean                         sStopRequested  = false;

	public static void main(String[] args) {
		final SelectionWindow selectionWindow = new SelectionWindow(args);
		final JcList<File> folders;
		try {
			folders = selectionWindow.getSelectedDirectories();
			// A null or empty selection ends the program before any progress window is created.
			if(folders == null || folders.getItemCount() < 1) return;
		} finally {
			selectionWindow.dispose();
		}

		try {
			sProgressWindow = new ProgressWindow();
			final JcList<File> files = searchFiles(folders);
			if(files == null) return;
			sortFiles(files);
			matchFiles();
		} finally {
			// Disposing the progress window also raises the stop flag (see
			// ProgressWindow.dispose).
			sProgressWindow.dispose();
		}

		if(sEqualFiles.getItemCount() < 1) JcUDialog.showMessage(sProgressWindow, "Es wurden keine doppelten Dateien gefunden!", "Suche abgeschlossen");
		else                              new FileDeletionWindow(sEqualFiles);
	}

	private static JcList<File> searchFiles(JcList<File> pFolders) {
		setStatus("Suche Dateien. Das kann einen Moment dauern...");
		final JcList<File> ret = new JcList<>();

		for (File folder : pFolders) {
			if(folder == null)continue;
			// The listener reports the running count of found files through the throttled sub
			// status.
			final JcList<File> foundFiles = JcFileFinder.findInDir( folder.toString(), true, new JcFileFinder.JcFileFinderListenerIf(){@Override public void searchResultsUpdated(JcList<File> pFilesFoundSoFar) {setFrequentSubStatus("Found "+pFilesFoundSoFar.getItemCount()+"... ");}});
			ret.addItems(foundFiles);
		}

		return ret;
	}

	private static void sortFiles(JcList<File> pFiles) {
		setStatus("Sortiere Dateien...");
		long index = 1;
		for (final File file : pFiles) {
			// A stop request ends sorting early; files not yet read are left out of the size
			// groups and so are never compared.
			if(sStopRequested) break;
			final FileInfo fi = new FileInfo(file);
			sLen2File.put(fi.getSize(), fi);
			setFrequentStatus("Sortiere: "+index++);
		}
		setStatus(sLen2File.getItemCount() +" doppelte Dateien gefunden.");
	}

	private static void matchFiles() {
		sEqualFiles.removeAllItems();
		// The key count gives the total for the "file i of n" progress text.
		final int all = sLen2File.getAllKeys().size(); int allIndex=0;
		for (Long fileSize : sLen2File.getAllKeys()) {
			if(sStopRequested)return;
			allIndex++;
			final FileInfo[] files = sLen2File.getValues(fileSize).toArray(FileInfo.class);
			final int size = files.length;
			setFrequentStatus("Vergleiche Datei "+allIndex+" von "+all);
			// A size held by a single file cannot have a duplicate, so that file is skipped
			// without being hashed.
			if (size < 2) continue;
			// Each pair is compared once: with sizes A, B, C of 100 bytes where only A and B hash
			// alike, outer A checks B (match, both stored) and C, and outer B checks C, leaving
			// one hash entry {A, B}.
			for (int outer = 0; outer < size; outer++) {
				if(sStopRequested)return;
				final FileInfo outerFi = files[outer];
				if(!outerFi.exists())continue;
				final String outerHash = outerFi.getHash();
				// A file without a hash is skipped as the outer file; as an inner file its null
				// hash never equals the outer hash.
				if(outerHash == null)continue;
				for (int inner = outer + 1; inner < size; inner++) {
					if(sStopRequested)return;
					final FileInfo innerFi = files[inner];
					if(!innerFi.exists())continue;
					final String innerHash = innerFi.getHash();
					if (outerHash.equals(innerHash)) {
						sEqualFiles.put(outerHash, outerFi);
						sEqualFiles.put(outerHash, innerFi);
					}
				}
			}
		}
	}

	private static void setStatus(String pString) {
		sProgressWindow.setStatus(pString);
	}

	static void setFrequentStatus(String pString) {
		sProgressWindow.setFrequentStatus(pString);
	}

	public static void setFrequentSubStatus(String pString) {
		sProgressWindow.setFrequentSubStatus(pString);
	}

	static {
		// The static block runs once when the class loads, before main starts.
		JcUGui.setSystemLookAndFeel();
		JcUApp.init();
		JcSmallUpdateChecker.checkForUpdate();
	}
}
