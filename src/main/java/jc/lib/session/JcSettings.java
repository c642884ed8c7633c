/*
 * Stores string values under a preferences node built from a class's package and simple name, so
 * each class passed in gets its own key space.
 */
package jc.lib.session;

import java.util.prefs.Preferences;

/**
 * Values kept across runs in java.util.prefs, one node per class.
 */
public class JcSettings {

	private final Preferences mPreferences;

	public JcSettings(final Class<?> pClass) {
		this.mPreferences = Preferences.userNodeForPackage(pClass).node(pClass.getSimpleName());
	}

	public String loadString(final String pKey, final String pDefault) {
		// Returns pDefault when the key was never saved.
		return this.mPreferences.get(pKey, pDefault);
	}

	public void saveString(final String pKey, final String pValue) {
		this.mPreferences.put(pKey, pValue);
	}
}
