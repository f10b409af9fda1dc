package com.lf.commons.units;

import com.lf.commons.config.Config;

/*
 * A unit that keeps its state in the Config below a dot path
 */

public interface ConfigurableUnit extends Unit {
	/**
	 * Keys lie below dotPath, for example portSelect.checkBoxFilter.
	 */
	void configureUnit(String dotPath, Config config);
	void storeUnit(String dotPath, Config config);
}
