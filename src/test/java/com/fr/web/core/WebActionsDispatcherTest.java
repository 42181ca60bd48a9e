/*
 * Checks that dealForActionCMD runs the ActionCMD whose getCMD equals the request's cmd parameter,
 * passing the session ID. An unknown cmd must set status 500 and write "Unknown cmd: " followed by
 * the value.
 */
package com.fr.web.core;

import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

public class WebActionsDispatcherTest {

	private static class NamedAction implements ActionCMD {
		private final String cmd;
		/**
		 * Stays null unless actionCMD ran, which lets the test tell which action was chosen.
		 */
		String ranWith;

		NamedAction(String cmd) {
			this.cmd = cmd;
		}

		public String getCMD() {
			return cmd;
		}

		public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) {
			ranWith = sessionID;
		}
	}

	@Test
	public void choosesTheActionByCmdAndReportsAnUnknownOne() throws Exception {
		NamedAction first = new NamedAction("first");
		NamedAction second = new NamedAction("second");
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getParameter("cmd")).thenReturn("second");
		// A null response is enough here, since the matching action never touches it.
		WebActionsDispatcher.dealForActionCMD(req, null, "s1", new ActionCMD[]{first, second});
		assertEquals(null, first.ranWith);
		assertEquals("s1", second.ranWith);

		when(req.getParameter("cmd")).thenReturn("third");
		HttpServletResponse res = mock(HttpServletResponse.class);
		StringWriter body = new StringWriter();
		when(res.getWriter()).thenReturn(new PrintWriter(body));
		// The list offers only "first", so "third" finds no match.
		WebActionsDispatcher.dealForActionCMD(req, res, "s1", new ActionCMD[]{first});
		verify(res).setStatus(500);
		assertEquals("Unknown cmd: third", body.toString());
	}
}
