/*
 * Builds the top-level frame, loads the settings from a properties file under the user's home
 * directory when it is constructed, and runs the port wizard from its button. Before each run the
 * wizard page is reset and configured from the Config under the portSelect path. Only Finish
 * stores the page back into the Config, writes the whole Config to the file and shows the selected
 * command in the label. Cancel leaves both the Config and the file untouched.
 */
package com.lf.battman.gui;

import com.lf.battman.ports.PortSelectPanel;
import com.lf.commons.config.Config;
import com.lf.commons.wizard.WizardDialog;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/*
 * The main window: opens the port wizard and shows the chosen port or device
 */

public class MainWindow extends JFrame {

	//Dot path of the port page in the Config
	protected static final String PORT_SELECT_PATH = "portSelect";

	protected final File configFile = new File(System.getProperty("user.home"), ".battman/config.properties");
	protected final Config config = new Config();
	protected final PortSelectPanel portSelectPanel = new PortSelectPanel();
	protected final JButton buttonPorts = new JButton("Configure port...");
	protected final JLabel labelPort = new JLabel("No port chosen");

	public MainWindow() {
		super("Battery Manager");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// A missing file leaves the Config empty, and a read failure is only printed, so the
		// window opens either way.
		if(configFile.isFile()) {
			try(InputStream in = new FileInputStream(configFile)) {
				config.load(in);
				} catch(IOException exc) {
					exc.printStackTrace();
					}
			}
		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		add(buttonPorts);
		add(labelPort);
		buttonPorts.addActionListener((e) -> openPortWizard());
		setSize(500, 150);
		setLocationRelativeTo(null);
		}

	public Config getConfig() {
		return config;
		}

	/*
	 * Run the port wizard; on Finish, store the page and show its selection.
	 */
	protected void openPortWizard() {
		// Reset comes first so the page drops the state of the previous run, and configureUnit
		// then restores what an earlier Finish stored under the same path.
		portSelectPanel.reset();
		portSelectPanel.configureUnit(PORT_SELECT_PATH, config);
		WizardDialog dialog = new WizardDialog(this, "Port configuration");
		if(!dialog.run(portSelectPanel)) return;
		portSelectPanel.storeUnit(PORT_SELECT_PATH, config);
		// mkdirs creates the .battman directory on the first save; without it the FileOutputStream
		// would fail because the directory does not exist.
		configFile.getParentFile().mkdirs();
		try(OutputStream out = new FileOutputStream(configFile)) {
			config.store(out, null);
			} catch(IOException exc) {
				JOptionPane.showMessageDialog(this, exc.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
		labelPort.setText("Port: " + portSelectPanel.getSelectedCommand());
		}
}
