package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.JFileChooser;

import jc.lib.session.JcSettings;

public final class JcFileChooser {
	private JcFileChooser() {}

	private static final String DIRECTORY_KEY = "JcFileChooser.directory";

	/**
	 * Opens where the last folder chosen for this class was. Returns null on cancel.
	 */
	public static File getDirectory(final Class<?> pClass) {
		final JcSettings settings = new JcSettings(pClass);
		final File ret = getDirectory(settings.loadString(DIRECTORY_KEY, null));
		if (ret != null) settings.saveString(DIRECTORY_KEY, ret.getAbsolutePath());
		return ret;
	}

	public static File getDirectory(final String pStartDir) {
		return choose(pStartDir, JcEFileSelectionMode.OPEN_DIRECTORY);
	}

	/**
	 * Returns the chosen file, or null on cancel.
	 */
	public static File choose(final String pStartDir, final JcEFileSelectionMode pMode) {
		final JFileChooser chooser = new JFileChooser(pStartDir);
		chooser.setFileSelectionMode(pMode.mJFileChooserMode);
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile();
	}
}
