package jc.lib.lang.app;

public final class JcUApp {
	private JcUApp() {}

	private static JcAppInfo sAppInfo;

	/**
	 * Reads and keeps the @JcAppInfo of the class that calls this, and prints it.
	 */
	public static void init() {
		final Class<?> app = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		sAppInfo = app.getAnnotation(JcAppInfo.class);
		System.out.println(sAppInfo.aTitle() + " v" + getVersion() + " (" + sAppInfo.eVState() + ", released "
				+ String.format("%d-%02d-%02d", sAppInfo.fRelYr(), sAppInfo.gRelMth(), sAppInfo.hRelDy()) + ")");
	}

	/**
	 * major.minor.sec
	 */
	public static String getVersion() {
		return sAppInfo.bVMjr() + "." + sAppInfo.cVMnr() + "." + sAppInfo.dVSec();
	}
}
