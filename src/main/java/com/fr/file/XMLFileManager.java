package com.fr.file;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;

/**
 * 环境目录中的一个XML配置文件.
 */
public abstract class XMLFileManager implements XMLable {

	/**
	 * The file's name in the environment folder.
	 */
	public abstract String fileName();

	/**
	 * Reads fileName() from the environment folder, handing each child node of its root to
	 * readXML. A missing or unreadable file leaves the defaults and gives false.
	 */
	public boolean readXMLFile() {
		String env = GeneralContext.getEnvPath();
		// A null environment path counts as a missing file.
		File file = env == null ? null : new File(env, fileName());
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				XMLableReader reader = XMLableReader.createXMLableReader(in);
				// Returns false as for a missing file; the finally block still closes the stream.
				if (reader == null) {
					return false;
				}
				reader.readXMLObject(this);
				return true;
			} finally {
				// Runs even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			// Failures are logged and reported as false, never thrown.
			FRLogger.getLogger().error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Writes writeXML's output to fileName() in the environment folder.
	 */
	public boolean writeXMLFile() {
		try {
			// Written as UTF-8 in the environment folder, replacing any existing file.
			XMLPrintWriter writer = XMLPrintWriter.create(new OutputStreamWriter(new FileOutputStream(new File(GeneralContext.getEnvPath(), fileName())), "UTF-8"));
			writeXML(writer);
			writer.close();
			return true;
		} catch (Exception e) {
			// Logged and reported as false, never thrown.
			FRLogger.getLogger().error(e.getMessage(), e);
			return false;
		}
	}
}
