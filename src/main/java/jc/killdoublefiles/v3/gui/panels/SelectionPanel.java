/*
 * One row of the directory selection: a directory field plus a "-" button that asks the owning
 * SelectionWindow to remove this row.
 */
package jc.killdoublefiles.v3.gui.panels;

import java.io.File;

import javax.swing.JPanel;

import jc.killdoublefiles.v3.gui.windows.SelectionWindow;
import jc.lib.gui.controls.GJcFileField;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.window.dialog.files.JcEFileSelectionMode;

public class SelectionPanel extends JPanel {

	private static final long serialVersionUID = 2981586163798814006L;

	protected final SelectionWindow             mParent;
	private final   GJcFileField gPanDir;

	public SelectionPanel(SelectionWindow pParent) {
		mParent = pParent;

		add(gPanDir = new GJcFileField("Directory:", JcEFileSelectionMode.OPEN_DIRECTORY));
		// The lambda passes this row itself, so the window removes exactly this panel.
		add(new JcCButton("-", e->mParent.removePanel(this)));

	}
	public File getSelectedDir() {
		// Returns whatever file the directory field currently holds.
		return gPanDir.getFile();
	}
	public void setSelectedDir(String pFileName) {
		 gPanDir.setFile(pFileName);
	}
}
