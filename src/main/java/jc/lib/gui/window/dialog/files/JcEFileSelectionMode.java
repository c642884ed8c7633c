/*
 * Maps the library's selection modes onto JFileChooser's int constants, which JcFileChooser.choose
 * reads.
 */
package jc.lib.gui.window.dialog.files;

import javax.swing.JFileChooser;

public enum JcEFileSelectionMode {
	OPEN_DIRECTORY(JFileChooser.DIRECTORIES_ONLY);

	public final int mJFileChooserMode;

	JcEFileSelectionMode(final int pJFileChooserMode) {
		this.mJFileChooserMode = pJFileChooserMode;
	}
}
