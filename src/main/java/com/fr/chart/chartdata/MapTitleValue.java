/*
 * Declares an empty class with no members and no behaviour.
 */
package com.fr.chart.chartdata;

public class MapTitleValue {
}
