/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.fr.chart.chartdata;

public class MapAreaValue {
}
