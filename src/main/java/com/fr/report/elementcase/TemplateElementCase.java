/*
 * Template report built from cells; it adds no methods to TemplateReport.
 */
package com.fr.report.elementcase;

import com.fr.report.report.TemplateReport;

public interface TemplateElementCase extends TemplateReport {
}
