/*
 * Creates, starts and returns a named thread; both overloads do the same, taking name and task in
 * either order.
 */
package jc.lib.lang.thread;

public final class JcUThread {
	private JcUThread() {}

	public static Thread start(final Runnable pRunnable, final String pName) {
		final Thread thread = new Thread(pRunnable, pName);
		thread.start();
		return thread;
	}

	public static Thread start(final String pName, final Runnable pRunnable) {
		return start(pRunnable, pName);
	}
}
