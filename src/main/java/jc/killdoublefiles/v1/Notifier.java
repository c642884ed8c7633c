/*
 * Counts pings and prints the message with the running total on each mSteps-th ping; forcePing
 * prints the total at any time without touching the step count.
 */
package jc.killdoublefiles.v1;

public class Notifier {

	final int		mSteps;
	final String	mMessage;
	long			mCounter	= 0;
	int				mSubCounter	= 0;

	public Notifier(final String pMessage, final int pSteps) {
		this.mSteps = pSteps;
		this.mMessage = pMessage;
	}

	public void ping() {
		++this.mCounter;
		++this.mSubCounter;
		// With mSteps of 0 or less, every ping prints.
		if (this.mSubCounter>=this.mSteps) {
			this.mSubCounter = 0;
			System.out.println(this.mMessage+this.mCounter);
		}
	}

	public void forcePing() {
		System.out.println(this.mMessage+this.mCounter);

	}

}
