package jc.lib;

public final class Jc {
	private Jc() {}

	/**
	 * Not null and not blank.
	 */
	public static boolean isValid(final String pText) {
		return pText != null && !pText.isBlank();
	}
}
