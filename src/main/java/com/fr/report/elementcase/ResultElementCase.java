/*
 * Read access to an executed report's cell values by column and row.
 */
package com.fr.report.elementcase;

public interface ResultElementCase {

	Object getCellValue(int column, int row);
}
