/*
 * A JLabel that acts as a hyperlink. A mouse click becomes an ActionEvent with the current action
 * command and is sent to each listener in the order added. Then, if open-on-click is on and a URI
 * is set, the URI is opened in the desktop browser. setLinkStyle changes only the look and is
 * independent of the click behaviour.
 */
package com.lf.commons.ui.widgets;

import com.lf.vfslib.net.VFSURI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;

/*
 * A label that works like a link: a click is sent to the action listeners, and opens the URI
 * when open-on-click is on.
 */

public class LinkLabel extends JLabel {

	/**
	 * Listeners are kept in registration order; a listener added twice is called twice per click.
	 */
	protected final Vector<ActionListener> listeners = new Vector<ActionListener>(0);
	protected String actionCommand = null;
	protected VFSURI uri = null;
	protected boolean openOnClick = true;

	public LinkLabel() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ActionEvent event = new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, actionCommand);
				for(ActionListener listener : listeners) listener.actionPerformed(event);
				if(openOnClick && uri != null) {
					// Listeners have already run by this point; an I/O failure or missing browse
					// support is printed, not thrown.
					try { Desktop.getDesktop().browse(uri.toURI()); } catch(IOException | UnsupportedOperationException exc) { exc.printStackTrace(); }
					}
				}
			});
		}

	/*
	 * Blue, underlined and with a hand cursor, or plain.
	 */
	public void setLinkStyle(boolean linkStyle) {
		setForeground(linkStyle ? Color.blue : null);
		// An underline value of -1 removes the underline when the style is off; a number is passed
		// because Map.of rejects null values.
		setFont(getFont().deriveFont(Map.of(TextAttribute.UNDERLINE, linkStyle ? TextAttribute.UNDERLINE_ON : -1)));
		// A null cursor makes the label use its parent's cursor again.
		setCursor(linkStyle ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
		}

	public void setOpenOnClick(boolean openOnClick) {
		this.openOnClick = openOnClick;
		}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
		}

	public void setUri(VFSURI uri) {
		this.uri = uri;
		}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
		}
}
