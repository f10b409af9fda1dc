package com.lf.battman.core;

import com.lf.battman.gui.MainWindow;
import com.lf.commons.i18n.I18nText;
import com.lf.commons.i18n.I18nTexts;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.AnnotatedElement;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/*
 * The application: the start, the main window and the texts
 */

public class AppCore {

	/**
	 * Set on the event thread by the task that main queues, so getInstance returns null until that
	 * task has run.
	 */
	protected static AppCore instance = null;

	protected MainWindow mainWindow = null;

	public static void main(String[] args) {
		// The window is built and shown on the event thread so that all Swing work stays there,
		// and main returns at once.
		SwingUtilities.invokeLater(() -> {
			instance = new AppCore();
			instance.mainWindow = new MainWindow();
			instance.mainWindow.setVisible(true);
			});
		}

	public static AppCore getInstance() {
		return instance;
		}

	public MainWindow getMainWindow() {
		return mainWindow;
		}

	/*
	 * The bundle of the class for the user's language, or null if none exists.
	 */
	protected static ResourceBundle getBundle(Class<?> cls) {
		try {
			// The bundle is named after the full class name and loaded through the class's own
			// loader, so bundle files must sit beside the class.
			return ResourceBundle.getBundle(cls.getName(), Locale.getDefault(), cls.getClassLoader());
			} catch(MissingResourceException exc) {
				return null;
				}
		}

	/*
	 * Give each component whose name ends in _I18N its text and tool tip from the bundle of the class.
	 */
	public static void localize(Component component, Class<?> cls) {
		ResourceBundle bundle = getBundle(cls);
		if(bundle != null) localize(component, bundle);
		}

	/**
	 * Walks the whole tree depth-first, and children are visited even when the parent has no _I18N
	 * name. Other component types get only the tool tip.
	 */
	protected static void localize(Component component, ResourceBundle bundle) {
		String name = component.getName();
		if(name != null && name.endsWith("_I18N")) {
			if(bundle.containsKey(name + ".text")) {
				String text = bundle.getString(name + ".text");
				if(component instanceof JLabel) ((JLabel) component).setText(text);
				else if(component instanceof AbstractButton) ((AbstractButton) component).setText(text);
				else if(component instanceof JTextComponent) ((JTextComponent) component).setText(text);
				}
			if(bundle.containsKey(name + ".toolTipText") && component instanceof JComponent)
				((JComponent) component).setToolTipText(bundle.getString(name + ".toolTipText"));
			}
		if(component instanceof Container) {
			for(Component child : ((Container) component).getComponents()) localize(child, bundle);
			}
		}

	/*
	 * The text of the key: from the bundle of the class, else from its @I18nTexts.
	 */
	public static String getText(Class<?> cls, String key) {
		// Lookup order is the bundle, then @I18nTexts on any declared constructor (first match
		// wins), then the class itself. If none has the key, the key is returned.
		ResourceBundle bundle = getBundle(cls);
		if(bundle != null && bundle.containsKey(key)) return bundle.getString(key);
		for(AnnotatedElement element : cls.getDeclaredConstructors()) {
			String text = getText(element.getAnnotation(I18nTexts.class), key);
			if(text != null) return text;
			}
		String text = getText(cls.getAnnotation(I18nTexts.class), key);
		return (text != null ? text : key);
		}

	protected static String getText(I18nTexts texts, String key) {
		if(texts != null) {
			for(I18nText text : texts.value()) if(text.key().equals(key)) return text.text();
			}
		return null;
		}

	/*
	 * The text of the key with each pattern (a regular expression) replaced by its value.
	 */
	public static String getFormattedText(Class<?> cls, String key, String[] patterns, String[] values) {
		String text = getText(cls, key);
		// Patterns are regular expressions, while values are quoted so that "$1" stays literal.
		// values must be at least as long as patterns. Example: "Found %ports%" with "(%ports%)"
		// and "2" gives "Found 2".
		for(int i = 0; i < patterns.length; i++) text = text.replaceAll(patterns[i], Matcher.quoteReplacement(values[i]));
		return text;
		}
}
