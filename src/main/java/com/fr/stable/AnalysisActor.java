/*
 * Runs a workbook as a form executer whose getExeType answers this AnalysisActor, so later steps
 * can tell an analysis from a plain form.
 */
package com.fr.stable;

import com.fr.main.impl.WorkBook;
import com.fr.report.core.sheet.FormWorkBookExecuter;
import com.fr.report.core.sheet.WorkBookExecuter;

import java.util.Map;

/**
 * Data analysis: a form whose cell sheets give AnalysisRWorkSheets.
 */
public class AnalysisActor extends FormActor {

	public WorkBookExecuter createWorkBookExecuter(WorkBook workbook, Map parameterMap) {
		return new FormWorkBookExecuter(workbook, parameterMap) {
			public Actor getExeType() {
				return AnalysisActor.this;
			}
		};
	}
}
