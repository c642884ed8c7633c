/*
 * Small frame that shows search progress and offers a Stop button, which sets the main class's
 * stop flag. Frequent updates are throttled; setStatus always shows at once.
 */
package jc.killdoublefiles.v3.gui.windows;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jc.killdoublefiles.v3.JcKillDoubleFiles3;

public class ProgressWindow extends JFrame {

	private static final long serialVersionUID = 3332459978892576851L;
	private final JLabel gLabStatus;
	private final JButton gBtnStop;

	public ProgressWindow() {
		setTitle("Suche Dateien...");
		// Closing this frame ends the whole program.
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		add(new JLabel("Status: "), BorderLayout.WEST);
		// pack() sizes the frame from this placeholder text, which gives room for longer status
		// strings.
		add(gLabStatus = new JLabel("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"));
		add(gBtnStop = new JButton("Stop"), BorderLayout.EAST);
		gBtnStop.addActionListener(new ActionListener() {@Override public void actionPerformed(ActionEvent pE) {
			JcKillDoubleFiles3.sStopRequested = true;
		}});

		pack();
		setVisible(true);
	}

	public void setStatus(String pText) {
		// Shown at once without throttling and without the sub status, and it leaves the throttle
		// time unchanged.
		mStatus = pText;
		gLabStatus.setText(mStatus);
	}

	/**
	 * Starts at 0, so the first frequent update always shows.
	 */
	private long mLastUpdateMs;
	private String mStatus;
	private String mSubStatus;

	public void setFrequentStatus(String pText) {
		mStatus = pText;
		updateStatus();
	}
	public void setFrequentSubStatus(String pText) {
		mSubStatus = pText;
		updateStatus();
	}
	// throttles label updates to at most one every 300 ms
	private void updateStatus() {
		final long now = System.currentTimeMillis();
		// With an update shown at 1000 ms, a call at 1200 ms only stores its text, and the next
		// call at 1350 ms shows it.
		if (now - mLastUpdateMs < 300) return;
		gLabStatus.setText(mStatus + (mSubStatus == null ? "" : ": " + mSubStatus));
		mLastUpdateMs = now;
	}

	@Override public void dispose() {
		// Raising the stop flag here makes any loop still polling it end once the window is gone.
		JcKillDoubleFiles3.sStopRequested = true;
		super.dispose();
	}

}
