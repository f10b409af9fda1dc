/*
 * Lists the serial ports and USB devices found on this computer as radio buttons in a wizard page,
 * so the user can pick one to configure, with a fixed "custom device" entry at the end. The
 * constructor builds the widgets and wires the shared listener. The first onShow starts scan,
 * which runs in a background task: it empties the list, asks SerialPortRegistry and, if enabled,
 * UsbDeviceRegistry for entries, and adds one row per entry through addPortItem or addUsbItem. Its
 * finally block then switches the card, sets the flags, updates the wizard buttons and shows a
 * timed status message. buttonGroup, portButtons and the row count of mainPanel's GridLayout are
 * kept in step, and getSelectedCommand reads the chosen row's action command.
 */
package com.lf.battman.ports;

import com.fazecast.jSerialComm.SerialPort;
import com.lf.battman.core.AppCore;
import com.lf.battman.device.config.DeviceConfig;
import com.lf.battman.device.config.PortConfig;
import com.lf.battman.gui.MainWindow;
import com.lf.battman.hardware.KnownUsbDevice;
import com.lf.battman.hardware.SerialPortRegistry;
import com.lf.battman.hardware.UsbDeviceRegistry;
import com.lf.commons.config.Config;
import com.lf.commons.i18n.I18nText;
import com.lf.commons.i18n.I18nTexts;
import com.lf.commons.io.FileAccess;
import com.lf.commons.os.OsInfo;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.FocusRequest;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.ProgressDisplay;
import com.lf.commons.ui.status.MessageType;
import com.lf.commons.ui.widgets.LinkLabel;
import com.lf.commons.units.ConfigurableUnit;
import com.lf.commons.units.Unit;
import com.lf.commons.units.UnitConfigSupport;
import com.lf.commons.wizard.WizardController;
import com.lf.commons.wizard.WizardPage;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.Beans;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.usb.UsbDevice;

/*
 * Port select panel in the port configuration wizard
 */

public class PortSelectPanel extends JPanel
implements ConfigurableUnit, WizardPage {
	
	/**
	 * Command of the entry appended after every successful scan, so a device without a serial port
	 * or USB id can still be chosen; getSelectedCommand returns it like any port name or device
	 * id.
	 */
	public static final String CUSTOM_DEVICE_COMMAND = "CUSTOM_DEVICE";
	
	//Icon of this page
	protected static final URL PLUG_ICON_URL = PortSelectPanel.class.getResource("/com/lf/battman/resource/plug_16.png");
	
	//The button group and the list of the child buttons
	protected final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Holds the same buttons as buttonGroup in insertion order; its size sets the GridLayout row
	 * count, and element 0 receives the focus in updateState.
	 */
	protected final Vector<JRadioButton> portButtons = new Vector<JRadioButton>(0);
	
	/**
	 * Vertical pixel spacing between rows, read again each time the grid layout is rebuilt.
	 */
	protected int gap = 3;
	
	//Required references
	protected WizardController controller = null;
	/**
	 * When set, Finish stays disabled in updateState and this page becomes the only child unit.
	 */
	protected WizardPage parentUnit = null;

	//Scan task
	protected BackgroundTask scanTask = null;
	
	//Scanned flag
	protected boolean scanned = false;
	
	//The action listener for the buttons, the check box and the links
	protected PortActionListener listener = null;

	//Swing components
	protected JPanel cardPanel;
	protected JPanel boxesPanel;
	protected JPanel mainPanel;
	protected JLabel labelNone_I18N;
	protected JButton buttonRescan_I18N;
	protected JCheckBox checkBoxFilter_I18N;
	protected JPanel hintPanel;
	protected JLabel hintIcon;
	protected JTextPane textPaneHint_I18N;
	
	@I18nTexts(value = {

		@I18nText(key = "TITLE", text = "Please choose the serial port or device to configure"),
		@I18nText(key = "OVERVIEW_TEXT", text = "Choose port/device"),
		
		@I18nText(key = "SCANNING", text = "Scanning for serial ports..."),
		@I18nText(key = "SCANNING_USB", text = "Scanning for serial ports and USB devices..."),
		@I18nText(key = "SCAN_SUCCESS", text = "Found totally %ports% serial port(s)"),
		@I18nText(key = "SCAN_SUCCESS_USB", text = "Found totally %ports% serial port(s) and %devs% device(s)"),
		@I18nText(key = "SCAN_ERROR", text = "Error: serial ports could not be scanned"),
		@I18nText(key = "SCAN_ERROR_USB", text = "Error: serial ports/USB could not be scanned"),

		@I18nText(key = "TIP_WINDOW", text = "A device window already exists, please configure the port or device from within this window"),
		@I18nText(key = "ITEM_CUSTOM", text = "Custom device without serial port/USB like power switch"),
		@I18nText(key = "USB_UNKNOWN", text = "Unknown Device"),
		
		//CP210x driver inst.
		@I18nText(key = "TOOLTIP_CP210X_UART_BRIDGE", text = "<html>This USB device requires a Windows driver before it can be used.<br>Please click this link to download the Windows driver now.<br>The installation on your system requires admin rights.</html>"),
		@I18nText(key = "LINK_CP210X_UART_BRIDGE", text = "Download Windows driver"),
		
		//For Linux users
		@I18nText(key = "TOOLTIP_LINUX_DEV", text = "<html>This device requires full access rights for user %user%.<br>If it belongs to group <code>dialout</code>, please do the following (Ubuntu):<br><br>1. Add user to group: <code>usermod -a -G dialout %user%</code><br>2. Log off, then log into the system again</html>"),
		@I18nText(key = "LINK_LINUX_DEV", text = "Requires read/write access for user %user%")
	})
	public PortSelectPanel() {
		// Runs before the design-time check so a GUI designer still gets the full component tree.
		initComponents();
		
		// In a designer, localization and listener wiring are skipped because no application core
		// is running.
		if(Beans.isDesignTime()) return;
		
		AppCore.localize(this, PortSelectPanel.class);
		
		//Create a listener
		listener = new PortActionListener();
		// The listener gets a reference back to this panel before any widget can fire an event to
		// it.
		listener.setPanel(this);
		
		//Register for the button and the check box
		buttonRescan_I18N.addActionListener(listener);
		checkBoxFilter_I18N.addActionListener(listener);
		}
	
	@Override
	protected void finalize() {
		try
		{
		// Detaches every radio button from the group and empties the vector; any Throwable,
		// including one from super.finalize, is rethrown unchecked through sneakyThrow.
		super.finalize();
		
		if( buttonGroup != null) {
			for(JRadioButton jrb : portButtons) buttonGroup.remove(jrb);
		}
		if( portButtons != null) portButtons.removeAllElements();
		} catch(Throwable exc) {
			throw sneakyThrow(exc);
			}
		}

	public String getTitle() {
		return AppCore.getText(PortSelectPanel.class, "TITLE");
		}

	public String getOverviewText() {
		return AppCore.getText(PortSelectPanel.class, "OVERVIEW_TEXT");
		}
	
	public ImageIcon getIcon() {
		// The icon comes from the shared IconCache keyed by the URL string; the cast expects the
		// cache to hold an ImageIcon.
		return (ImageIcon) IconCache.getInstance().getIcon(PLUG_ICON_URL.toString());
		}
	
	public Component asComponent() {
		return this;
		}

	public void setController(WizardController controller) {
		this.controller = controller;
		}
	
	public void refresh() {
		//Call the state method
		updateState();
		}
	
	/*
	 * Change the button states.
	 */
	protected void updateState() {
		// Without a controller there are no wizard buttons to change, so nothing else runs.
		if(controller == null) return;
		
		//Change the button states
		ButtonModel model = buttonGroup.getSelection();
		// Next is enabled only while some radio button is selected.
		controller.setNextEnabled(model != null);
		// Finish also needs the absence of a parent page; with a selection and a parent set, Next
		// is true and Finish false.
		controller.setFinishEnabled((parentUnit==null) && (model!=null));
		
		// Focus goes to the first row only when the list has at least one button.
		if(!portButtons.isEmpty()) {
			//Set the focus to the first button while repainting
			new FocusRequest(portButtons.elementAt(0));
			}
		}
	
	//Not notified
	public void onDeactivate(){}
	
	/**
	 * The scanned flag limits the automatic scan to the first show; reset clears it so the next
	 * show scans again.
	 */
	public void onShow() {
		//Scan for ports with first show
		if(!scanned) scan();
		}
	
	//Not notified
	public void onActivate(){}
	public WizardPage getParentUnit() { return parentUnit; }
	/**
	 * The array has exactly one element, the parent page, or the method returns null when there is
	 * none.
	 */
	public WizardPage[] getChildUnits() { return ((parentUnit!=null)? new WizardPage[] { parentUnit } : null); }
	public Config createConfig() { return new Config(); }
	
	public void configureUnit(String dotPath, Config config) {
		// Restores the filter check box under the key "checkBoxFilter"; storeUnit writes the same
		// key, so both names must stay equal.
		UnitConfigSupport.configure(dotPath, config, checkBoxFilter_I18N, "checkBoxFilter");
		}
	
	public void storeUnit(String dotPath, Config config) {
		UnitConfigSupport.store(dotPath, config, checkBoxFilter_I18N, "checkBoxFilter");
		}
	
	public void unitRegistered(Unit unit, String dotPath){}
	
	public void unitUnregistered(Unit unit, String dotPath){}
	
	public void setParentUnit(WizardPage unit) {
		parentUnit = unit;
		}
	
	public void reset() {
		// Drops the task reference and the scanned flag without clearing the current rows; the
		// rows are replaced on the next onShow.
		scanTask = null;
		scanned = false;
		}

	/**
	 * Set the item gap.
	 * @param gap Item gap in pixels
	 */
	public void setGap(int gap) {
		this.gap = gap;
		// Rebuilds the grid with the current row count so the new gap also applies to rows already
		// added.
		mainPanel.setLayout(new GridLayout(portButtons.size(), 1, 0, this.gap));
		}

	/*
	 * Add a radio button to the box panel. Very simple.
	 */
	protected void addPortItem(String command, String label, boolean enabled, LinkLabel linkLabel) {
		// The new row is not yet in portButtons, so the grid needs size+1 rows; with 2 buttons
		// present it becomes 3 rows.
		mainPanel.setLayout(new GridLayout(portButtons.size()+1, 1, 0, gap));

		//Item panel
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		//Button
		//Create a label on a button
		JRadioButton jrb = new JRadioButton(label);
		jrb.setEnabled(enabled);
		// scan disables a port only when a PortConfig exists, so a disabled port gets the tip
		// about an existing device window.
		if(!jrb.isEnabled()) jrb.setToolTipText(AppCore.getText(PortSelectPanel.class, "TIP_WINDOW"));

		//Set properties
		jrb.setActionCommand(command);
		jrb.addActionListener(listener);
		jrb.setName(command);

		panel.add(jrb);

		//Icon
		SerialPortRegistry portRegistry = SerialPortRegistry.getInstance();
		// The info icon with the port description appears only when the registry knows the command
		// as a port.
		SerialPort portObject = portRegistry.getPort(command);

		if(portObject != null) {
			JLabel jl = new JLabel();
			jl.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/about_16.png")));
			jl.setToolTipText(portRegistry.getDescription(portObject));
			panel.add(jl);
			}
		
		//Link?
		if(linkLabel!=null) panel.add(linkLabel);

		//Add it
		buttonGroup.add(jrb);
		// The row goes into the panel and the button into the group before portButtons grows, so
		// the size read at the top still excluded this row.
		mainPanel.add(panel);
	
		//Remember button
		portButtons.addElement(jrb);
		}

	/*
	 * Add a radio button to the box panel. Very simple.
	 * Return a label associated to the USB device.
	 */
	protected JLabel addUsbItem(String command, String label, boolean enabled, LinkLabel linkLabel) {
		// Same row-count rule as addPortItem: current button count plus the row being added.
		mainPanel.setLayout(new GridLayout(portButtons.size()+1, 1, 0, gap));

		//For the icon, if any
		JLabel iconLabel = null;

		//Item panel
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		//Button
		//Create a label on a button
		JRadioButton jrb = new JRadioButton(label);
		jrb.setEnabled(enabled);
		// An unsupported device is disabled as well, but only a configured one has a device window
		if(!jrb.isEnabled() && DeviceConfig.find(AppCore.getInstance().getMainWindow().getConfig(), command, false) != null)
			jrb.setToolTipText(AppCore.getText(PortSelectPanel.class, "TIP_WINDOW"));

		//Set properties
		jrb.setActionCommand(command);
		jrb.addActionListener(listener);
		jrb.setName(command);

		panel.add(jrb);

		//Icon
		UsbDeviceRegistry usbRegistry = UsbDeviceRegistry.getInstance();
		// The about icon shows the registry's description and is added only if the id resolves to
		// a device.
		UsbDevice deviceObject = usbRegistry.getDevice(command);

		if(deviceObject != null) {
			//Associate an about icon
			iconLabel = new JLabel();
			iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/about_16.png")));
			iconLabel.setToolTipText(usbRegistry.getDescription(deviceObject));
			panel.add(iconLabel);
			}
		
		//The link?
		if(linkLabel!=null) panel.add(linkLabel);

		//Add it
		buttonGroup.add(jrb);
		mainPanel.add(panel);
	
		//Remember button
		portButtons.addElement(jrb);

		//Return the icon for further use
		return iconLabel;
		}
	
	/*
	 * Define and run the scan task.
	 */
	protected void scan() {
		// The task needs the controller for its progress display and for the Next and Finish
		// buttons.
		if(controller == null) return;
		
		// The body runs as a minimum-priority background task; its finally block runs on success
		// and on failure and always clears scanTask and sets scanned.
		scanTask = BackgroundTask.create(Thread.MIN_PRIORITY, null,
			() -> {
				//The result
				boolean result = false;
				
				//The serial port list
				List<String> spList = null;
				
				//The USB device list
				List<String> usbList = null;

				//The progress manager
				ProgressDisplay progress = null;
				
				//MainWindow
				MainWindow mainWindow = AppCore.getInstance().getMainWindow();
				
				//USB registry
				UsbDeviceRegistry usbRegistry = UsbDeviceRegistry.getInstance();
				// Read once, so the USB scan, the scanning text and the final message all follow
				// the same setting.
				boolean usbEnabled = usbRegistry.isEnabled();
				
				try
				{
				//Clean up
				mainPanel.removeAll();
				buttonGroup.clearSelection();
				portButtons.removeAllElements();
				
				//Get the progress
				progress = controller.getProgress();
				
				//Disable the button and update state
				buttonRescan_I18N.setEnabled(false);
				// Next and Finish stay off while the list is rebuilt; updateState turns them back
				// on in the finally block.
				controller.setNextEnabled(false);
				controller.setFinishEnabled(false);
				
				//Scanning...
				if(progress != null) {
					// The progress bar is indeterminate until the finally block resets it.
					progress.getStatusPanel().getProgressBar().setIndeterminate(true);
					progress.showMessage((usbEnabled ? AppCore.getText(PortSelectPanel.class, "SCANNING_USB") 
							: AppCore.getText(PortSelectPanel.class, "SCANNING")),
					MessageType.INFO);
					}

				//Get list
				SerialPortRegistry portRegistry = SerialPortRegistry.getInstance();
				// The registry must scan before getPortNames returns the fresh list.
				portRegistry.scan();
				spList = portRegistry.getPortNames();

				//Scan the serial ports
				spList.forEach(
					(String s) -> {
						//Does a config for this port exist?
						PortConfig conf = PortConfig.find(mainWindow.getConfig(), s, false);
						
						//Get device name
						String name = (conf != null? conf.getDeviceName() : null);
						
						//Do not allow selection if active
						boolean enabled = (conf == null);
						
						//Text
						String text = s + (name!=null ? "  [" + name +"]" : "");
						
						//Linux access link?
						LinkLabel linkLabel = null;
						
						//Linux requires to take additional measures for some platforms/devs
						if(OsInfo.isLinux()) {
							// On Linux, a port file without read and write access gets a link row
							// explaining the group membership needed.
							if(!FileAccess.canReadWrite(s)) linkLabel = createLinuxDevLink();
							}
						
						//Add item
						addPortItem(s, text, enabled, linkLabel);
						});
				
				//Scan USB devices?
				if(usbEnabled) {
					// USB ids are read only after the registry has rescanned.
					usbRegistry.scan();
					usbList = usbRegistry.getDeviceIds();
				
					usbList.forEach(
						(String s) -> {
							//Device name
							String devName = null;
							
							//Does a config for this device exist?
							DeviceConfig devConf = DeviceConfig.find(mainWindow.getConfig(), s, false);
							if(devConf != null) devName = devConf.getDeviceName(); 
							
							//The link, if any
							LinkLabel linkLabel = null;
							
							//Label for recognized USB
							String knownLabel = null;
							
							//CP210x device is a bit tricky
							boolean isCp210x = false;
							
							//Recognized device?
							boolean recognized = false, usable = false;
							// A device in KnownUsbDevice is shown in blue and is both recognized
							// and usable.
							UsbDevice usbDevice = usbRegistry.getDevice(s);
							if(usbDevice != null) {
								KnownUsbDevice knownDevice = KnownUsbDevice.lookup(usbDevice);
								if(knownDevice != null) {
									knownLabel = "<font color=\"blue\">" + knownDevice.getName() + "</font>";
									recognized = usable = true;
									}
								
								//Check for a CP210x UART bridge
								if(knownLabel == null && usbRegistry.getProductName(usbDevice) != null) {
									isCp210x = "CP210x UART Bridge".equals(usbRegistry.getProductName(usbDevice));
									// On Windows a product named "CP210x UART Bridge" counts as
									// recognized but not usable, so it passes the filter but stays
									// disabled and gets the driver link.
									if(OsInfo.isWindows() && isCp210x) {
										//Display a link for Windows
										knownLabel = "<font color=\"blue\">" + usbRegistry.getProductName(usbDevice) + "</font>";
										recognized = true;
										usable = false;
										}
									else knownLabel = "<font color=\"gray\">" + usbRegistry.getProductName(usbDevice) + "</font>";
									}
								}

							//Add only if not filtered
							if(!checkBoxFilter_I18N.isSelected() || recognized) {

								// Devices without a known or product name get the localized
								// "unknown" text in gray.
								if(knownLabel == null)
									knownLabel = "<font color=\"gray\">" + AppCore.getText(PortSelectPanel.class, "USB_UNKNOWN") + "</font>";

								//Do not allow selection if active
								boolean enabled = (devConf == null) && usable;
								
								//Text
								String text = "<html>USB " + knownLabel + (devName != null ? "  [" + devName + "]" : "") + "</html>";
							
								//The CP210x link?
								if(OsInfo.isWindows() && isCp210x) {
									linkLabel = createCp210xLink();
									}

								//Add item
								addUsbItem(s, text, enabled, linkLabel);
								}
							});
					}
				
				//Always add last custom device
				addPortItem(CUSTOM_DEVICE_COMMAND, AppCore.getText(PortSelectPanel.class, "ITEM_CUSTOM"), true, null);
				
				//Set result
				result = true;
				} catch(Throwable exc) {
					// The exception is only printed; the user sees the error message from the
					// finally block.
					exc.printStackTrace();
					} finally {
						//Show the boxes or the message
						if(!portButtons.isEmpty()) {
							((CardLayout) cardPanel.getLayout()).show(cardPanel, "boxes");
							}
						else {
							//Message
							((CardLayout) cardPanel.getLayout()).show(cardPanel, "label");
							}

						//Clear
						scanTask = null;
						// Set even after a failure, so onShow does not retry on its own.
						scanned = true;
				
						//Stop
						if(progress != null) {
							progress.getStatusPanel().getProgressBar().setIndeterminate(false);
							}

						//Update states
						buttonRescan_I18N.setEnabled(true);
						// The selection was cleared at the start, so Next stays disabled here
						// until the user picks a row.
						updateState();

						//Final message
						if(progress != null) {
							if(result) {
								if(usbEnabled) {
									// The counts come from the registry lists, not from the rows:
									// 2 ports and 5 USB ids with 3 filtered out still report 5
									// devices, and the custom entry is never counted.
									progress.showTimedMessage(AppCore.getFormattedText(PortSelectPanel.class, "SCAN_SUCCESS_USB",
										new String[] { "(%ports%)", "(%devs%)" },
										new String[] { String.valueOf(spList.size()), String.valueOf(usbList.size()) }),
									MessageType.SUCCESS, 15000);
									}
								else {
									progress.showTimedMessage(AppCore.getFormattedText(PortSelectPanel.class, "SCAN_SUCCESS",
										new String[] { "(%ports%)" },
										new String[] { String.valueOf(spList.size()) }),
									MessageType.SUCCESS, 15000);
									}
								}
							else {
								// Error messages stay 30000 ms, twice as long as the 15000 ms
								// success messages.
								if(usbEnabled) progress.showTimedMessage(AppCore.getText(PortSelectPanel.class, "SCAN_ERROR_USB"), MessageType.ERROR, 30000);
								else progress.showTimedMessage(AppCore.getText(PortSelectPanel.class, "SCAN_ERROR"), MessageType.ERROR, 30000);
								}
							}

						// The port list is cleared only after the message has used its size.
						if(spList != null) spList.clear();
						}
				}, null);
		
		//Set and run
		scanTask.start();
		}

	/*
	 * Return the selected item.
	 * @return The radio button command of the selected item or null if nil.
	 */
	public String getSelectedCommand() {
		//Just the selection
		ButtonModel model = buttonGroup.getSelection();
		// The command is a port name, a USB device id or CUSTOM_DEVICE_COMMAND, since each row's
		// button uses that value as its action command.
		return (model!=null ? model.getActionCommand() : null);
		}
	
	/**
	 * The link does not open its URI on click; the shared listener receives its "CP210xUARTBridge"
	 * action command instead, and any exception from setting the URI is ignored.
	 */
	private LinkLabel createCp210xLink() {
		LinkLabel linkLabel = new LinkLabel();
		linkLabel.setText(AppCore.getText(PortSelectPanel.class, "LINK_CP210X_UART_BRIDGE"));
		linkLabel.setToolTipText(AppCore.getText(PortSelectPanel.class, "TOOLTIP_CP210X_UART_BRIDGE"));
		linkLabel.setLinkStyle(true);
		linkLabel.setOpenOnClick(false);
		linkLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		linkLabel.setActionCommand("CP210xUARTBridge");
		try { linkLabel.setUri(new VFSURI("dummy://test")); } catch(Exception ign) {}
		linkLabel.addActionListener(listener);
		return linkLabel;
		}
	
	private LinkLabel createLinuxDevLink() {
		LinkLabel linkLabel = new LinkLabel();
		// The current user name replaces the "(%user%)" pattern in both the link text and its
		// tooltip.
		linkLabel.setText(AppCore.getFormattedText(PortSelectPanel.class, "LINK_LINUX_DEV", new String[] { "(%user%)" }, new String[] { OsInfo.getUserName() }));
		linkLabel.setToolTipText(AppCore.getFormattedText(PortSelectPanel.class, "TOOLTIP_LINUX_DEV", new String[] { "(%user%)" }, new String[] { OsInfo.getUserName() }));
		linkLabel.setLinkStyle(true);
		linkLabel.setOpenOnClick(false);
		linkLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		// "LinuxDev" is the command the shared listener sees when this link is clicked.
		linkLabel.setActionCommand("LinuxDev");
		try { linkLabel.setUri(new VFSURI("dummy://test")); } catch(Exception ign) {}
		linkLabel.addActionListener(listener);
		return linkLabel;
		}

	/**
	 * Builds a three-row table: the scrollable card area fills the space, then the Rescan and
	 * filter row, then the hint strip.
	 */
	private void initComponents() {
		JScrollPane scrollPane = new JScrollPane();
		cardPanel = new JPanel();
		boxesPanel = new JPanel();
		mainPanel = new JPanel();
		labelNone_I18N = new JLabel();
		JPanel buttonsPanel = new JPanel();
		buttonRescan_I18N = new JButton();
		checkBoxFilter_I18N = new JCheckBox();
		hintPanel = new JPanel();
		hintIcon = new JLabel();
		textPaneHint_I18N = new JTextPane();

		//======== this ========
		setBorder(null);
		setName("this");
		setLayout(new TableLayout(new double[][] {
			{TableLayout.FILL},
			{TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED}}));

		//======== scrollPane ========
		{
			scrollPane.setViewportBorder(null);
			scrollPane.setBorder(null);
			scrollPane.setName("scrollPane");

			//======== panelSurrounder ========
			{
				cardPanel.setBorder(new EmptyBorder(20, 35, 10, 35));
				cardPanel.setName("panelSurrounder");
				// The card names "boxes" and "label" are the ones scan switches between when it
				// finishes.
				cardPanel.setLayout(new CardLayout());

				//======== panelBoxes ========
				{
					boxesPanel.setName("panelBoxes");
					boxesPanel.setLayout(new BorderLayout());

					//======== panelMain ========
					{
						mainPanel.setBorder(null);
						mainPanel.setName("panelMain");
						// The 10-row grid is only a starting value; the first added row replaces
						// it with a grid sized to the button count.
						mainPanel.setLayout(new GridLayout(10, 1, 0, gap));
					}
					boxesPanel.add(mainPanel, BorderLayout.NORTH);
				}
				cardPanel.add(boxesPanel, "boxes");

				//---- labelNone_I18N ----
				labelNone_I18N.setText("<html><b>&lt;No serial ports or USB devices&gt;</b></html>");
				labelNone_I18N.setVerticalAlignment(SwingConstants.TOP);
				labelNone_I18N.setToolTipText("Sorry, not a single serial port or USB device could be found on this computer. Consider attaching a supported USB serial port.");
				labelNone_I18N.setName("labelNone_I18N");
				cardPanel.add(labelNone_I18N, "label");
			}
			scrollPane.setViewportView(cardPanel);
		}
		add(scrollPane, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//======== buttonsPanel ========
		{
			buttonsPanel.setBorder(new EmptyBorder(0, 15, 10, 15));
			buttonsPanel.setName("panelButtons");
			buttonsPanel.setLayout(new BorderLayout());

			//---- buttonRescan_I18N ----
			buttonRescan_I18N.setText("Rescan");
			buttonRescan_I18N.setToolTipText("Click here to refresh the list of serial ports and devices");
			buttonRescan_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/refresh_16.png")));
			buttonRescan_I18N.setName("buttonRescan_I18N");
			buttonsPanel.add(buttonRescan_I18N, BorderLayout.EAST);

			//---- checkBoxFilter_I18N ----
			checkBoxFilter_I18N.setText("Show only supported devices");
			// The filter starts on, so unsupported USB devices are hidden unless the stored
			// configuration turns it off.
			checkBoxFilter_I18N.setSelected(true);
			// "Filter" is the action command the shared listener receives from this check box.
			checkBoxFilter_I18N.setActionCommand("Filter");
			checkBoxFilter_I18N.setVerticalAlignment(SwingConstants.BOTTOM);
			checkBoxFilter_I18N.setName("checkBoxFilter_I18N");
			buttonsPanel.add(checkBoxFilter_I18N, BorderLayout.WEST);
		}
		add(buttonsPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//======== panelHint ========
		{
			hintPanel.setBackground(Color.white);
			hintPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
			hintPanel.setName("panelHint");
			// Columns: 5 px margin, icon, 15 px gap, text; rows: 5 px margin and a fixed 70 px
			// text height.
			hintPanel.setLayout(new TableLayout(new double[][] {
				{5, TableLayout.PREFERRED, 15, TableLayout.FILL},
				{5, 70}}));

			//---- labelIcon ----
			hintIcon.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/about_32.png")));
			hintIcon.setVerticalAlignment(SwingConstants.TOP);
			hintIcon.setBorder(new EmptyBorder(5, 0, 0, 0));
			hintIcon.setName("labelIcon");
			hintPanel.add(hintIcon, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- textPaneHint_I18N ----
			textPaneHint_I18N.setText("The list contains the serial ports and devices found on your computer. Click the \"Rescan\" button to refresh this list e.g. if USB ports have been attached lately. Please choose a free port or device and continue with \"Next\". If a device window already exists then it cannot be configured here. Recognized USB devices are highlighted, only supported USB devices are usable.");
			textPaneHint_I18N.setEditable(false);
			textPaneHint_I18N.setName("textPaneHint_I18N");
			hintPanel.add(textPaneHint_I18N, new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(hintPanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}

	/*
	 * Rethrow any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the original Throwable propagates unwrapped even if
		// it is checked; the return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
		}
}
