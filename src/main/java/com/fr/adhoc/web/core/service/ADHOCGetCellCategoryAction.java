/*
 * Answers get_cell_category with the ADHOC column index of each requested cell. Each reference
 * string in the cells JSON array is resolved to a box on the session's first report, and the
 * non-null getColIndex4ADHOC values are collected into a JSON array of strings written as the
 * response.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONArray;
import com.fr.report.core.box.BoxElementBox;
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

public class ADHOCGetCellCategoryAction implements ActionCMD {

	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		// A null session means a time-out error goes through the error handler and nothing else is
		// written.
		ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
		if (reportSessionIDInfor == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}

		String cellRanges = WebUtils.getHTTPRequestParameter(req, "cells");

		// The first report must be an AnalysisRWorkSheet, or the cast throws.
		AnalysisRWorkSheet analysisWorkSheet = (AnalysisRWorkSheet) reportSessionIDInfor.getReport2Show(0);
		JSONArray cellRangeArray = new JSONArray(cellRanges);
		JSONArray cellCategoryArray = new JSONArray();
		for (int i = 0; i < cellRangeArray.length(); i++) {
			String cellRangeStr = cellRangeArray.getString(i);
			ColumnRow columnRow = ColumnRow.valueOf(cellRangeStr);
			BoxElementBox cellBeb = analysisWorkSheet.getBEB(
					columnRow.getColumn(), columnRow.getRow());
			String colIdx = cellBeb.getColIndex4ADHOC();
			// Null indexes are dropped, not written as placeholders, so output positions do not
			// line up with input positions. For three cells where only the second has an index,
			// the response holds one element.
			if(colIdx != null){
				cellCategoryArray.put(colIdx);
			}
		}

		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write(cellCategoryArray.toString());
		writer.flush();
		writer.close();
	}

	@Override
	public String getCMD() {
		return "get_cell_category";
	}

}
