/*
 * Marker interface with no methods; ResultReport extends it.
 */
package com.fr.report.report;

public interface Report {
}
