/*
 * Runs the reports of a workbook with a FormActor and collects the FormECReport results into a
 * FormRWorkBook. The inherited reslist holds one slot per report. A sheet sequencer fills it one
 * index at a time through execute(int, TemplateReport), or execute() fills every slot in one loop.
 * result() then copies template attributes, adds each report under its template name and evaluates
 * formula report names.
 */
package com.fr.report.core.sheet;

import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.FormRWorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.FormECReport;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.stable.Actor;
import com.fr.stable.FormActor;

import java.util.Map;

/**
 * Execute the whole workbook
 * 
 */
public class FormWorkBookExecuter extends WorkBookExecuter {

	public FormWorkBookExecuter(WorkBook workb, Map map) {
		super(workb, map);
	}	
	
	public ResultReport execute(int index, TemplateReport templateReport) {
    	// 执行
    	FormECReport res =  (FormECReport) templateReport.execute(parameterMap,new FormActor());    	
    	// A null result leaves the slot as it was, which is null unless something was stored there
    	// before.
    	if (res != null) {
    		reslist.set(index, res);
    	}
		return res;
    }    
	
    public ResultWorkBook result() {
    	FormRWorkBook reswork = new FormRWorkBook(parameterMap);
    	dealWithExecutedAttr(reswork);
        int reportCount = reslist.size();
        for (int i = 0; i < reportCount; i++) {
        	// Every slot is cast to FormECReport, so each entry must be of that type or null.
        	reswork.addReport(workBook.getReportName(i), (FormECReport)reslist.get(i));
        }        
        //计算报表名称中的公式
        executeReportName(reswork);
        return reswork;
    }

    /**
     * Unlike result(), this path does not evaluate formula report names.
     */
    public ResultWorkBook execute() {
        _execute();
    	FormRWorkBook reswork = new FormRWorkBook(parameterMap);
        dealWithExecutedAttr(reswork);
        int reportCount = reslist.size();
        for (int i = 0; i < reportCount; i++) {
            reswork.addReport(workBook.getReportName(i), (FormECReport)reslist.get(i));
        }
        return reswork;
    }

    private void _execute() {
        int reportCount = nameListMap.size();
        TemplateReport templateReport = null;
        for (int i = 0; i < reportCount; i++) {
            templateReport = (TemplateReport) nameListMap.getByIndex(i);
            ResultReport res = templateReport.execute(parameterMap,new FormActor());
            if( null != res ) {
            	reslist.set(i, res);
            }
        }
    }

	@Override
	public Actor getExeType() {
		return new FormActor();
	}

	
}
