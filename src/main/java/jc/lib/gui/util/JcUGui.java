/*
 * Sets the platform look and feel. Stores a window's bounds under one settings key as an
 * "x,y,width,height" string, which saveBounds writes and restoreBounds reads back.
 */
package jc.lib.gui.util;

import java.awt.Window;

import javax.swing.UIManager;

import jc.lib.session.JcSettings;

public final class JcUGui {
	private JcUGui() {}

	private static final String BOUNDS_KEY = "window.bounds";

	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			// A failed switch is only printed, and the program goes on.
			e.printStackTrace();
		}
	}

	/**
	 * Puts the window where it was saved last, or centred at 1000x700 the first time.
	 */
	public static void restoreBounds(final Window pWindow, final JcSettings pSettings) {
		final String bounds = pSettings.loadString(BOUNDS_KEY, null);
		if (bounds == null) {
			pWindow.setSize(1000, 700);
			pWindow.setLocationRelativeTo(null);
			return;
		}
		final String[] v = bounds.split(",");
		// Example: "100,50,1000,700" places the window at 100,50 and sizes it 1000x700. A value
		// with fewer than four parts, or one that is not a number, throws.
		pWindow.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
	}

	public static void saveBounds(final Window pWindow, final JcSettings pSettings) {
		pSettings.saveString(BOUNDS_KEY, pWindow.getX() + "," + pWindow.getY() + "," + pWindow.getWidth() + "," + pWindow.getHeight());
	}
}
