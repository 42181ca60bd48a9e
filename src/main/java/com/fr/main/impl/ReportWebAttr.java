/*
 * Empty type that WorkBook's getter returns as null and workbook setters accept.
 */
package com.fr.main.impl;

public class ReportWebAttr {
}
