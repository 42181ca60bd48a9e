/*
 * Executed report that also exposes cell values by column and row.
 */
package com.fr.report.report;

import com.fr.report.elementcase.ResultElementCase;

public interface ResultECReport extends ResultReport, ResultElementCase {
}
