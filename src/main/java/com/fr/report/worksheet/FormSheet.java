package com.fr.report.worksheet;

/**
 * A form sheet, run whole by the workbook executer.
 */
public class FormSheet extends WorkSheet {

	/**
	 * The only answer that differs from WorkSheet.
	 */
	public boolean isElementCaseReport() {
		return false;
	}
}
