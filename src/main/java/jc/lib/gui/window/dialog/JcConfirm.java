/*
 * Maps the int answer of JOptionPane's yes/no dialog onto JcEDialogResult, so callers compare enum
 * values.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class JcConfirm {
	private JcConfirm() {}

	/**
	 * Asks yes or no; closing the dialog answers CANCEL.
	 */
	public static JcEDialogResult show(final Component pParent, final String pMessage) {
		final int answer = JOptionPane.showConfirmDialog(pParent, pMessage, "Confirm", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) return JcEDialogResult.YES;
		if (answer == JOptionPane.NO_OPTION) return JcEDialogResult.NO;
		// CLOSED_OPTION, and any other value, lands here.
		return JcEDialogResult.CANCEL;
	}
}
