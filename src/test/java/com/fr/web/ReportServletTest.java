/*
 * Starts ReportServlet with a mocked config whose resources path points at a temporary folder
 * holding an extra.xml that registers EchoService. The tests then drive service() with mocked
 * requests and check routing by the op parameter. Known ops must write their answer to the
 * response body without setting status 500. An unknown op and a refused licensed feature must each
 * write an error text and set 500.
 */
package com.fr.web;

import com.fr.stable.fun.Service;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

public class ReportServletTest {

	@Rule
	public TemporaryFolder env = new TemporaryFolder();

	private ReportServlet servlet = new ReportServlet();

	public static class EchoService implements Service {
		public String actionOP() {
			return "echo";
		}

		public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
			// Echoes both op and sessionID so the test can tell that the servlet passed them
			// through.
			res.getWriter().print(op + ":" + sessionID);
		}
	}

	@Before
	public void init() throws Exception {
		FileWriter writer = new FileWriter(new File(env.getRoot(), "extra.xml"));
		writer.write("<ExtraClassManager><WebService class=\"" + EchoService.class.getName() + "\"/></ExtraClassManager>");
		writer.close();
		ServletConfig config = mock(ServletConfig.class);
		ServletContext context = mock(ServletContext.class);
		when(config.getServletContext()).thenReturn(context);
		// The servlet reads extra.xml from this path, so the file must be written before init
		// runs.
		when(context.getRealPath("/WEB-INF/resources")).thenReturn(env.getRoot().getPath());
		servlet.init(config);
	}

	private String request(String op, HttpServletResponse res) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		// sessionID is always "7", which is why the echo answer is expected to be "echo:7".
		when(req.getParameter("op")).thenReturn(op);
		when(req.getParameter("sessionID")).thenReturn("7");
		StringWriter body = new StringWriter();
		when(res.getWriter()).thenReturn(new PrintWriter(body, true));
		servlet.service(req, res);
		return body.toString();
	}

	@Test
	public void answersTheServicesOfExtraXMLAndTheChartModule() throws Exception {
		HttpServletResponse res = mock(HttpServletResponse.class);
		assertEquals("echo:7", request("echo", res));
		// chart_bs is answered by the chart module rather than by extra.xml, and the body only has
		// to contain the script path.
		assertTrue(request("chart_bs", res).contains("/com/fr/web/core/js/chart.utils.js"));
		// One response mock is shared by both requests, so this also proves that neither of them
		// set 500.
		verify(res, never()).setStatus(500);
	}

	@Test
	public void answersAnUnknownOpAndTheLicenceRefusalWithAnError() throws Exception {
		HttpServletResponse res = mock(HttpServletResponse.class);
		assertEquals("Unknown op: nothing", request("nothing", res));
		assertEquals("The licence does not include the feature INTERACTIVE_CHART.", request("chartrelate", res));
		// Both failures land on the shared mock, so the count is 2.
		verify(res, org.mockito.Mockito.times(2)).setStatus(500);
	}
}
