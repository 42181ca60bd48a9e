/*
 * Marker for an executed report; it adds no methods to Report.
 */
package com.fr.report.report;

public interface ResultReport extends Report {
}
