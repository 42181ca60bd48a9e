/*
 * Builds the ad hoc workbook: one sheet named after the data set, with column names across row 0
 * and a data column cell per column in row 1. A name known to AdhocManager is added to the
 * workbook as its own database table data; other names are left for the server to resolve.
 */
package com.fr.adhoc.report;

import com.fr.adhoc.AdhocManager;
import com.fr.data.impl.DBTableData;
import com.fr.main.impl.WorkBook;
import com.fr.report.module.ReportletGenerator;
import com.fr.report.worksheet.DSColumn;
import com.fr.report.worksheet.WorkSheet;

/**
 * 即席分析的工作簿: 一行列名, 其下一行各列的数据列.
 */
public class AdhocReportletGenerator implements ReportletGenerator {

	private static final AdhocReportletGenerator INSTANCE = new AdhocReportletGenerator();

	public static AdhocReportletGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * 即席数据集放进工作簿自己的数据集; 其他名字是服务器数据集.
	 */
	public WorkBook generate(String dataName, String[] columns) {
		WorkBook workbook = new WorkBook();
		String[] data = AdhocManager.getInstance().getData(dataName);
		if (data != null) {
			workbook.putTableData(dataName, new DBTableData(data[0], data[1]));
		}
		WorkSheet sheet = new WorkSheet();
		for (int i = 0; i < columns.length; i++) {
			// setCellValue takes the column first, so column i gets its header in row 0 and its
			// data column in row 1.
			sheet.setCellValue(i, 0, columns[i]);
			sheet.setCellValue(i, 1, new DSColumn(dataName, columns[i]));
		}
		workbook.addReport(dataName, sheet);
		return workbook;
	}
}
