/*
 * Answers a dialog can give; JcConfirm returns one of these.
 */
package jc.lib.gui.window.dialog;

public enum JcEDialogResult {
	YES, NO, CANCEL
}
