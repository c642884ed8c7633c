package jc.lib.gui.window.dialog;

import javax.swing.JDialog;

import jc.lib.gui.util.JcUGui;
import jc.lib.session.JcSettings;

/**
 * A dialog that opens at its last size and place, and saves them when it is disposed. Closing it
 * disposes it.
 */
public class JcGSavingDialog extends JDialog {
	private static final long serialVersionUID = 5048771738262402367L;

	protected final JcSettings mSettings = new JcSettings(this.getClass());

	public JcGSavingDialog() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JcUGui.restoreBounds(this, this.mSettings);
	}

	@Override public void dispose() {
		JcUGui.saveBounds(this, this.mSettings);
		super.dispose();
	}
}
