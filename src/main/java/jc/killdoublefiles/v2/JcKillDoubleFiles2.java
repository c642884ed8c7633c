/*
 * Finds files with equal content and lets the user delete the copies, in a Swing frame. A
 * repository of files, grouped by size in mLen2File, is loaded when the frame is built, grows as
 * directories are added, and is saved when the frame is disposed unless the user has turned it
 * off. A compare only checks files of the same size, by hash and, in deep mode, also byte by byte.
 * Each group found is shown in gSameList, where rows can be selected and deleted. Long actions run
 * on their own threads, disable the main panel's buttons through setProcessRunning and poll
 * mStopRequested, which Abort sets.
 */
package jc.killdoublefiles.v2;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jc.lib.collection.list.JcList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.collection.set.JcMultiSet;
import jc.lib.gui.controls.GJcProgressPanel;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.gui.layouts.GL;
import jc.lib.gui.layouts.JcYLayout;
import jc.lib.gui.window.dialog.JcConfirm;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.gui.window.dialog.JcInput;
import jc.lib.gui.window.dialog.JcMessage;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.lang.JcUFile;
import jc.lib.lang.thread.JcUThread;

public class JcKillDoubleFiles2 extends JcGSavingFrame {
	private static final String TITLE = "JC Kill Double Files";
	private static final long serialVersionUID = 6800704568833516191L;
	public static final String EXTENSION = ".jchash";
	/**
	 * Name of the file that loadRepository reads and saveRepository writes.
	 */
	public static final String LIST_FILENAME = "KillDoubleFiles2" + JcKillDoubleFiles2.EXTENSION;
	/**
	 * Shows every value of mLen2File and is refilled after each change to that map.
	 */
	private GJcList<FileInfo> gDataList; /* File repository */
	/**
	 * Holds the flattened duplicate groups, with a myNull separator row after each group.
	 */
	private GJcList<FileInfo> gSameList; /* Final view output */
	private final GJcProgressPanel gProgressPanel;
	private final JPanel gMainPanel;
	private JLabel gDontUseRepoLabel;
	private JcCButton gDontUseRepoBtn;

	public static void main(String[] args) {
		new JcKillDoubleFiles2();
	}

	/* File size -> files with that size */
	private final JcMultiSet<Long, FileInfo> mLen2File = new JcMultiSet<>();
	/* All files with equal hash are added to mEqualFiles */
	private final JcMultiMap<FileInfo, FileInfo> mEqualFiles = new JcMultiMap<>();
	/**
	 * Once set, it is never cleared, and saveRepository does nothing.
	 */
	private boolean mDontUseRepo = false;
	/**
	 * Volatile because Abort sets it on the event thread while worker threads read it in their
	 * loops.
	 */
	private volatile boolean mStopRequested;
	/**
	 * Separator row between groups in gSameList; rows whose getFile() is null are skipped by the
	 * select and delete actions.
	 */
	private final FileInfo myNull = new FileInfo();

	public JcKillDoubleFiles2() {
		// A null title shows the bare TITLE; see setTitle.
		this.setTitle(null);
		this.setLayout(new JcYLayout());
		((JComponent) this.getContentPane()).setBorder(new TitledBorder("\0"));
		gMainPanel = new JPanel(new JcYLayout());
		{
			final GL x = GL.xbox();
			// Adding a directory, comparing and deleting are started on new threads via
			// JcUThread.start, so the frame stays responsive and Abort can be clicked; the other
			// buttons run directly in the listener.
			x.add(new JcCButton("Add new Directory...", b -> JcUThread.start(new Runnable() {
				@Override
				public void run() {
					JcKillDoubleFiles2.this.btnAddNewDir_click();
				}
			}, "Add New Directory")));
			x.addStrut(10);
			x.add(new JcCButton("Remove Non-Existent Files from List", b -> this.btnRemoveNonExistentFiles_click()));
			x.addGlue();
			x.add(new JcCButton("Clean directories...", b -> this.btnRemoveEmptyDirs_click()));
			x.addStrut(10);
			x.add(this.gDontUseRepoLabel = new JLabel("Not using repository"));
			this.gDontUseRepoLabel.setVisible(false);
			x.add(this.gDontUseRepoBtn = new JcCButton("Don't use repository", b -> this.btnDontUseRepository_click()));
			this.gMainPanel.add(x);
		}
		this.gMainPanel.add(GL.ystrut(10));
		this.gMainPanel.add(new JLabel("File Repository:"));
		{
			this.gMainPanel.add(this.gDataList = new GJcList<>());
			this.gDataList.setMinPrefSize(50, 50, Short.MAX_VALUE, Short.MAX_VALUE);
		}
		/* Compare buttons */
		{
			final GL x = GL.xbox();
			x.add(new JLabel("Compare Repository: "));
			x.add(new JcCButton("Quick", b -> JcUThread.start("Compare Repo", () -> this.btnCompareRepo_click(false))));
			x.add(new JcCButton("Deep", b -> JcUThread.start("Compare Repo", () -> this.btnCompareRepo_click(true))));
			this.gMainPanel.add(x);
		}
		this.gMainPanel.add(GL.ystrut(10));
		this.gMainPanel.add(new JLabel("Files With Equal Content:"));
		{
			this.gMainPanel.add(this.gSameList = new GJcList<>());
			this.gSameList.setMinPrefSize(50, 50, Short.MAX_VALUE, Short.MAX_VALUE);
		}
		{
			final GL x = GL.xbox();
			x.add(new JcCButton("Select Pattern...", b -> this.btnSelectPattern_click()));
			x.addStrut(10);
			x.add(new JcCButton("Invert Selection", b -> this.btnInvertSelection_click()));
			x.addGlue();
			x.add(new JcCButton("Delete Selected Files", b -> JcUThread.start("Delete Selected", () -> this.btnDeleteSelected_click())));
			this.gMainPanel.add(x);
		}
		this.add(this.gMainPanel);
		/* Progress */
		{
			final GL x = GL.xbox();
			x.setBorder(new TitledBorder("Progress:"));
			this.gProgressPanel = new GJcProgressPanel();
			this.gProgressPanel.setBorder(new LineBorder(Color.BLACK));
			this.gProgressPanel.setMinimumSize(null);
			this.gProgressPanel.setMinPrefSize(50, 20, Short.MAX_VALUE, 20);
			this.gProgressPanel.setUpdateSpeedEnabled(false);
			x.add(this.gProgressPanel);
			x.addStrut(10);
			x.add(new JcCButton("Abort!", b -> this.btnAbort_click()));
			this.add(x);
		}
		// The frame is shown before the repository is read, so the loading progress is visible.
		this.setVisible(true);
		/* Read datalist */
		this.loadRepository();
	}

	protected void btnRemoveEmptyDirs_click() {
		final File dir = JcFileChooser.getDirectory(this.getClass());
		/* 1st, find all files */
		final JcList<File> files = JcFileFinder.findInDir(dir, false);
		/* delete all zero-size files */
		int fileCounter = 0;
		for (final File f : files) {
			// Zero-byte files are removed first, since a folder holding only such files can only
			// be emptied after they are gone.
			if (f.length() < 1) {
				if (!f.delete()) {
					// A file that cannot be deleted now is queued for deletion when the JVM exits,
					// and it is still counted.
					f.deleteOnExit();
				}
				++fileCounter;
			}
		}
		int dirCounter = 0;
		/* Now as long as there are empty directories -> delete them */
		while (true) {
			boolean deleted = false;
			for (final File f : files) {
				if (f.isDirectory()) {
					// list() is null for a folder that can't be read; such a folder is left.
					final String[] names = f.list();
					if (names != null && names.length == 0) {
						System.out.print("Deleting " + f + "... ");
						// A folder that can't be deleted is left too, or the loop would never end.
						if (!f.delete()) {
							System.out.println("FAILED");
							continue;
						}
						deleted = true;
						++dirCounter;
						System.out.println("OK");
					}
				}
			}
			if (!deleted) {
				break;
			}
		}
		JcMessage.show(fileCounter + " 0-byte files deleted.\n" + dirCounter + " empty directories removed!");
	}

	@Override
	public void dispose() {
		// Stops any running loop first, so the repository saved next is not being changed at the
		// same time.
		this.btnAbort_click();
		this.saveRepository();
		super.dispose();
	}

	@Override
	public void setTitle(final String pTitle) {
		if (pTitle == null) {
			super.setTitle(JcKillDoubleFiles2.TITLE);
		} else {
			super.setTitle(JcKillDoubleFiles2.TITLE + ": " + pTitle);
		}
	}

	protected void btnAddNewDir_click() {
		/* Call findFile */
		try {
			this.setProcessRunning(true);
			// Cleared at the start of each action so an Abort from an earlier action does not stop
			// this one.
			this.mStopRequested = false;
			this.gProgressPanel.update(0.05f, "Listing Files...");
			// The last chosen directory is kept in the settings under "findFiles" and used as the
			// chooser's start folder next time.
			String dir = this.mSettings.loadString("findFiles", null);
			File f = JcFileChooser.getDirectory(dir);
			if (f == null) {
				// On cancel the finally block still re-enables the buttons.
				return;
			}
			dir = f.getAbsolutePath();
			this.mSettings.saveString("findFiles", dir);
			final JcList<File> files = JcFileFinder.findInDir(dir, true);
			this.gProgressPanel.update(0.30f, "Sorting Files...");
			for (final File file : files) {
				// On Abort, the files added so far stay in the repository and are still shown.
				if (this.mStopRequested) {
					break;
				}
				final FileInfo fi = new FileInfo(file);
				this.mLen2File.put(fi.getSize(), fi);
			}
			this.gDataList.setListData(this.mLen2File.getAllValues());
			this.gProgressPanel.update(1.0f, "All Files Listed.");
			// The title then shows the number of files in the repository.
			this.setTitle("" + this.mLen2File.getItemCount());
		} finally {
			this.setProcessRunning(false);
		}
	}

	protected void btnRemoveNonExistentFiles_click() {
		try {
			this.setProcessRunning(true);
			this.mStopRequested = false;
			this.gProgressPanel.update(0.05f, "Removing Files...");
			// Drops every entry whose file is gone from disk, so a later compare and save only see
			// existing files.
			for (final Long key : this.mLen2File.getAllKeys()) {
				for (final FileInfo fi : this.mLen2File.getValues(key)) {
					if (!fi.exists()) {
						this.mLen2File.remove(key, fi);
					}
				}
			}
			this.gDataList.setListData(this.mLen2File.getAllValues());
			this.gProgressPanel.update(1.0f, "Missing Files Removed.");
		} finally {
			this.setProcessRunning(false);
		}
	}

	protected void btnCompareRepo_click(final boolean pDeep) {
		/* Any files with equal lengths and hashes -> equal */
		try {
			this.setProcessRunning(true);
			this.mStopRequested = false;
			this.gProgressPanel.update(0.05f, "Comparing Files...");
			/* Clear old comparison data */
			this.mEqualFiles.removeAllItems();
			this.gSameList.removeAllItems();
			final int all = this.mLen2File.getAllKeys().size();
			int allIndex = 0;
			for (final Long fileSize : this.mLen2File.getAllKeys()) {
				if (this.mStopRequested) {
					return;
				}
				++allIndex;
				final FileInfo[] files = this.mLen2File.getValues(fileSize).toArray(FileInfo.class);
				final int size = files.length;
				// Progress counts size buckets, not files: with 4 sizes it shows 0.25, 0.5, 0.75
				// and 1.0.
				this.gProgressPanel.update(allIndex / (float) all, "Comparing...");
				if (size < 2) {
					continue; /* No reason to compare single files */
				}
				// A file already put in a group is not made the key of another.
				final boolean[] grouped = new boolean[size];
				/* First: check with hashes */
				for (int outer = 0; outer < size; ++outer) {
					if (this.mStopRequested) {
						return;
					}
					final FileInfo outerFi = files[outer];
					// A file deleted since it was listed is skipped on both sides of the pair.
					if (grouped[outer] || !outerFi.exists()) {
						continue;
					}
					final String outerHash = outerFi.getHash();
					for (int inner = outer + 1; inner < size; ++inner) {
						if (this.mStopRequested) {
							return;
						}
						final FileInfo innerFi = files[inner];
						if (!innerFi.exists()) {
							continue;
						}
						final String innerHash = innerFi.getHash();
						if (outerHash.equals(innerHash)) {
							/* if found -> add to list */
							if (!pDeep) {
								this.mEqualFiles.put(outerFi, innerFi);
								grouped[inner] = true;
							} else {
								// compare the actual file contents
								try {
									System.out.println("\nLOL WTF!!! o:" + outerFi.getSize() + " i:" + innerFi.getSize());
									System.out.println("\tO: " + outerFi.getFileName());
									System.out.println("\tI: " + innerFi.getFileName());
									final long result = JcUFile.compareFiles(outerFi.getFile(), innerFi.getFile(), 0);
									if (result == -1) {
										this.mEqualFiles.put(outerFi, innerFi);
										grouped[inner] = true;
									}
								} catch (final IOException e) {
									System.err.println("Error while comparing " + outerFi.getFileName() + " to " + innerFi.getFileName());
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			/* Done. Now transfer to gSameList */
			final JcList<FileInfo> groups = new JcList<>();
			// Each group becomes key, its matches, then a separator: groups A→{B, C} and D→{E}
			// give rows A, B, C, sep, D, E, sep.
			for (final FileInfo key : this.mEqualFiles.getAllKeys()) {
				groups.addItem(key);
				groups.addItems(this.mEqualFiles.getValues(key));
				groups.addItem(this.myNull);
			}
			this.gSameList.setListData(groups);
			this.gProgressPanel.update(1.0f, "All Files Compared.");
		} finally {
			this.setProcessRunning(false);
		}
	}

	protected void btnSelectPattern_click() {
		try {
			this.setProcessRunning(true);
			this.mStopRequested = false;
			this.gProgressPanel.update(0.05f, "Selecting Pattern...");
			// With no row or a separator selected, the pattern starts empty.
			final FileInfo selected = this.gSameList.getSelectedItem();
			// The selected row's file name is offered as the default pattern.
			String def = selected == null || selected.getFile() == null ? "" : selected.getFileName();
			{
				final String mark = JcInput.show("Please enter the pattern:", def);
				// A null answer means the dialog was cancelled; nothing is selected then.
				if (mark == null) {
					return;
				}
				def = mark;
			}
			final JcList<FileInfo> matches = new JcList<>();
			for (final FileInfo fi : this.gSameList) {
				if (fi.getFile() == null) {
					continue;
				}
				// A plain, case-sensitive substring test on the file name, not a wildcard or regex
				// match.
				if (fi.getFileName().contains(def)) {
					matches.addItem(fi);
				}
			}
			// Replaces the current selection rather than adding to it.
			this.gSameList.setSelectedItems(matches);
			this.gProgressPanel.update(1.0f, "Files Selected.");
		} finally {
			this.setProcessRunning(false);
		}
	}

	protected void btnInvertSelection_click() {
		// Every row that is not selected, minus the separators, becomes the new selection.
		final JcList<FileInfo> all = this.gSameList.getAllItems();
		all.removeItems(this.gSameList.getSelectedItems());
		// Repeats until removeItem returns null, so every separator row, one per group, is
		// dropped, not only the first.
		while (all.removeItem(this.myNull) != null) {
			;
		}
		this.gSameList.setSelectedItems(all);
	}

	protected void btnDeleteSelected_click() {
		try {
			this.setProcessRunning(true);
			this.mStopRequested = false;
			this.gProgressPanel.update(0.05f, "Deleting Files...");
			{
				final JcEDialogResult ans = JcConfirm.show(this, "Are you sure you want to delete all selected items?");
				// Any answer but YES, including closing the dialog, deletes nothing.
				if (ans != JcEDialogResult.YES) {
					return;
				}
			}
			final List<FileInfo> items = this.gSameList.getSelectedItems();
			final int size = items.size();
			int done = 0;
			for (final FileInfo fi : items) {
				if (fi.getFile() == null) {
					continue;
				}
				// The fraction divides by all selected rows, separators included: with 4 file rows
				// it shows 0, 0.25, 0.5 and 0.75 before the final 1.0.
				this.gProgressPanel.update(done++ / (float) size, "Deleting " + fi.getFileName());
				// The files stay in mLen2File and gSameList; Remove Non-Existent Files clears them
				// from the repository.
				fi.getFile().delete();
			}
			this.gProgressPanel.update(1.0f, "All Selected Files Deleted.");
		} finally {
			this.setProcessRunning(false);
		}
	}

	protected void btnAbort_click() {
		this.mStopRequested = true;
	}

	protected void btnDontUseRepository_click() {
		// One-way: the button is hidden and the label shown, and nothing turns the repository back
		// on.
		this.gDontUseRepoBtn.setVisible(false);
		this.gDontUseRepoLabel.setVisible(true);
		this.mDontUseRepo = true;
		// The repository is emptied, and since saveRepository now returns early, the stored list
		// is kept as it was rather than overwritten with this empty one.
		this.mLen2File.removeAllItems();
		this.gDataList.setListData(this.mLen2File.getAllValues());
	}

	private void loadRepository() {
		try {
			this.setProcessRunning(true);
			/* Init progress bar */
			this.gProgressPanel.update(0.05f, "Loading Repository...");
			// Each stored file is put into its size bucket, as when a directory is added.
			final JcList<FileInfo> files = FileInfo.loadFiles(LIST_FILENAME);
			for (final FileInfo fi : files) {
				this.mLen2File.put(fi.getSize(), fi);
			}
			this.gDataList.setListData(this.mLen2File.getAllValues());
			System.out.println("Loaded " + files.getItemCount() + " items.");
			this.gProgressPanel.update(1.0f, "Repository Loaded.");
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			this.setProcessRunning(false);
		}
	}

	private void saveRepository() {
		// Skipped after Don't use repository, so the stored list is not replaced by the emptied
		// map.
		if (this.mDontUseRepo) {
			return;
		}
		try {
			this.setProcessRunning(true);
			this.gProgressPanel.update(0.05f, "Saving Repository...");
			final JcList<FileInfo> vals = this.mLen2File.getAllValues();
			FileInfo.saveFiles(LIST_FILENAME, vals);
			System.out.println("Saved " + vals.getItemCount() + " items.");
			this.gProgressPanel.update(1.0f, "Repository Saved.");
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			this.setProcessRunning(false);
		}
	}

	private void setProcessRunning(final boolean pRunning) {
		// No info text is passed, so the progress panel's text is left as it is.
		this.setProcessRunning(pRunning, null);
	}

	private void setProcessRunning(final boolean pRunning, final String pInfoText) {
		// The main panel and the buttons in its rows are disabled while an operation runs and
		// enabled again in each finally block.
		this.gMainPanel.setEnabled(!pRunning);
		// Only the children of GL rows are toggled; the lists and labels placed straight on
		// gMainPanel are only covered by the panel's own setEnabled.
		for (final Component row : this.gMainPanel.getComponents())
			if (row instanceof GL)
				for (final Component c : ((GL) row).getComponents())
					c.setEnabled(!pRunning);
		if (pInfoText != null) {
			this.gProgressPanel.setInfoText(pInfoText);
		}
	}
}
