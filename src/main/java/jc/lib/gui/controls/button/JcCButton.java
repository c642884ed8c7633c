package jc.lib.gui.controls.button;

import java.util.function.Consumer;

import javax.swing.JButton;

/**
 * A button that hands itself to the given action on every click.
 */
public class JcCButton extends JButton {
	private static final long serialVersionUID = -6213000427431560466L;

	public JcCButton(final String pText, final Consumer<JcCButton> pAction) {
		super(pText);
		this.addActionListener(e -> pAction.accept(this));
	}
}
