package jc.lib.io.files.smallupdater;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.app.JcUApp;

/**
 * Compares the version of JcUApp with the first line (major.minor.sec) read from the address in
 * the system property jc.update.url.
 */
public final class JcSmallUpdateChecker {
	private JcSmallUpdateChecker() {}

	public static final String URL_PROPERTY = "jc.update.url";

	/**
	 * Checks on a daemon thread. A failure is printed and never stops the program.
	 */
	public static void checkForUpdate() {
		final Thread thread = new Thread(JcSmallUpdateChecker::check, "Update Check");
		thread.setDaemon(true);
		thread.start();
	}

	private static void check() {
		final String url = System.getProperty(URL_PROPERTY);
		if (url == null) {
			System.out.println("Update check skipped: no update address set (" + URL_PROPERTY + ").");
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
			final String newest = reader.readLine().trim();
			if (Arrays.compare(parse(newest), parse(JcUApp.getVersion())) > 0) {
				JcUDialog.showMessage(null, "A newer version is available: " + newest + "\nThis is version " + JcUApp.getVersion() + ".", "Update");
			} else {
				System.out.println("Version " + JcUApp.getVersion() + " is up to date.");
			}
		} catch (final Exception e) {
			System.err.println("Update check failed: " + e);
		}
	}

	private static int[] parse(final String pVersion) {
		return Arrays.stream(pVersion.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}
}
