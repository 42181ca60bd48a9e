/*
 * Answers get_sort_parent. It finds the box at the numeric col and row parameters on the session's
 * first report and writes a JSON object holding the ADHOC column indexes of that box's left and up
 * lead boxes.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONObject;
import com.fr.report.core.box.BoxElementBox;
import com.fr.report.worksheet.AnalysisRWorkSheet;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetSortParentAction implements ActionCMD {
	@Override
	public String getCMD() {
		return "get_sort_parent";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
		if (reportSessionIDInfor == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}

		// A missing or non-numeric parameter makes parseInt throw NumberFormatException before
		// anything is written.
		int col = Integer.parseInt(req.getParameter("col"));
		int row = Integer.parseInt(req.getParameter("row"));

		AnalysisRWorkSheet analysisWorkSheet = (AnalysisRWorkSheet) reportSessionIDInfor.getReport2Show(0);
		BoxElementBox cellBeb = analysisWorkSheet.getBEB(col, row);
		PrintWriter writer = WebUtils.createPrintWriter(res);
		JSONObject sortParents = new JSONObject();
		// A null box still produces a body, the literal {}. The group-name action writes nothing
		// in the matching case.
		if (cellBeb != null) {
			// The left entry is added before the up entry, and both come from getColIndex4ADHOC on
			// the respective lead box.
			sortParents.put("left", cellBeb.getLeftLeadBEB().getColIndex4ADHOC());
			sortParents.put("up", cellBeb.getUpLeadBEB().getColIndex4ADHOC());
		}

		writer.write(sortParents.toString());

		writer.flush();
		writer.close();
	}
}
