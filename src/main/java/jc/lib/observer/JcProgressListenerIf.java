package jc.lib.observer;

public interface JcProgressListenerIf<T> {

	void update(JcProgessType pType, long pDone, long pTotal, T pMessageObject);

	default void update_complete() {
		// nothing to do unless the listener wants to know
	}
}
