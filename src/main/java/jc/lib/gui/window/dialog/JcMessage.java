/*
 * Shows an information message with no parent window, through JcUDialog.
 */
package jc.lib.gui.window.dialog;

public final class JcMessage {
	private JcMessage() {}

	public static void show(final String pMessage) {
		JcUDialog.showMessage(null, pMessage);
	}
}
