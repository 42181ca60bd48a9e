/*
 * Empty type that WorkSheet.getLayerReportAttr returns as null.
 */
package com.fr.report.worksheet;

public class LayerReportAttr {
}
