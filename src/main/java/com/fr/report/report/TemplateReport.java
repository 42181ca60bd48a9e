/*
 * Template sheet contract: execute with parameters and an actor, plus data source, privilege
 * control and clone.
 */
package com.fr.report.report;

import com.fr.data.TableDataSource;
import com.fr.stable.Actor;

import java.util.Map;

public interface TemplateReport {

	boolean isElementCaseReport();

	WorkSheetPrivilegeControl getWorkSheetPrivilegeControl();

	TableDataSource getTableDataSource();

	ResultReport execute(Map parameterMap, Actor actor);

	Object clone() throws CloneNotSupportedException;
}
