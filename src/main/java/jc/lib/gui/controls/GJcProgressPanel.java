/*
 * update maps the fraction onto the bar's 0..STEPS range. When speed display is on, it appends a
 * rate taken from the previous call's time and fraction, then stores both for the next call.
 * setInfoText replaces only the text and leaves that stored state alone.
 */
package jc.lib.gui.controls;

import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * A progress bar that shows a text, by default followed by how fast the progress moved since the
 * last update.
 */
public class GJcProgressPanel extends JProgressBar {
	private static final long serialVersionUID = -5321986425364738871L;

	/**
	 * Resolution of the bar: a fraction of 0.5 becomes value 500.
	 */
	private static final int STEPS = 1000;

	private boolean	mUpdateSpeedEnabled	= true;
	/**
	 * The first rate is measured from construction time and from progress 0.
	 */
	private long	mLastUpdateMs		= System.currentTimeMillis();
	private float	mLastProgress		= 0;

	public GJcProgressPanel() {
		super(0, STEPS);
		this.setStringPainted(true);
		this.setString("");
	}

	/**
	 * @param pProgress 0 to 1
	 */
	public void update(final float pProgress, final String pText) {
		this.setValue((int) (pProgress * STEPS));
		final long now = System.currentTimeMillis();
		// The time check avoids a division by zero when two updates land in the same millisecond.
		// The text then shows without a rate.
		if (this.mUpdateSpeedEnabled && now > this.mLastUpdateMs) {
			// Example: going from 0.20 to 0.25 in 500 ms gives 100000 × 0.05 / 500 = 10.0 %/s.
			this.setString(pText + String.format(" (%.1f %%/s)", 100_000 * (pProgress - this.mLastProgress) / (now - this.mLastUpdateMs)));
		} else {
			this.setString(pText);
		}
		this.mLastUpdateMs = now;
		this.mLastProgress = pProgress;
	}

	public void setInfoText(final String pText) {
		this.setString(pText);
	}

	public void setUpdateSpeedEnabled(final boolean pEnabled) {
		this.mUpdateSpeedEnabled = pEnabled;
	}

	public void setMinPrefSize(final int pMinWidth, final int pMinHeight, final int pPrefWidth, final int pPrefHeight) {
		this.setMinimumSize(new Dimension(pMinWidth, pMinHeight));
		this.setPreferredSize(new Dimension(pPrefWidth, pPrefHeight));
	}
}
