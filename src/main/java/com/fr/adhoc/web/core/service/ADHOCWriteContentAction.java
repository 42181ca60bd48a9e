package com.fr.adhoc.web.core.service;

import com.fr.base.Utils;
import com.fr.report.worksheet.AnalysisRWorkSheet;
import com.fr.stable.ColumnRow;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A plain stand-in for the report renderer, which is not rebuilt here: writes the session's
 * analysis sheet as an HTML table, each value escaped in a cell whose id is the cell's name (A1).
 */
public class ADHOCWriteContentAction implements ActionCMD {

	public String getCMD() {
		return "write_content";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
		// An expired or unknown session answers through the error handler and writes no table.
		if (reportSessionIDInfor == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}
		// The first report is cast to AnalysisRWorkSheet, so any other report type throws
		// ClassCastException.
		AnalysisRWorkSheet sheet = (AnalysisRWorkSheet) reportSessionIDInfor.getReport2Show(0);
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write("<table>");
		// Rows are outer and columns inner. getCellValue takes the column first, so the cell at
		// column 0, row 0 gets id A1.
		for (int row = 0; row < sheet.getRowCount(); row++) {
			writer.write("<tr>");
			for (int column = 0; column < sheet.getColumnCount(); column++) {
				String text = Utils.objectToString(sheet.getCellValue(column, row));
				// Escaping keeps cell text from being read as markup inside the table.
				writer.write("<td id=\"" + ColumnRow.valueOf(column, row) + "\">" + XMLPrintWriter.escape(text) + "</td>");
			}
			writer.write("</tr>");
		}
		writer.write("</table>");
		writer.flush();
		writer.close();
	}
}
