package com.lf.commons.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * The texts of a class, put on the class or on a constructor
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface I18nTexts {
	/**
	 * Read at run time by AppCore.getText, which tries constructor texts before class texts.
	 */
	I18nText[] value();
}
