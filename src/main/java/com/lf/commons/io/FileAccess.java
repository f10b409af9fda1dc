package com.lf.commons.io;

import java.io.File;

public class FileAccess {

	/*
	 * Can the current user read and write the file?
	 */
	public static boolean canReadWrite(String path) {
		// False when the file does not exist or when either right is missing.
		File file = new File(path);
		return file.canRead() && file.canWrite();
		}
}
