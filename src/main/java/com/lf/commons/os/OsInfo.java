/*
 * Tells the operating system by the prefix of os.name, which defaults to empty so that neither
 * check matches when it is unset.
 */
package com.lf.commons.os;

public class OsInfo {

	protected static final String OS_NAME = System.getProperty("os.name", "");

	public static boolean isLinux() {
		return OS_NAME.startsWith("Linux");
		}

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
		}

	public static String getUserName() {
		return System.getProperty("user.name");
		}
}
