package com.lf.commons.ui;

import java.awt.Component;

import javax.swing.SwingUtilities;

/*
 * Ask the focus for a component on the event thread
 */

public class FocusRequest implements Runnable {

	protected final Component component;

	public FocusRequest(Component component) {
		this.component = component;
		// Creating the object is the whole request, and it may be made from any thread.
		SwingUtilities.invokeLater(this);
		}

	public void run() {
		component.requestFocusInWindow();
		}
}
