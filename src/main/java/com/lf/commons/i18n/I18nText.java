package com.lf.commons.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * A text of a class by its key, in the default language
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface I18nText {
	/**
	 * Matched exactly and case-sensitively. If keys repeat, the first in the array wins.
	 */
	String key();
	String text();
}
