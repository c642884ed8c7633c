/*
 * Unchecked exception carrying the name of a method that has no body yet; callers need not declare
 * it.
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedMethodException extends RuntimeException {
	private static final long serialVersionUID = 7731095687452203985L;

	public JcXNotImplementedMethodException(final String pMethodName) {
		super("Method not implemented: " + pMethodName);
	}
}
