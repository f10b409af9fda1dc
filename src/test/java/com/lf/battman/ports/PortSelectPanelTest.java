/*
 * Drives the port page through a real WizardDialog and the AppCore main window. It checks the
 * order and state of the listed serial ports and USB devices, the status messages, the Next and
 * Finish rules, the stored filter setting and the localized texts. The USB devices follow the
 * stub.usb.devices system property set by each test. The serial ports are those of the machine, so
 * the expected lists are built from SerialPortRegistry. Scans run on BackgroundTask threads, so
 * the tests call await after any action that may start one.
 */
package com.lf.battman.ports;

import static org.junit.Assert.*;

import com.lf.battman.core.AppCore;
import com.lf.battman.gui.MainWindow;
import com.lf.battman.hardware.SerialPortRegistry;
import com.lf.commons.config.Config;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.wizard.WizardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The port page in the project's wizard dialog, with the main window of AppCore and USB devices
 * of the stand-in in stubs/
 */

public class PortSelectPanelTest {

	static final String CUSTOM = PortSelectPanel.CUSTOM_DEVICE_COMMAND;
	static final String HID = "16c0-05df@1";
	static MainWindow mainWindow;

	@BeforeClass
	public static void start() throws Exception {
		// Set before AppCore starts, so the configFile that MainWindow computes at construction
		// points into a fresh temporary directory with no config file.
		System.setProperty("user.home", Files.createTempDirectory("battman").toString());
		AppCore.main(new String[0]);
		// The empty task runs after main's queued task, so the window exists before getInstance is
		// read.
		SwingUtilities.invokeAndWait(() -> {});
		mainWindow = AppCore.getInstance().getMainWindow();
		// A single scan keeps ports() returning the same list in every test.
		SerialPortRegistry.getInstance().scan();
	}

	@Before
	public void clear() {
		mainWindow.getConfig().clear();
		// The default device list, which tests needing other devices override before they create
		// the panel.
		System.setProperty("stub.usb.devices", "16c0:05df,0403:6001:FT232R USB UART,1234:5678");
	}

	@Test
	public void scansOnFirstShowAndAgainAfterReset() throws Exception {
		System.setProperty("stub.usb.devices", "16c0:05df");
		PortSelectPanel panel = new PortSelectPanel();
		WizardDialog dialog = show(panel);
		assertEquals(expected(HID), commands(panel));
		// The device count is 1 here because the property lists a single device.
		assertEquals("Found totally " + ports().size() + " serial port(s) and 1 device(s)", status(dialog));
		JRadioButton first = panel.portButtons.get(0);
		// A second onShow keeps the same buttons, so no new list is built; after reset, the next
		// onShow builds new ones.
		panel.onShow();
		await();
		assertSame(first, panel.portButtons.get(0));
		panel.reset();
		panel.onShow();
		await();
		assertNotSame(first, panel.portButtons.get(0));
	}

	@Test
	public void usbDevicesAreListedByRecognition() throws Exception {
		PortSelectPanel panel = new PortSelectPanel();
		// Clearing the filter before the page is shown lets the unrecognized devices appear as
		// well.
		panel.checkBoxFilter_I18N.setSelected(false);
		show(panel);
		assertEquals(expected(HID, "0403-6001@2", "1234-5678@3"), commands(panel));
		// A recognized device is blue and enabled; the others are gray and disabled, and a device
		// with no product string is shown as Unknown Device without a tool tip.
		assertEntry(panel, HID, "<font color=\"blue\">USB HID Charger", true);
		assertEntry(panel, "0403-6001@2", "<font color=\"gray\">FT232R USB UART", false);
		assertEntry(panel, "1234-5678@3", "<font color=\"gray\">Unknown Device", false);
		assertNull(radio(panel, "1234-5678@3").getToolTipText());
	}

	@Test
	public void configuredPortsAndDevicesAreDisabled() throws Exception {
		Config config = mainWindow.getConfig();
		// A name under device.<id>.name or port.<name>.name marks the entry as configured, so it
		// shows the name in brackets and is disabled; the custom entry stays enabled.
		config.setProperty("device." + HID + ".name", "Charger 2");
		for(String port : ports()) config.setProperty("port." + port + ".name", "Charger 1");
		PortSelectPanel panel = new PortSelectPanel();
		show(panel);
		assertEntry(panel, HID, "[Charger 2]", false);
		assertTrue(radio(panel, HID).getToolTipText().startsWith("A device window already exists"));
		for(String port : ports()) assertEntry(panel, port, port + "  [Charger 1]", false);
		assertEntry(panel, CUSTOM, "Custom device", true);
	}

	@Test
	public void filterClickRescansAndIsStoredOnFinishForTheNextStart() throws Exception {
		// The wizard is opened through the main window's button, so the page is reset and
		// configured from the Config as in a real run.
		WizardDialog dialog = openWizard(mainWindow);
		PortSelectPanel panel = find(dialog, PortSelectPanel.class, (p) -> true);
		assertEquals(expected(HID), commands(panel));
		click(panel.checkBoxFilter_I18N);
		await();
		assertEquals(expected(HID, "0403-6001@2", "1234-5678@3"), commands(panel));
		click(radio(panel, CUSTOM));
		click(button(dialog, "Finish"));
		// The label changes only after the modal run returns on the event thread, so the test
		// polls for it.
		waitFor(() -> find(mainWindow, JLabel.class, (l) -> l.getText().endsWith(CUSTOM)));
		Properties saved = new Properties();
		try(InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".battman/config.properties"))) {
			saved.load(in);
		}
		// Confirms that the filter state reached the file on disk under the portSelect path.
		assertEquals("false", saved.getProperty("portSelect.checkBoxFilter"));

		//A restart reads the file
		MainWindow restarted = new MainWindow();
		dialog = openWizard(restarted);
		assertFalse(find(dialog, PortSelectPanel.class, (p) -> true).checkBoxFilter_I18N.isSelected());
		click(button(dialog, "Cancel"));
		restarted.dispose();
	}

	@Test
	public void selectionEnablesNextAndFinishUnlessAPageFollows() throws Exception {
		PortSelectPanel panel = new PortSelectPanel();
		WizardDialog dialog = show(panel);
		AbstractButton next = button(dialog, "Next >"), finish = button(dialog, "Finish");
		// Nothing is selected yet, so both buttons are off.
		assertFalse(next.isEnabled() || finish.isEnabled());
		for(String command : expected(HID)) {
			click(radio(panel, command));
			assertEquals(command, panel.getSelectedCommand());
			assertTrue(next.isEnabled() && finish.isEnabled());
		}
		PortSelectPanel following = new PortSelectPanel();
		// Once another page follows, a selection enables Next but not Finish, and Next moves the
		// following page into the same dialog.
		panel.setParentUnit(following);
		click(radio(panel, HID));
		assertTrue(next.isEnabled());
		assertFalse(finish.isEnabled());
		click(next);
		await();
		assertSame(dialog, SwingUtilities.getWindowAncestor(following));
	}

	@Test
	public void aFailedScanIsReported() throws Exception {
		// A value that is not hex is expected to make the scan fail, with the failure reported in
		// the status bar and Rescan still enabled.
		System.setProperty("stub.usb.devices", "nonhex:0001");
		PortSelectPanel panel = new PortSelectPanel();
		WizardDialog dialog = show(panel);
		assertEquals("Error: serial ports/USB could not be scanned", status(dialog));
		assertTrue(panel.buttonRescan_I18N.isEnabled());
	}

	@Test
	public void textsAreFormattedAndOverriddenInTheUsersLanguage() {
		// The value "$1" appears literally, showing that values are quoted and not read as group
		// references.
		assertEquals("Found totally 2 serial port(s) and $1 device(s)", AppCore.getFormattedText(PortSelectPanel.class, "SCAN_SUCCESS_USB",
			new String[] { "(%ports%)", "(%devs%)" }, new String[] { "2", "$1" }));
		Locale locale = Locale.getDefault();
		// With German as the default locale the overview and the Rescan text are overridden, while
		// the title keeps its default text.
		Locale.setDefault(Locale.GERMAN);
		try {
			PortSelectPanel panel = new PortSelectPanel();
			assertEquals("Anschluss oder Geraet waehlen", panel.getOverviewText());
			assertEquals("Please choose the serial port or device to configure", panel.getTitle());
			assertEquals("Neu suchen", panel.buttonRescan_I18N.getText());
		} finally {
			// Restoring the locale keeps later tests in the default language.
			Locale.setDefault(locale);
		}
	}

	static List<String> ports() {
		return SerialPortRegistry.getInstance().getPortNames();
	}

	//The serial ports, then the USB devices, then the custom device
	static List<String> expected(String... usbIds) {
		// ports() returns a new list, so adding to it leaves the registry unchanged.
		List<String> commands = ports();
		commands.addAll(Arrays.asList(usbIds));
		commands.add(CUSTOM);
		return commands;
	}

	static List<String> commands(PortSelectPanel panel) {
		List<String> commands = new ArrayList<String>();
		for(JRadioButton button : panel.portButtons) commands.add(button.getActionCommand());
		return commands;
	}

	static void assertEntry(PortSelectPanel panel, String command, String text, boolean enabled) {
		JRadioButton button = radio(panel, command);
		assertTrue(button.getText(), button.getText().contains(text));
		assertEquals(enabled, button.isEnabled());
	}

	static JRadioButton radio(PortSelectPanel panel, String command) {
		return find(panel, JRadioButton.class, (b) -> command.equals(b.getActionCommand()));
	}

	static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, (b) -> text.equals(b.getText()));
	}

	static String status(WizardDialog dialog) {
		return find(dialog.getProgress().getStatusPanel(), JLabel.class, (l) -> true).getText();
	}

	/**
	 * Searches depth-first in component order and returns the first match, or null.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for(Component child : root.getComponents()) {
			if(type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			T found = (child instanceof Container ? find((Container) child, type, test) : null);
			if(found != null) return found;
		}
		return null;
	}

	static WizardDialog show(PortSelectPanel panel) throws InterruptedException {
		WizardDialog dialog = new WizardDialog(mainWindow, "Test");
		// showPage alone runs onShow and refresh, which is enough to test the page without making
		// the dialog visible.
		dialog.showPage(panel);
		await();
		return dialog;
	}

	static WizardDialog openWizard(MainWindow window) throws Exception {
		// The click is queued with invokeLater because the modal run blocks the event thread until
		// the dialog closes; invokeAndWait would hang the test.
		SwingUtilities.invokeLater(button(window, "Configure port...")::doClick);
		WizardDialog dialog = waitFor(() -> {
			for(Window shown : Window.getWindows()) if(shown instanceof WizardDialog && shown.isShowing()) return (WizardDialog) shown;
			return null;
		});
		await();
		return dialog;
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	//Wait for the scans
	static void await() throws InterruptedException {
		// Joins every BackgroundTask alive at the snapshot; one started after the snapshot is not
		// waited for.
		for(Thread thread : Thread.getAllStackTraces().keySet()) if(thread instanceof BackgroundTask) thread.join();
	}

	static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
		// Polls up to 200 times at 50 ms intervals, about ten seconds, before failing.
		for(int i = 0; i < 200; i++, Thread.sleep(50)) {
			T found = supplier.get();
			if(found != null) return found;
		}
		throw new AssertionError("timed out");
	}
}
