/*
 * Tests the ad hoc analysis commands against one session opened for the whole class, holding a
 * sales workbook run as an analysis. Each call stubs a mocked request with parameters and captures
 * what the command writes. The tests check the JSON the commands give about cells, the HTML table
 * written for the sheet, the reply to an unknown session, and the analysis service's refusal.
 */
package com.fr.adhoc.web.core.service;

import com.fr.general.RegistEditionException;
import com.fr.report.core.sheet.SheetSequenceExecuterTest;
import com.fr.stable.AnalysisActor;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class ADHOCAnalysisActionsTest {

	/**
	 * Set once for the class, so every test reads the same computed workbook.
	 */
	private static String session;
	/**
	 * JUnit makes a new instance for each test, so this mock records only that test's calls and
	 * verify sees nothing from other tests.
	 */
	private HttpServletResponse res = mock(HttpServletResponse.class);

	@BeforeClass
	public static void openSession() throws Exception {
		session = SessionDealWith.addSession(new ReportSessionIDInfor(
				SheetSequenceExecuterTest.run(SheetSequenceExecuterTest.salesBook(), new AnalysisActor())));
	}

	/** Runs the action with name/value parameters and gives what it wrote. */
	private String call(ActionCMD action, String sessionID, String... params) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		for (int i = 0; i < params.length; i += 2) {
			// Parameters come in name, value pairs; any name left unstubbed gives null from the
			// mock.
			when(req.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		StringWriter out = new StringWriter();
		// Each call gets a fresh writer, so the returned text holds only what this action wrote.
		when(res.getWriter()).thenReturn(new PrintWriter(out));
		action.actionCMD(req, res, sessionID);
		return out.toString();
	}

	@Test
	public void cellsAnswerTheirDataColumnGroupAndParents() throws Exception {
		// similar compares by content and ignores key order, so only the listed texts, cells and
		// indexes matter.
		assertTrue(new org.json.JSONArray("[{text:REGION,value:A2,index:'0'},{text:PRODUCT,value:B3,index:'1'}]").similar(
				new org.json.JSONArray(call(new ADHOCGetCalNamesAction(), session, "cells", "[\"A1\",\"A2\",\"B3\"]"))));
		assertEquals("[\"0\",\"1\"]", call(new ADHOCGetCellCategoryAction(), session, "cells", "[\"A2\",\"B3\",\"A5\"]"));
		assertEquals("{\"name\":\"REGION\"}", call(new ADHOCGetGroupNameAction(), session, "col", "0", "row", "3"));
		// An empty reply means the cell has no group name.
		assertEquals("", call(new ADHOCGetGroupNameAction(), session, "col", "1", "row", "3"));
		assertEquals("{\"left\":\"0\"}", call(new ADHOCGetSortParentAction(), session, "col", "1", "row", "2"));
		assertEquals("{}", call(new ADHOCGetSortParentAction(), session, "col", "0", "row", "1"));
	}

	@Test
	public void writeContentWritesTheSheetAsATableOfNamedCells() throws Exception {
		String html = call(new ADHOCWriteContentAction(), session);
		// The HTML is passed as the message so a failure prints what was actually written.
		assertTrue(html, html.startsWith("<table><tr><td id=\"A1\">Region</td><td id=\"B1\"></td></tr><tr><td id=\"A2\">East</td>"));
		// The & in the cell text must appear escaped as &amp;.
		assertTrue(html, html.contains("<td id=\"B4\">Fish &amp; Chips</td>"));
	}

	@Test
	public void anUnknownSessionTimesOutAndTheServiceRefuses() throws Exception {
		// An unknown id gets the time-out message, written by the error handler with status 500.
		assertEquals("Reportlet SessionID: \"nope\" time out.", call(new ADHOCGetSortParentAction(), "nope"));
		verify(res).setStatus(500);
		try {
			// Even with a valid session the service must throw RegistEditionException; fail marks
			// a normal return.
			new ADHOCAnalysisService().process(mock(HttpServletRequest.class), res, "fr_analysis", session);
			fail();
		} catch (RegistEditionException e) {
		}
	}
}
