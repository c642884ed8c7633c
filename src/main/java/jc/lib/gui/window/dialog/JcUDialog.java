/*
 * Wrappers over JOptionPane. Each short form fills in a default title and passes on to the full
 * form. The full form chooses the message type, which sets the dialog's icon.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class JcUDialog {
	private JcUDialog() {}

	public static void showMessage(final Component pParent, final String pMessage) {
		showMessage(pParent, pMessage, "Message");
	}

	public static void showMessage(final Component pParent, final String pMessage, final String pTitle) {
		JOptionPane.showMessageDialog(pParent, pMessage, pTitle, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(final Component pParent, final String pMessage) {
		showError(pParent, pMessage, "Error");
	}

	public static void showError(final Component pParent, final String pMessage, final String pTitle) {
		JOptionPane.showMessageDialog(pParent, pMessage, pTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns the text entered, or null when the dialog was cancelled.
	 */
	public static String showInput(final Component pParent, final String pMessage, final String pDefault) {
		// With no selection values, JOptionPane shows a free text field prefilled with pDefault.
		// The result is therefore the typed String, or null when the dialog is cancelled.
		return (String) JOptionPane.showInputDialog(pParent, pMessage, "Input", JOptionPane.QUESTION_MESSAGE, null, null, pDefault);
	}
}
