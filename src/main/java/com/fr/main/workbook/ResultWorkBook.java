/*
 * Contract for a workbook of executed sheets: sheets and names are read and renamed by index, and
 * table data and workbook attributes are handed in through setters.
 */
package com.fr.main.workbook;

import com.fr.data.TableData;
import com.fr.main.impl.ReportExportAttr;
import com.fr.main.impl.ReportWebAttr;
import com.fr.main.impl.XMLVersion;
import com.fr.report.report.Report;

public interface ResultWorkBook {

	int getReportCount();

	Report getReport(int index);

	String getReportName(int index);

	void setReportName(int index, String name);

	void putTableData(String name, TableData tableData);

	void setReportWebAttr(ReportWebAttr reportWebAttr);

	void setReportExportAttr(ReportExportAttr reportExportAttr);

	void setXMLVersion(XMLVersion xmlVersion);
}
