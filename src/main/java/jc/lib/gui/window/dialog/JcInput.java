package jc.lib.gui.window.dialog;

public final class JcInput {
	private JcInput() {}

	/**
	 * Returns the text entered, or null when the dialog was cancelled.
	 */
	public static String show(final String pMessage, final String pDefault) {
		return JcUDialog.showInput(null, pMessage, pDefault);
	}
}
