/*
 * Holds template sheets by position with their names, plus data sets by name, and acts as the
 * TableDataSource of each sheet given to addReport. Sheet names and sheets sit in two lists that
 * addReport keeps at the same indexes. Data set lookups try this workbook's map before
 * DatasourceManager.
 */
package com.fr.main.impl;

import com.fr.data.TableData;
import com.fr.data.TableDataSource;
import com.fr.file.DatasourceManager;
import com.fr.report.report.TemplateReport;
import com.fr.report.worksheet.WorkSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named sheets and own data sets.
 */
public class WorkBook implements TableDataSource {

	private List<String> names = new ArrayList<String>();
	private List<TemplateReport> reports = new ArrayList<TemplateReport>();
	/**
	 * Insertion order is what getTableDataNameIterator yields; putting an existing name replaces
	 * its data set in place.
	 */
	private Map<String, TableData> tableDatas = new LinkedHashMap<String, TableData>();

	public void addReport(String name, WorkSheet report) {
		names.add(name);
		reports.add(report);
		// The sheet's data lookups now come to getTableData here.
		report.setTableDataSource(this);
	}

	public int getReportCount() {
		return reports.size();
	}

	public TemplateReport getTemplateReport(int index) {
		return reports.get(index);
	}

	public String getReportName(int index) {
		return names.get(index);
	}

	public void putTableData(String name, TableData tableData) {
		tableDatas.put(name, tableData);
	}

	public Iterator getTableDataNameIterator() {
		return tableDatas.keySet().iterator();
	}

	// The workbook's own data set, else the server's.
	public TableData getTableData(String name) {
		// A name stored with a null data set also falls through to the server lookup.
		TableData tableData = tableDatas.get(name);
		return tableData != null ? tableData : DatasourceManager.getInstance().getTableData(name);
	}

	// No template here has web or export settings or a version.
	public ReportWebAttr getReportWebAttr() {
		return null;
	}

	public ReportExportAttr getReportExportAttr() {
		return null;
	}

	public XMLVersion getXmlVersion() {
		return null;
	}
}
