/*
 * Unchecked exception for a value that no branch handles; its message names the value.
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedCaseException extends RuntimeException {
	private static final long serialVersionUID = -4139560021861425466L;

	public JcXNotImplementedCaseException(final Object pCase) {
		super("Case not implemented: " + pCase);
	}
}
