/*
 * Checks that ExtraClassManager builds its services from the WebService entries of extra.xml in
 * the environment root and reloads them when the environment path is set again. A class name that
 * cannot be loaded is left out.
 */
package com.fr.file;

import com.fr.general.GeneralContext;
import com.fr.stable.fun.Service;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExtraClassManagerTest {

	@Rule
	public TemporaryFolder env = new TemporaryFolder();

	/**
	 * A minimal Service that only needs to be loadable by class name and report its op.
	 */
	public static class EchoService implements Service {
		public String actionOP() {
			return "echo";
		}

		public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) {
		}
	}

	@Test
	public void readsServicesOfExtraXMLAndRereadsOnEnvChange() throws Exception {
		GeneralContext.setEnvPath(env.getRoot().getPath());
		// With no extra.xml yet, there are no services.
		assertEquals(0, ExtraClassManager.getInstance().getServices().length);

		FileWriter writer = new FileWriter(new File(env.getRoot(), "extra.xml"));
		writer.write("<ExtraClassManager><WebService class=\"" + EchoService.class.getName() + "\"/>"
				+ "<WebService class=\"com.example.Missing\"/></ExtraClassManager>");
		writer.close();
		// The same path is set again after the file is written. This call is what makes the
		// manager read the new file.
		GeneralContext.setEnvPath(env.getRoot().getPath());

		Service[] services = ExtraClassManager.getInstance().getServices();
		// com.example.Missing cannot be loaded, so only EchoService remains.
		assertEquals(1, services.length);
		assertTrue(services[0] instanceof EchoService);
	}
}
