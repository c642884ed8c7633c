package jc.lib.lang;

public final class JcUObject {
	private JcUObject() {}

	/**
	 * Null-safe: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(final Object pA, final Object pB) {
		if (pA == null) return pB == null;
		return pA.equals(pB);
	}
}
