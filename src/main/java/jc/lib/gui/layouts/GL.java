/*
 * The constructor is private, so xbox is the only way to get one. ystrut returns a vertical strut
 * that the caller places elsewhere; this box never adds it itself.
 */
package jc.lib.gui.layouts;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A horizontal box of components, struts and glue.
 */
public class GL extends Box {
	private static final long serialVersionUID = 3590286148906521575L;

	private GL() {
		super(BoxLayout.X_AXIS);
	}

	public static GL xbox() {
		return new GL();
	}

	public static Component ystrut(final int pHeight) {
		return Box.createVerticalStrut(pHeight);
	}

	public void addStrut(final int pWidth) {
		this.add(Box.createHorizontalStrut(pWidth));
	}

	public void addGlue() {
		this.add(Box.createHorizontalGlue());
	}
}
