package jc.lib.lang;

import java.util.Objects;

public final class JcUObject {
	private JcUObject() {}

	/**
	 * Null-safe: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(final Object pA, final Object pB) {
		return Objects.equals(pA, pB);
	}
}
