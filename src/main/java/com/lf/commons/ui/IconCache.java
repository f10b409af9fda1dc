/*
 * Caches icons under the string form of their key, loading each from its URL on the first request
 * through computeIfAbsent, so concurrent callers share one icon per key.
 */
package com.lf.commons.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/*
 * Icons by their URL string, each loaded once
 */

public class IconCache {

	protected static final IconCache INSTANCE = new IconCache();

	protected final Map<Object, Icon> icons = new ConcurrentHashMap<Object, Icon>();

	public static IconCache getInstance() {
		return INSTANCE;
		}

	public Icon getIcon(Object key) {
		return icons.computeIfAbsent(key, (Object k) -> {
			try {
				return new ImageIcon(new URL(k.toString()));
				} catch(MalformedURLException exc) {
					// A malformed URL becomes an unchecked exception, and nothing is cached for
					// that key.
					throw new IllegalArgumentException(exc);
					}
			});
		}
}
