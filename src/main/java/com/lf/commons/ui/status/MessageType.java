/*
 * Kinds of status message, each carrying the color that StatusPanel paints its text in.
 */
package com.lf.commons.ui.status;

import java.awt.Color;

public enum MessageType {
	INFO(Color.black), SUCCESS(new Color(0, 128, 0)), ERROR(Color.red);

	public final Color color;

	MessageType(Color color) {
		this.color = color;
		}
}
