/*
 * Modal dialog for reviewing and deleting duplicates: the left list shows each hash that still has
 * more than one file, and the right list shows the files of the selected hash. Popup menus on both
 * lists route to menu_click, which deletes, renames, hides or opens files. Every change edits the
 * shared hash multiset and then calls refreshLists, which rebuilds the left list from that
 * multiset.
 */
package jc.killdoublefiles.v3.gui.windows;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import jc.killdoublefiles.v3.logic.FileInfo;
import jc.lib.Jc;
import jc.lib.collection.set.JcMultiSet;
import jc.lib.container.collection.IJcCollection;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.gui.window.dialog.JcGSavingDialog;
import jc.lib.gui.window.dialog.JcUDialog;

public class FileDeletionWindow extends JcGSavingDialog {

	private static final long serialVersionUID = 1278221448103248024L;

	private final JcMultiSet<String, FileInfo> mEqualFiles;
	private final JPanel gPanLeft;
	protected final GJcList<String> gLstHashes;
	private final JPanel gPanRight;
	protected final GJcList<FileInfo> gLstEquals;

	public FileDeletionWindow(JcMultiSet<String,FileInfo> pEqualFiles) {
		this.mEqualFiles = pEqualFiles;

		setTitle		("JcKillDoubleFiles");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// With a null layout the BorderLayout constraints passed to add are ignored; form_resize
		// sets the panel bounds instead.
		setLayout		(null);

		// Recomputes the two half-width panels each time the dialog is resized.
		addComponentListener(new ComponentAdapter() { @Override public void componentResized(ComponentEvent pE) { form_resize(); }});

		add(gPanLeft = new JPanel(), BorderLayout.WEST);
		gPanLeft.setLayout(new BorderLayout());
		gPanLeft.add(new JLabel("Hashes"), BorderLayout.NORTH);
		gPanLeft.add(gLstHashes = new GJcList<>());
		gLstHashes.EVENT_ITEM_SELECTED.addListener(e->gLstHashes_click());
		final JPopupMenu leftMenu = new JPopupMenu("Peter");
		addMenuItem(leftMenu, MenuTitles.MENU_HIDE);
		// A null title adds a separator instead of a menu item.
		addMenuItem(leftMenu, null);
		addMenuItem(leftMenu, MenuTitles.MENU_CLEANUP);
		addMenuItem(leftMenu, null);
		addMenuItem(leftMenu, MenuTitles.MENU_CLEANUP_ALL);
		gLstHashes.addMouseListener(new MouseAdapter() { @Override public void mouseClicked(MouseEvent pE) {
			if(pE.getButton() == MouseEvent.BUTTON3) leftMenu.show(gLstHashes, pE.getX(), pE.getY());
		}});


		add(gPanRight = new JPanel(), BorderLayout.EAST);
		gPanRight.setLayout(new BorderLayout());
		gPanRight.add(new JLabel("Gleiche Dateien"), BorderLayout.NORTH);
		gPanRight.add(gLstEquals = new GJcList<>());
		final JPopupMenu rightMenu = new JPopupMenu("Peter");
		addMenuItem(rightMenu, MenuTitles.MENU_OPEN);
		addMenuItem(rightMenu, MenuTitles.MENU_OPENFOLDER);
		rightMenu.addSeparator();
		addMenuItem(rightMenu, MenuTitles.MENU_RENAME);
		rightMenu.addSeparator();
		addMenuItem(rightMenu, MenuTitles.MENU_DELETE);
		// A right click opens the file menu; a double left click opens the selected file directly.
		gLstEquals.addMouseListener(new MouseAdapter() { @Override public void mouseClicked(MouseEvent pE) {
			if(pE.getButton() == MouseEvent.BUTTON3) rightMenu.show(gLstEquals, pE.getX(), pE.getY());
			else if(pE.getButton() == MouseEvent.BUTTON1 && pE.getClickCount() == 2) menu_click(MenuTitles.MENU_OPEN);
		}});

		// Since the dialog is modal, setVisible below blocks until it is closed, so the
		// constructor returns only after the user is done.
		setModal(true);
		refreshLists();

		setVisible(true);
	}
	private void addMenuItem(JPopupMenu pMenu, MenuTitles pTitle) {
		if(pTitle==null) pMenu.addSeparator();
		else {
			final JMenuItem item = new JMenuItem(pTitle.Value);
			item.addActionListener(new ActionListener() {@Override public void actionPerformed(ActionEvent pE) {
				menu_click(pTitle);
			}});
			pMenu.add(item);
		}
	}
	private void refreshLists() {
		form_resize();
		// The selected hash is remembered so it can be reselected after the lists are rebuilt.
		final String hash = gLstHashes.getSelectedItem();
		gLstHashes.removeAllItems();
		gLstEquals.removeAllItems();

		boolean addedSomething = false;
		for (String key : mEqualFiles.getAllKeys()) {
			final TreeSet<FileInfo> files = mEqualFiles.getValueSet(key);
			// A hash left with one file after deletions is no longer a duplicate and is not
			// listed.
			if (files.size() > 1) {
				gLstHashes.getBackingList().addItem(key);
				addedSomething = true;
			}
		}
		gLstHashes.setSelectedItem(hash);
		if(!addedSomething) JcUDialog.showMessage(this, "No duplicate files present!");

		// Refills the right list for the restored selection; does nothing when no hash is
		// selected.
		gLstHashes_click();
	}
	protected void gLstHashes_click() {
		final String key = gLstHashes.getSelectedItem();
		if(key == null) return;
		gLstEquals.setListData(mEqualFiles.getValues(key));
	}
	protected void menu_click(MenuTitles pMenuTitle) {
		try {

			// The first switch handles actions on whole hash groups; every other title falls
			// through to the second switch.
			switch (pMenuTitle) {
			case MENU_HIDE: {
				final String hash = gLstHashes.getSelectedItem();
				if(hash == null) break;
				mEqualFiles.removeKey(hash);
				refreshLists();
			} break;

			case MENU_CLEANUP: {
				String key = gLstHashes.getSelectedItem();
				if(key == null) return;
				boolean first = true;
				for (FileInfo dup : mEqualFiles.getValues(key)) {
					// The first file in the set's order is kept and all others are deleted.
					if(first) {first=false; continue;}
					final boolean ok = dup.getFile().delete();
					if(ok) {
						// Only files that were actually deleted leave the multiset, so a failed
						// deletion stays listed.
						mEqualFiles.removeItem(key, dup);
					}
				}
				refreshLists();
			} break;

			case MENU_CLEANUP_ALL: {
				// Works on a copy of the listed hashes, so only groups shown with more than one
				// file are cleaned.
				final IJcCollection<String> hashes = gLstHashes.getBackingList().cloneData();
				for (String key : hashes) {
					if(key == null) return;
					boolean first = true;
					for (FileInfo dup : mEqualFiles.getValues(key)) {
						if(first) {first=false; continue;}
						final boolean ok = dup.getFile().delete();
						if(ok) {
							mEqualFiles.removeItem(key, dup);
						}
					}
				}
				refreshLists();
				JcUDialog.showMessage(this, "OK");
			} break;
			default: break;
			}

			// The second switch handles actions on the file selected in the right list and returns
			// when there is none.
			final FileInfo fi = this.gLstEquals.getSelectedItem();
			if (fi == null)	return;
			switch (pMenuTitle) {
			case MENU_OPEN: {
				try {
					Desktop.getDesktop().open(fi.getFile());
				} catch (final IOException e) {
					JcUDialog.showError(this, "Fehler beim Öffnen der Datei:\n\n" + e);
				}
			} break;

			case MENU_OPENFOLDER: {
				try {
					// Starts explorer.exe with /select, which opens the folder with the file
					// highlighted.
					Runtime.getRuntime().exec("explorer.exe /select,"+fi.getFile());
				} catch (final IOException e) {
					JcUDialog.showError(this, "Fehler beim Öffnen der Datei:\n\n" + e);
				}
			} break;

			case MENU_RENAME: {
				final File file = fi.getFile();
				final String path = file.getParent();
				final String newName = JcUDialog.showInput(this, "Neuen Namen angeben", file.getName());
				if(!Jc.isValid(newName))break;
				// The new file stays in the same parent directory; only the name changes.
				final File newFile = new File(path + "/" + newName);
				final boolean ok = file.renameTo(newFile);
				if (ok) {
					// The FileInfo is updated only after the rename succeeded, and put back in its
					// hash's set so the set, ordered by path, finds it again.
					final String hash = gLstHashes.getSelectedItem();
					mEqualFiles.removeItem(hash, fi);
					fi.setFile(newFile);
					mEqualFiles.put(hash, fi);
					refreshLists();
				}
			} break;

			case MENU_DELETE: {
				// Several files may be selected; each one that is deleted is removed from the
				// currently selected hash.
				final List<FileInfo> items = gLstEquals.getSelectedItems();
				for (final FileInfo selectedFile : items) {
					final boolean ok = selectedFile.getFile().delete();
					if (ok) {
						final String hash = gLstHashes.getSelectedItem();
						mEqualFiles.removeItem(hash, selectedFile);
					}
				}
				refreshLists();
			} break;


			default:throw new IllegalStateException(pMenuTitle + " case not implemented!");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			JcUDialog.showError(this, "Fehler beim Bearbeiten:\n\n" + e, "Bearbeiten");
		}
	}
	protected void form_resize() {
		// For an 800-pixel-wide dialog each panel gets 400 pixels, the right one starting at x =
		// 400.
		final int w2 = getWidth() / 2;
		gPanLeft	.setBounds(0, 0, w2, getHeight());
		gPanRight	.setBounds(w2, 0, w2, getHeight());
	}
	/**
	 * Popup menu entries; Value is the label shown to the user.
	 */
	enum MenuTitles {
		MENU_HIDE			("Eintrag ausblenden"),
		MENU_CLEANUP		("Alle Duplikate dieser Datei löschen"),
		MENU_CLEANUP_ALL	("Alle Duplikate aller Dateien löschen"),
		MENU_OPEN			("Datei öffnen"),
		MENU_OPENFOLDER		("Datei im Explorer anzeigen"),
		MENU_RENAME			("Datei umbenennen"),
		MENU_DELETE			("Datei löschen");
		public final String Value;
		private MenuTitles(String pValue) { this.Value = pValue; }
	}
}
