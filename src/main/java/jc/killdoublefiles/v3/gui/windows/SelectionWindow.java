/*
 * Shows a modal dialog where the user fills one SelectionPanel per directory to search, then reads
 * those directories back. The constructor builds the panels from pArgs or from the saved
 * preference, then blocks in setVisible until OK or Cancel hides the dialog; callers then check
 * isOK and call getSelectedDirectories. Clean Directories runs a cleanup over the panels' current
 * directories without waiting for OK. On dispose the first selected directory is saved, and the
 * next construction without arguments loads it into the first panel.
 */
package jc.killdoublefiles.v3.gui.windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jc.killdoublefiles.v3.gui.panels.SelectionPanel;
import jc.lib.Jc;
import jc.lib.collection.list.JcList;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.layouts.JcYLayout;
import jc.lib.gui.panel.JcOkCancelPanel;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.lang.variable.JcUArray;

public class SelectionWindow extends JDialog {
	private static final long serialVersionUID = -2199104484828387585L;

	private final JPanel gPanMain;
	/**
	 * True only after OK; closing via the title bar just hides the dialog and leaves the flag
	 * false unless OK was pressed before.
	 */
	protected boolean mIsOk = false;

	public SelectionWindow (String[] pArgs) {
		super ((Dialog) null);
		this.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
		this.setTitle ("Verzeichnisse auswählen");
		{
			final JPanel top = new JPanel();
			top.add(new JcCButton ("Clean Directories", e-> this.gBtnCleanDirs_Click()));
			top.add (new JLabel ("Alle Verzeichnisse angeben, die durchsucht werden sollen"));
			top.add (new JcCButton ("+", e-> this.addSelectionPanel()), BorderLayout.EAST);
			this.add (top, BorderLayout.NORTH);
		}
		this.gPanMain = new JPanel();
		this.gPanMain.setLayout (new JcYLayout());
		this.add (new JScrollPane (this.gPanMain));
		this.add (new JcOkCancelPanel(new JcOkCancelPanel.IJcOkCancelPanelListener() {

			@Override
			public void btnOk_Click() {
				SelectionWindow.this.mIsOk = true;
				SelectionWindow.this.setVisible (false);
			}

			@Override
			public void btnCancel_Click() {
				SelectionWindow.this.mIsOk = false;
				SelectionWindow.this.setVisible (false);
			}
		}), BorderLayout.SOUTH);


		// Each argument naming an existing path gets a panel set to it plus an empty panel; other
		// arguments are skipped. Without arguments, three empty panels exist before load, which
		// fills the first.
		if (JcUArray.isValid_any(pArgs)) {
			for (final String arg : pArgs) {
				if (JcUArray.isValid_any(arg)) {
					final File f = new File (arg);
					if (f.exists()) {
						final SelectionPanel pan = this.addSelectionPanel();
						pan.setSelectedDir(arg);
						this.addSelectionPanel();
					}
				}
			}
		} else {
			this.addSelectionPanel();
			this.addSelectionPanel();
			this.addSelectionPanel();
			this.load();
		}

		// Modal, so setVisible blocks here and the constructor returns only once the dialog is
		// hidden again.
		this.setModal (true);
		this.setSize (800, 600);
		this.setVisible (true);
	}

	protected void gBtnCleanDirs_Click() {
		System.out.println("\nSelectionWindow.gBtnCleanDirs_Click()");

		try {
			final String ext = JcUDialog.showInput(this, "This will delete all files with given extension and then remove any empty directories.\nPlease enter the filename ending to be removed:", ".part");
			if (!Jc.isValid(ext))
				return;

			// Forced, so the cleanup works on the panels before OK is pressed.
			final JcList<File> dirs = this.getSelectedDirectories(true);

			final JcList<File> allFiles = new JcList<File>();

			for (final File dir : dirs) {
				final JcList<File> files = JcFileFinder.findInDir(dir, false);
				allFiles.addItems(files);
			}

			// Matching files are all deleted before the directory pass, so a folder that held only
			// such files is then seen as empty and removed.
			int endingDeleted = 0;
			if (JcUArray.isValid_any(ext)) {
				for (final File f : allFiles)
					if (f.getAbsolutePath().endsWith(ext)) {
						f.delete();
						System.out.println("Deleted "+f);
						endingDeleted++;
					}
			}

			int singleFilesMoved = 0;
			int emptyDirsRemoved = 0;
			for (final File f : allFiles) {
				if (!f.exists()) continue;

				if (f.isDirectory()) {
					final File[] files = f.listFiles();

					// move any single file losed in a multi-layer-directory up one level:
					if (files != null && files.length == 1) {
						final File src = files[0];
						if (src.isFile()) {
							try {
								// For dir/a/b/x.txt with x.txt alone in b, the target is
								// dir/a/_x.txt; a failed move is ignored and not counted. files
								// was listed before the move, so b is not removed in this pass.
								final File dst = new File (src.getParentFile().getParentFile() + File.separator + "_" + src.getName());
								Files.move(Paths.get(src.getAbsolutePath()), Paths.get(dst.getAbsolutePath()));
								System.out.println("ren to "+dst);
								singleFilesMoved++;
							} catch (Exception ex) {}
						}
					}

					// remove any stray empty dirs:
					if (files == null || files.length < 1) {
						// listFiles returns null when the directory cannot be read, and that case
						// is handled like an empty directory.
						f.delete();
						System.out.println("Deleted dir "+f);
						emptyDirsRemoved++;
					}
				}
			}

			JcUDialog.showMessage(this,
					"Cleanup Complete:\n\n"
					+ allFiles.getItemCount() + " items found" + "\n"
					+ endingDeleted + " temporary files cleaned" + "\n"
					+ singleFilesMoved + " single files moved to parent folder" + "\n"
					+ emptyDirsRemoved + " empty directories removed."
			);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	protected SelectionPanel addSelectionPanel() {
		final SelectionPanel pan = new SelectionPanel(this);
		this.gPanMain.add (pan);
		this.gPanMain.validate();
		return pan;
	}

	public void removePanel (final SelectionPanel pSelectionPanel) {
		this.gPanMain.remove(pSelectionPanel);
		this.revalidate();
	}

	public JcList<File> getSelectedDirectories() {
		return this.getSelectedDirectories(false);
	}

	public JcList<File> getSelectedDirectories(final boolean pForce) {
		// Gives null, not an empty list, unless OK was pressed or pForce is set; panels without a
		// selection are left out.
		if (!this.mIsOk && !pForce) return null;
		final JcList<File> ret = new JcList<>();
		for (final Component c : this.gPanMain.getComponents())
			if (c instanceof SelectionPanel) {
				final SelectionPanel p = (SelectionPanel) c;
				final File selDir = p.getSelectedDir();
				if (selDir != null)
					ret.addItem (selDir);
			}
		return ret;
	}

	private void save() {
		final Preferences p = Preferences.userNodeForPackage(this.getClass());
		// Only the first directory is stored, under "dir"; with none selected the old value is
		// kept.
		final JcList<File> dirs = this.getSelectedDirectories(true);
		if (dirs != null && dirs.getItemCount() > 0)
			p.put("dir", dirs.getFirstItem().toString());
	}

	private void load() {
		final Component[] comps = this.gPanMain.getComponents();
		if (!JcUArray.isValid_any(comps)) return;
		final Preferences p = Preferences.userNodeForPackage(this.getClass());
		// The cast holds because gPanMain only receives panels from addSelectionPanel; a missing
		// key passes null on.
		final SelectionPanel pan = (SelectionPanel) comps[0];
		final String dir = p.get("dir", null);
		pan.setSelectedDir(dir);
	}

	@Override
	public void dispose() {
		this.save();
		super.dispose();
	}

	public boolean isOK() { return this.mIsOk; }
}
