/*
 * Runs a workbook through a plain form executer over the given parameters and answers that it
 * can't calculate on demand.
 */
package com.fr.stable;

import com.fr.main.impl.WorkBook;
import com.fr.report.core.sheet.FormWorkBookExecuter;
import com.fr.report.core.sheet.WorkBookExecuter;

import java.util.Map;

public class FormActor implements Actor {

	public WorkBookExecuter createWorkBookExecuter(WorkBook workbook, Map parameterMap) {
		return new FormWorkBookExecuter(workbook, parameterMap);
	}

	public boolean canCalculateOnDemand() {
		return false;
	}
}
