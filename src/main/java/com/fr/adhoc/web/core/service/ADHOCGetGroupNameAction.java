/*
 * Answers get_group_colName. It finds the cell at the numeric col and row parameters on the
 * session's first report and writes a JSON object whose name key holds that cell's ADHOC group
 * column name.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONObject;
import com.fr.report.worksheet.AnalysisRWorkSheet;
import com.fr.stable.ColumnRow;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetGroupNameAction implements ActionCMD {
	@Override
	public String getCMD() {
		return "get_group_colName";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
		if (reportSessionIDInfor == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}

		// Integer.parseInt throws NumberFormatException if either parameter is missing or not a
		// whole number, so in that case no JSON is written.
		int col = Integer.parseInt(req.getParameter("col"));
		int row = Integer.parseInt(req.getParameter("row"));

		AnalysisRWorkSheet analysisWorkSheet = (AnalysisRWorkSheet) reportSessionIDInfor.getReport2Show(0);
		ColumnRow columnRow = ColumnRow.valueOf(col, row);
		String colName4ADHOCGroup = analysisWorkSheet.getBEB(
				columnRow.getColumn(), columnRow.getRow()).getColName4ADHOCGroup();

		JSONObject result = new JSONObject();
		PrintWriter writer = WebUtils.createPrintWriter(res);
		// When the group name is null, nothing is written: the client gets an empty body rather
		// than {}. The writer is still flushed and closed.
		if(colName4ADHOCGroup != null){
			result.put("name", colName4ADHOCGroup);
			writer.write(result.toString());
		}

		writer.flush();
		writer.close();
	}
}
