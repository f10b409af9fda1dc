package com.lf.commons.ui;

import com.lf.commons.ui.status.MessageType;
import com.lf.commons.ui.status.StatusPanel;

import javax.swing.Timer;

/*
 * Shows messages and progress in a status bar
 */

public class ProgressDisplay {

	protected final StatusPanel statusPanel = new StatusPanel();

	//Removes a timed message
	protected Timer timer = null;

	public StatusPanel getStatusPanel() {
		return statusPanel;
		}

	public void showMessage(String message, MessageType type) {
		showTimedMessage(message, type, 0);
		}

	/*
	 * Show the message; it goes away after millis, if millis is positive.
	 */
	public synchronized void showTimedMessage(String message, MessageType type, int millis) {
		// The earlier timer is stopped first so that it cannot clear this newer message.
		if(timer != null) timer.stop();
		timer = null;
		statusPanel.setMessage(message, type);
		if(millis > 0) {
			// A Swing timer, so the clearing runs on the event thread after millis milliseconds.
			timer = new Timer(millis, (e) -> statusPanel.setMessage(null, type));
			timer.setRepeats(false);
			timer.start();
			}
		}
}
