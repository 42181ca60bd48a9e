package com.fr.stable;

import com.fr.general.GeneralContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 通用工具.
 */
public class StableUtils {

	/**
	 * Name of the licence file in the environment folder.
	 */
	public static final String LICENCE_FILE = "report.lic";

	/**
	 * The raw bytes of the licence file in the environment folder, or null when there is none.
	 */
	public static byte[] getBytes() {
		// Without an environment path there is no licence to read.
		String env = GeneralContext.getEnvPath();
		File lic = env == null ? null : new File(env, LICENCE_FILE);
		// A directory named report.lic counts as no licence file.
		if (lic == null || !lic.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(lic.toPath());
		} catch (IOException e) {
			// An unreadable file is answered like a missing one, with null.
			return null;
		}
	}
}
