/*
 * The buttons are built once, in the constructor, and each click calls its listener method
 * directly. The panel keeps no state. A null listener fails only when a button is clicked.
 */
package jc.lib.gui.panel;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import jc.lib.gui.controls.button.JcCButton;

/**
 * OK and Cancel buttons, right-aligned, that call the listener.
 */
public class JcOkCancelPanel extends JPanel {
	private static final long serialVersionUID = -8807418430431405373L;

	public interface IJcOkCancelPanelListener {
		void btnOk_Click();
		void btnCancel_Click();
	}

	public JcOkCancelPanel(final IJcOkCancelPanelListener pListener) {
		super(new FlowLayout(FlowLayout.RIGHT));
		this.add(new JcCButton("OK", b -> pListener.btnOk_Click()));
		this.add(new JcCButton("Cancel", b -> pListener.btnCancel_Click()));
	}
}
