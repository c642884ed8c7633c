package jc.lib.gui.window.frame;

import javax.swing.JFrame;

import jc.lib.gui.util.JcUGui;
import jc.lib.session.JcSettings;

/**
 * A frame that opens at its last size and place, and saves them when it is disposed. Closing it
 * disposes it.
 */
public class JcGSavingFrame extends JFrame {
	private static final long serialVersionUID = -1406409437013262528L;

	protected final JcSettings mSettings = new JcSettings(this.getClass());

	public JcGSavingFrame() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JcUGui.restoreBounds(this, this.mSettings);
	}

	@Override public void dispose() {
		JcUGui.saveBounds(this, this.mSettings);
		super.dispose();
	}
}
