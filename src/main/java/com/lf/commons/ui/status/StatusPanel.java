package com.lf.commons.ui.status;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/*
 * The status bar: a message and a progress bar
 */

public class StatusPanel extends JPanel {

	/**
	 * A space rather than an empty string keeps the label at text height when no message is shown.
	 */
	protected final JLabel messageLabel = new JLabel(" ");
	protected final JProgressBar progressBar = new JProgressBar();

	public StatusPanel() {
		super(new BorderLayout(10, 0));
		setBorder(new EmptyBorder(3, 5, 3, 5));
		add(messageLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
		}

	public JProgressBar getProgressBar() {
		return progressBar;
		}

	/*
	 * Show the message, or none for null.
	 */
	public void setMessage(String message, MessageType type) {
		messageLabel.setForeground(type.color);
		// type must not be null, even when clearing the message.
		messageLabel.setText(message != null ? message : " ");
		}
}
