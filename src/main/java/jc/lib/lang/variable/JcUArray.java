package jc.lib.lang.variable;

public final class JcUArray {
	private JcUArray() {}

	/**
	 * True when at least one item is valid: not null, and for a String also not empty.
	 */
	public static boolean isValid_any(final Object... pItems) {
		if (pItems == null) return false;
		for (final Object item : pItems)
			if (item != null && !"".equals(item)) return true;
		return false;
	}
}
