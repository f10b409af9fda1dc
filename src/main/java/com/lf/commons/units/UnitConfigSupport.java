/*
 * Reads and writes a check box's selected state as "true" or "false" under "<dotPath>.<key>" in
 * the Config; path portSelect with key checkBoxFilter gives portSelect.checkBoxFilter.
 */
package com.lf.commons.units;

import com.lf.commons.config.Config;

import javax.swing.JCheckBox;

public class UnitConfigSupport {

	/*
	 * Set the check box from <dotPath>.<key>, if that key exists.
	 */
	public static void configure(String dotPath, Config config, JCheckBox checkBox, String key) {
		String value = config.getProperty(dotPath + "." + key);
		// parseBoolean treats any value other than a case-insensitive "true" as false.
		if(value != null) checkBox.setSelected(Boolean.parseBoolean(value));
		}

	public static void store(String dotPath, Config config, JCheckBox checkBox, String key) {
		config.setProperty(dotPath + "." + key, String.valueOf(checkBox.isSelected()));
		}
}
