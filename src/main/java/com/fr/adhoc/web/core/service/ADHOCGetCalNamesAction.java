/*
 * Answers the get_cal_colNames command. It reads a JSON array of cell reference strings from the
 * cells parameter and looks each one up on the session's first report. It then writes back a JSON
 * array of objects with text, value and index for the cells that carry both an ADHOC column name
 * and a column index.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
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

public class ADHOCGetCalNamesAction implements ActionCMD {

	public String getCMD() {
		return "get_cal_colNames";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		// An unknown or expired session ID gives null. The error handler then reports a time-out,
		// and the method returns without writing any JSON.
		ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
		if (reportSessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req,res,"Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}
        String cellRangeStr = WebUtils.getHTTPRequestParameter(req, "cells");

		// Index 0 is cast to AnalysisRWorkSheet, so the session's first report must be an analysis
		// sheet, or a ClassCastException is thrown.
		AnalysisRWorkSheet analysisWorkSheet = (AnalysisRWorkSheet)reportSessionIDInfor.getReport2Show(0);
        JSONArray cellRanges = new JSONArray(cellRangeStr);
        JSONArray allCellKAndNs = new JSONArray();
		for(int i = 0; i < cellRanges.length(); i++){
            String cell = cellRanges.getString(i);
			ColumnRow columnRow = ColumnRow.valueOf(cell);
			BoxElementBox beBox = analysisWorkSheet.getBEB(columnRow.getColumn(), columnRow.getRow());
			String tagName = beBox.getColName4ADHOC();
			String colIndex = beBox.getColIndex4ADHOC();
			// A cell missing either value is skipped. For two input references where only the
			// first has both, the output has one object whose value is the first reference string
			// unchanged. An empty input array gives [].
			if(tagName != null && colIndex != null){
                JSONObject cellName = new JSONObject().put("text", tagName).put("value", cell).put("index", colIndex);
                allCellKAndNs.put(cellName);
			}
		}

        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(allCellKAndNs.toString());
        writer.flush();
        // The writer is flushed and closed after the single write, which ends the response body.
        writer.close();
	}
}
