/*
 * Tests a cube database connection against a stub cube server started once per class as a separate
 * Java process. The server reads a temporary text file listing one user, two packages and the
 * tables and fields of one package. The tests cover login and sessions, target and dimension JSON,
 * select conditions built from joined fields, and an XML round trip. The server is destroyed after
 * all tests.
 */
package com.fr.data.impl.multidimensional.finebi;

import com.fr.base.Parameter;
import com.fr.data.condition.XMLAJoinField;
import com.fr.data.condition.XMLAListField;
import com.fr.data.condition.XMLATreeNodeField;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

import static org.junit.Assert.*;

public class FineBiCubeDatabaseConnectionTest {

	private static Process server;
	private static int port;

	@BeforeClass
	public static void startCubeServer() throws Exception {
		// Lines declare the user with its password, the packages, and each table's fields. The
		// last number on a field line is its type; the dimension test reads back 1 for c and 3 for
		// d.
		File data = File.createTempFile("cube", ".txt");
		data.deleteOnExit();
		Writer writer = new OutputStreamWriter(new FileOutputStream(data), "UTF-8");
		writer.write("user alice s3cret\npackage sales\npackage hr\ntable sales t\nfield t a 0\nfield t c 1\n"
				+ "field t d 3\ntable sales b\nfield b b 0\n");
		writer.close();
		// Port 0 asks for a free local port. The socket is closed again so the child process can
		// bind to that port.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = free.getLocalPort();
		free.close();
		// The java launcher runs the stub straight from its source file, given the data path and
		// port. inheritIO makes the stub's output show with the test output.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CubeServer.java",
				data.getPath(), String.valueOf(port)).inheritIO().start();
		// Tries to connect every 100 ms. After 600 retries (about a minute) it rethrows the last
		// connection error.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (IOException e) {
				if (i == 600) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopCubeServer() {
		server.destroy();
	}

	private static FineBiCubeDatabaseConnection connect(String password) {
		return new FineBiCubeDatabaseConnection("127.0.0.1", String.valueOf(port), "web", "ReportServer", "alice", password);
	}

	@Test
	public void checksLoginAndSession() throws Exception {
		// The right password passes. A wrong one fails with the message ERROR_LOGIN.
		connect("s3cret").testConnection();
		try {
			connect("wrong").testConnection();
			fail();
		} catch (Exception e) {
			assertEquals("ERROR_LOGIN", e.getMessage());
		}
		FineBiCubeDatabaseConnection con = connect("s3cret");
		// A session the server does not know makes getAllTargets return null rather than throw.
		con.setSessionID("unknown");
		assertNull(con.getAllTargets("sales"));
	}

	@Test
	public void buildsTargetsAndDimensionsOfAPackage() throws Exception {
		FineBiCubeDatabaseConnection con = connect("s3cret");
		// Packages come back in file order.
		assertArrayEquals(new String[]{"sales", "hr"}, con.getAllCube());
		// Package sales has two tables, t and b, which gives two targets.
		assertEquals(2, con.getAllTargets("sales").length());
		// Names are comma-separated. A bare table name such as b becomes b.b, with b as the
		// table_name of its statistics element.
		JSONArray targets = con.createTargets("t.a,b", "sales");
		assertEquals(2, targets.length());
		assertEquals("t.a", targets.getJSONObject(0).getString("name"));
		assertEquals("b.b", targets.getJSONObject(1).getString("name"));
		assertEquals("b", ((JSONObject) targets.getJSONObject(1).get("statistics_element")).getString("table_name"));
		// The unknown field t.x is dropped; the remaining target is kept.
		targets = con.createTargets("t.x,b", "sales");
		assertEquals(1, targets.length());
		assertEquals("b.b", targets.getJSONObject(0).getString("name"));

		// A trailing Year on the date field t.d adds the year date group. The text field t.c gets
		// type 1 and no group.
		JSONArray dimensions = con.createDimensions("t.c,t.d.Year", con.getAllDimensions("sales", "t.a,b"));
		assertEquals(1, dimensions.getJSONObject(0).getInt("type"));
		assertFalse(dimensions.getJSONObject(0).has("group"));
		assertEquals(3, dimensions.getJSONObject(1).getInt("type"));
		assertEquals(FineBiCubeDatabaseConnection.BI_DATEGROUP_Y, dimensions.getJSONObject(1).getInt("group"));
	}

	@Test
	public void buildsOneSelectConditionPerJoinedField() throws Exception {
		Date start = new Date(0), end = new Date(86400000L);
		XMLAListField list = new XMLAListField();
		// The Parameter named max resolves through the provider at the createSelectConditions call
		// to 99.5. 10 becomes 10.0. With the markers {5, 3}, the minimum comes out closed and the
		// maximum open.
		list.addJoinField(new XMLAJoinField(new XMLATreeNodeField("t.a", 12, new Object[]{10, new Parameter("max", null)}, new Integer[]{5, 3})));
		// The parenthesised list is split into a String array, and field_type 1 comes from t.c's
		// type.
		list.addJoinField(new XMLAJoinField(new XMLATreeNodeField("t.c", 12, new Object[]{"(Rome,Oslo)"}, null)));
		list.addJoinField(new XMLAJoinField(new XMLATreeNodeField("t.d", 12, new Object[]{start, end}, null)));
		// The text "1.5" and the long 2 both end up as doubles, 1.5 and 2.0.
		list.addJoinField(new XMLAJoinField(new XMLATreeNodeField("b.b", 13, new Object[]{"1.5", 2L}, new Integer[]{5, 5})));
		FineBiCubeDatabaseConnection con = connect("s3cret");
		JSONObject select = con.createSelectConditions(list, con.getAllFields("sales"), new ParameterProvider[]{new Parameter("max", 99.5)});

		assertEquals("and", select.getString("andor"));
		JSONArray conditions = select.getJSONArray("condition");
		assertEquals(4, conditions.length());
		JSONObject number = (JSONObject) conditions.getJSONObject(0).get("value");
		assertEquals(10.0, number.get("min"));
		assertEquals(true, number.get("closemin"));
		assertEquals(99.5, number.get("max"));
		assertEquals(false, number.get("closemax"));
		assertEquals(1, conditions.getJSONObject(1).getInt("field_type"));
		assertArrayEquals(new String[]{"Rome", "Oslo"}, (String[]) conditions.getJSONObject(1).get("value"));
		JSONObject dates = (JSONObject) conditions.getJSONObject(2).get("value");
		assertEquals(start, dates.get("start"));
		assertEquals(end, dates.get("end"));
		JSONObject texts = (JSONObject) conditions.getJSONObject(3).get("value");
		assertEquals(1.5, texts.get("min"));
		assertEquals(2.0, texts.get("max"));
	}

	@Test
	public void readsWhatItWrites() throws Exception {
		// Each password must survive writeXML and readXMLObject unchanged, so the read connection
		// equals the written one.
		for (String password : new String[]{"s3cret", "___cafe"}) {
			FineBiCubeDatabaseConnection con = connect(password);
			StringWriter out = new StringWriter();
			XMLPrintWriter writer = XMLPrintWriter.create(out);
			writer.startTAG("Connection");
			con.writeXML(writer);
			writer.end().flush();
			FineBiCubeDatabaseConnection read = new FineBiCubeDatabaseConnection();
			XMLableReader.createXMLableReader(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).readXMLObject(read);
			assertEquals(con, read);
		}
	}
}
