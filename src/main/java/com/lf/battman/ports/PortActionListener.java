/*
 * Routes the port page's action events. A radio button as the source makes the panel refresh, and
 * two known commands either show a help message or open a driver page in the browser. Every other
 * command rescans. setPanel must be called before the first event that uses the panel.
 */
package com.lf.battman.ports;

import com.lf.battman.core.AppCore;
import com.lf.commons.os.OsInfo;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/*
 * Action listener of the port select panel: the port buttons, Rescan, the filter and the links
 */

public class PortActionListener implements ActionListener {

	protected static final String CP210X_DRIVER_URL = "https://www.silabs.com/developers/usb-to-uart-bridge-vcp-drivers";

	protected PortSelectPanel panel = null;

	public void setPanel(PortSelectPanel panel) {
		this.panel = panel;
		}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(e.getSource() instanceof JRadioButton) panel.refresh();
		else if("LinuxDev".equals(command)) {
			// "(%user%)" is a regular expression whose group matches the literal placeholder,
			// which is replaced by the login name.
			JOptionPane.showMessageDialog(panel, AppCore.getFormattedText(PortSelectPanel.class, "TOOLTIP_LINUX_DEV",
				new String[] { "(%user%)" }, new String[] { OsInfo.getUserName() }));
			}
		else if("CP210xUARTBridge".equals(command)) {
			// Failures, such as a desktop without browse support, are only printed.
			try { Desktop.getDesktop().browse(URI.create(CP210X_DRIVER_URL)); } catch(Exception exc) { exc.printStackTrace(); }
			}
		//Rescan and Filter
		else panel.scan();
		}
}
