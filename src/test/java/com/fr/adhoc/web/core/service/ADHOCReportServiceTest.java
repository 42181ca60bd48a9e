/*
 * Drives the ad hoc report service through mocked requests against an in-memory HSQLDB database of
 * fruit with a table, a view and a procedure, registered as connection hsql and table data fruits.
 * Every call sets cmd and name/value parameters, shares one fake HTTP session whose attributes
 * live in a static map, and captures whatever the service writes. The tests cover the data-set
 * lifecycle and its saved settings, browsing the connection, opening an analysis session on chosen
 * data, format previews with custom formats, and chart types with their icons.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.adhoc.AdhocPlate;
import com.fr.chart.module.ChartModule;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.DatasourceManager;
import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class ADHOCReportServiceTest {

	/**
	 * Replies of the commands that only report success or failure.
	 */
	private static final String OK = "{\"success\":true}", NO = "{\"success\":false}";
	/**
	 * A folder created once for the class and deleted after it, so settings saved by the tests
	 * don't outlast them.
	 */
	@ClassRule
	public static TemporaryFolder env = new TemporaryFolder();
	/**
	 * Session attributes persist across calls, the way one browser session would keep them.
	 */
	private static final Map<Object, Object> attributes = new HashMap<Object, Object>();
	/** getAttribute and setAttribute over the map. */
	private static final HttpSession session = mock(HttpSession.class, new Answer<Object>() {
		public Object answer(InvocationOnMock i) {
			// A call with more than one argument stores the first as key and the second as value,
			// as setAttribute does; any other call reads the first argument as a key, as
			// getAttribute does.
			return i.getArguments().length > 1 ? attributes.put(i.getArgument(0), i.getArgument(1)) : attributes.get(i.getArgument(0));
		}
	});

	@BeforeClass
	public static void fruitDatabase() throws Exception {
		// Points the environment at the temporary folder before anything is saved or read.
		GeneralContext.setEnvPath(env.getRoot().getPath());
		// An in-memory HSQLDB database with user SA and an empty password.
		JDBCDatabaseConnection hsql = new JDBCDatabaseConnection("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:adhoc", "SA", "");
		Connection c = hsql.createConnection();
		c.createStatement().execute("CREATE TABLE FRUIT (NAME VARCHAR(9), KIND VARCHAR(9))");
		// Three rows, two of kind Pome; the view and the procedure give get_view_list and
		// get_table_procedures something to list.
		c.createStatement().execute("INSERT INTO FRUIT VALUES ('Apple', 'Pome'), ('Pear', 'Pome'), ('Plum', 'Drupe')");
		c.createStatement().execute("CREATE VIEW POMES AS SELECT NAME FROM FRUIT WHERE KIND = 'Pome'");
		c.createStatement().execute("CREATE PROCEDURE WIPE() MODIFIES SQL DATA DELETE FROM FRUIT");
		c.close();
		// Registered under the names that later requests pass as connection and that
		// get_tabledata_names lists.
		DatasourceManager.getInstance().putConnection("hsql", hsql);
		DatasourceManager.getInstance().putTableData("fruits", new DBTableData("hsql", "SELECT * FROM FRUIT"));
	}

	/** What the cmd with these name/value parameters writes, byte for byte. */
	private static String call(String cmd, String... params) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getParameter("cmd")).thenReturn(cmd);
		for (int i = 0; i < params.length; i += 2) {
			when(req.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		// Every request shares one session object, so state one call sets, such as the chosen
		// data, is seen by the next.
		when(req.getSession()).thenReturn(session);
		HttpServletResponse res = mock(HttpServletResponse.class);
		// The writer and the output stream both feed this one buffer, so the reply is captured
		// whichever one the command uses.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		when(res.getWriter()).thenReturn(new PrintWriter(out));
		when(res.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			// isReady and setWriteListener are abstract in ServletOutputStream, so they get
			// trivial bodies; only write is used.
			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		// No session id is passed.
		new ADHOCReportService().process(req, res, "fr_adhoc", null);
		// ISO-8859-1 maps each byte to one char, so a binary reply such as a PNG keeps every byte.
		return out.toString("ISO-8859-1");
	}

	@Test
	public void aDataSetIsAddedReadPreviewedEditedAndRemoved() throws Exception {
		String sql = "SELECT NAME, KIND FROM FRUIT WHERE KIND = 'Pome'";
		assertEquals(OK, call("add_data", "name", "pomes", "connection", "hsql", "sql", sql));
		// A second add under a taken name fails, whatever its SQL.
		assertEquals(NO, call("add_data", "name", "pomes", "connection", "hsql", "sql", "SELECT 1"));
		// deal_data_name answers whether a name is still free.
		assertEquals("{\"valid\":false}", call("deal_data_name", "name", "pomes"));
		assertEquals("{\"valid\":true}", call("deal_data_name", "name", "other"));
		assertEquals("[\"pomes\"]", call("get_data_names"));
		JSONObject detail = new JSONObject(call("get_data_detail", "name", "pomes"));
		assertEquals("hsql", detail.getString("connection"));
		assertEquals(sql, detail.getString("sql"));
		assertEquals("[\"NAME\",\"KIND\"]", call("get_data_fields", "name", "pomes"));
		// The preview runs the stored query and gives the two Pome rows.
		assertEquals("[[\"Apple\",\"Pome\"],[\"Pear\",\"Pome\"]]", new JSONObject(call("preview_data", "name", "pomes")).getString("rows"));
		// The edit is saved at once: a fresh manager reading the settings file finds the new SQL
		// as the second element of the data entry.
		assertEquals(OK, call("edit_data", "name", "pomes", "connection", "hsql", "sql", "SELECT NAME FROM FRUIT"));
		AdhocManager saved = new AdhocManager();
		saved.readXMLFile();
		assertEquals("SELECT NAME FROM FRUIT", saved.getData("pomes")[1]);
		assertEquals(OK, call("remove_data", "name", "pomes"));
		// Editing a removed data set fails.
		assertEquals(NO, call("edit_data", "name", "pomes", "connection", "hsql", "sql", sql));
		assertEquals("[]", call("get_data_names"));
	}

	@Test
	public void theConnectionShowsItsTablesViewsProceduresAndColumns() throws Exception {
		assertEquals("[\"hsql\"]", call("get_datasource_names"));
		assertEquals("[\"fruits\"]", call("get_tabledata_names"));
		// Only the user table is listed; the view has its own command and system tables are left
		// out.
		assertEquals("[\"FRUIT\"]", call("get_table_names", "connection", "hsql"));
		assertEquals("[\"POMES\"]", call("get_view_list", "connection", "hsql"));
		// Checks only that WIPE is among the procedures listed.
		assertTrue(call("get_table_procedures", "connection", "hsql").contains("\"WIPE\""));
		assertEquals("[\"NAME\",\"KIND\"]", call("get_table_colnames", "connection", "hsql", "table", "FRUIT"));
		// All three rows of the small table come back.
		assertEquals(3, new JSONObject(call("preview_dbtable", "connection", "hsql", "table", "FRUIT")).getJSONArray("rows").length());
		// a system table of many more rows than a preview shows
		assertEquals(ADHOCReportService.previewRows, new JSONObject(call("preview_dbtable", "connection", "hsql", "table", "COLUMNS")).getJSONArray("rows").length());
		// A table that doesn't exist, here a name with a trailing quote, is answered with error
		// text naming it instead of rows.
		assertEquals("Unknown table: FRUIT\"", call("preview_dbtable", "connection", "hsql", "table", "FRUIT\""));
	}

	@Test
	public void theAnalysisRunsOnTheChosenDataInItsOwnSession() throws Exception {
		// Initialises the ad hoc plate's data, as the servlet does when the plate is supported.
		new AdhocPlate().initData();
		// Empties the session, so no data is chosen yet.
		attributes.clear();
		assertEquals("No data chosen for the analysis.", call("init_analysis_panel"));
		call("add_data", "name", "fruit", "connection", "hsql", "sql", "SELECT * FROM FRUIT ORDER BY KIND");
		// Chooses the data set and its column order; the choice is kept in the shared session for
		// init_analysis_panel.
		call("set_data", "name", "fruit", "columns", "[\"KIND\",\"NAME\"]");
		// The reply carries the id of the report session opened for the analysis.
		String sessionID = new JSONObject(call("init_analysis_panel")).getString("sessionID");
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getParameter("cells")).thenReturn("[\"A1\",\"A2\",\"B4\"]");
		HttpServletResponse res = mock(HttpServletResponse.class);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		when(res.getWriter()).thenReturn(new PrintWriter(out));
		// The analysis action runs directly on the new session id, outside the service.
		new ADHOCGetCalNamesAction().actionCMD(req, res, sessionID);
		// KIND, chosen first, lands in column A and NAME in column B, while the expected indexes
		// match each field's place among the FRUIT columns: NAME 0, KIND 1.
		assertEquals("[{\"index\":\"1\",\"text\":\"KIND\",\"value\":\"A2\"},{\"index\":\"0\",\"text\":\"NAME\",\"value\":\"B4\"}]", out.toString());
		// Removes the data set so the other tests start without it.
		call("remove_data", "name", "fruit");
	}

	@Test
	public void formatsPreviewAndCustomFormatsAreKept() throws Exception {
		// The built-in format groups include at least one percent pattern.
		assertTrue(new JSONObject(call("get_format_regs")).getJSONArray("percent").length() > 0);
		// 1234.5 under #,##0.00 gains a grouping comma and two decimals: 1,234.50.
		assertEquals("{\"value\":\"1,234.50\"}", call("preview_format", "pattern", "#,##0.00", "value", "1234.5"));
		// The value text is read as a date-time and rewritten in the pattern.
		assertEquals("{\"value\":\"2024/03/05 14:30\"}", call("preview_format", "pattern", "yyyy/MM/dd HH:mm", "value", "2024-03-05 14:30:00"));
		// A date with no time part is read too.
		assertEquals("{\"value\":\"05.03.2024\"}", call("preview_format", "pattern", "dd.MM.yyyy", "value", "2024-03-05"));
		assertEquals(OK, call("add_custom_reg", "reg", "#0.000"));
		// Adding the same pattern twice fails.
		assertEquals(NO, call("add_custom_reg", "reg", "#0.000"));
		// The edit replaces oldReg with reg, leaving a single custom pattern.
		assertEquals(OK, call("edit_custom_reg", "oldReg", "#0.000", "reg", "0.0%"));
		assertEquals("[\"0.0%\"]", call("get_custom_regs"));
		assertEquals(OK, call("remove_custom_reg", "reg", "0.0%"));
		assertEquals("[]", call("get_custom_regs"));
	}

	@Test
	public void chartTypesAreTheRegisteredChartDataAndHaveIcons() throws Exception {
		// The chart module is initialised first so its chart data is available to get_chart_types.
		new ChartModule().init();
		String types = call("get_chart_types");
		// The list must name NormalData and must not name BaseChartGetter.
		assertTrue(types, types.contains("\"NormalData\"") && !types.contains("BaseChartGetter"));
		assertTrue(call("get_chart_icon", "type", "NormalData").startsWith("\u0089PNG"));
	}
}
