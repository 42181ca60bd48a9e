package com.fr.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 国际化文本, 读自classpath上的com/fr/general/locale/fr.properties.
 */
public class Inter {

	private static final Properties TEXTS = new Properties();

	static {
		InputStream in = Inter.class.getResourceAsStream("/com/fr/general/locale/fr.properties");
		try {
			// Read as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream) uses.
			TEXTS.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// Only logged; every lookup then returns its key.
			FRLogger.getLogger().error(e.getMessage(), e);
		}
	}

	/**
	 * The text for the key; an unknown key is returned as it is.
	 */
	public static String getLocText(String key) {
		return TEXTS.getProperty(key, key);
	}
}
