/*
 * Collects executed sheets and their names in two index-aligned lists; addReport appends to both,
 * and the getters and setReportName address them by that shared index, throwing for an index
 * outside the lists.
 */
package com.fr.main.workbook;

import com.fr.data.TableData;
import com.fr.main.impl.ReportExportAttr;
import com.fr.main.impl.ReportWebAttr;
import com.fr.main.impl.XMLVersion;
import com.fr.report.report.Report;
import com.fr.report.report.ResultReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The executed form, one result (or null) per sheet; being only shown, it keeps no attributes.
 */
public class FormRWorkBook implements ResultWorkBook {

	private List<String> names = new ArrayList<String>();
	private List<Report> reports = new ArrayList<Report>();

	public FormRWorkBook(Map parameterMap) {
	}

	/**
	 * Appends at the end, so a sheet's index is the number of sheets added before it.
	 */
	public void addReport(String name, ResultReport report) {
		names.add(name);
		reports.add(report);
	}

	public int getReportCount() {
		return reports.size();
	}

	public Report getReport(int index) {
		return reports.get(index);
	}

	public String getReportName(int index) {
		return names.get(index);
	}

	/**
	 * Renames in place and leaves the report list untouched, so both lists stay aligned.
	 */
	public void setReportName(int index, String name) {
		names.set(index, name);
	}

	public void putTableData(String name, TableData tableData) {
	}

	public void setReportWebAttr(ReportWebAttr reportWebAttr) {
	}

	public void setReportExportAttr(ReportExportAttr reportExportAttr) {
	}

	public void setXMLVersion(XMLVersion xmlVersion) {
	}
}
