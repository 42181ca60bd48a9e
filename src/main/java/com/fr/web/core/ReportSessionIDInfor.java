/*
 * Session state for a report view: it keeps the computed result workbook and gives its reports by
 * index.
 */
package com.fr.web.core;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.Report;

public class ReportSessionIDInfor extends SessionIDInfor {

	private ResultWorkBook resultWorkBook;

	public ReportSessionIDInfor(ResultWorkBook resultWorkBook) {
		this.resultWorkBook = resultWorkBook;
	}

	public Report getReport2Show(int index) {
		return resultWorkBook.getReport(index);
	}
}
