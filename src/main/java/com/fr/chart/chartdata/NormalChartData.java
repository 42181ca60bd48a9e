/*
 * Declares an empty class; it has no fields, methods or state.
 */
package com.fr.chart.chartdata;

public class NormalChartData {
}
