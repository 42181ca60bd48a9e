/*
 * Lets a kind of workbook pick the executer that runs it and say whether it can calculate on
 * demand.
 */
package com.fr.stable;

import com.fr.main.impl.WorkBook;
import com.fr.report.core.sheet.WorkBookExecuter;

import java.util.Map;

public interface Actor {

	WorkBookExecuter createWorkBookExecuter(WorkBook workbook, Map parameterMap);

	boolean canCalculateOnDemand();
}
