/*
 * Drives a WorkBook through the sheet scheduler in SequenceExecuter. The constructor sizes every
 * per-sheet list to the report count, with each sheet unexecuted. execute(Actor) gets a
 * WorkBookExecuter from the actor and then makes a first pass. In that pass, reports that are not
 * element cases are run directly unless they are hidden for the current roles, while element-case
 * reports only get a WorkSheetExecuter prepared. A second pass through next() and execute()
 * expands those executors and hands each result to the workbook executer, whose result() builds
 * the returned workbook.
 */
package com.fr.report.core.sheet;

import com.fr.cache.list.IntList;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.parser.SheetIntervalLiteral;
import com.fr.privilege.PrivilegeManager;
import com.fr.report.core.A.WorkSheetExecuter;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Actor;
import com.fr.stable.ListMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 按顺序执行工作簿中的各个sheet
 * 
 */
public class SheetSequenceExecuter extends SequenceExecuter{

	private WorkBook workbook;
	private WorkBookExecuter bookExecuter;

	public SheetSequenceExecuter(WorkBook workbook, Map parameterMap){
       // With a null workbook the lists stay null, and execute returns null.
       if(workbook != null){
    	   int len = workbook.getReportCount();
           nameListMap = new ListMap(len);
    	   executed_mark = new IntList(len);
           executer_list = new ArrayList(len);
           exe_info_list = new ArrayList(len);
           exe_start_time_list = new ArrayList(workbook.getReportCount());

           for(int i = 0; i < len; i++){
              TemplateReport temp = workbook.getTemplateReport(i);
               nameListMap.put(workbook.getReportName(i),temp);
               executed_mark.add(NO_EXE_MARK);
               executer_list.add(null);
               // Each dependency row has one entry per sheet, all starting at 0.
               exe_info_list.add(new int[len]);
               exe_start_time_list.add(null);
           }
       }

        this.workbook = workbook;
        this.parameterMap = parameterMap;
    }

    public ResultWorkBook execute(Actor type) {
    	if (workbook == null){
    		return null;
    	}
        bookExecuter = type.createWorkBookExecuter(workbook, parameterMap);

        try {
            _execute();
            return bookExecuter.result();
        } finally {
            // bookExecuter is cleared in the finally block, so getResultByIndex returns null
            // outside a run.
            bookExecuter = null;
        }
    }

    private void _execute() {
        int reportCount = nameListMap.size();
        TemplateReport report = null;
        for (int i = 0; i < reportCount; i++) {
        	report = (TemplateReport) nameListMap.getByIndex(i);
        	current_index = i;
        	ResultReport  r = null;
             if(!report.isElementCaseReport()){
	             	  // Roles are read from a new calculator created just for this check.
	             	  String[] roles = PrivilegeManager.getRoleFromCalculator(Calculator.createCalculator());
	             	  //当前Sheet对这些角色不可见时不执行
	             	  if(report.getWorkSheetPrivilegeControl().checkInvisible(roles)){
	             	   // A hidden sheet is marked finished without running, so no result is stored
	             	   // and next() skips it.
	             	   executed_mark.set(current_index, EXEED_MARK);
	             	  }else{
	             	   r = bookExecuter.execute(current_index, report);
	             	   
	             	}
             }else{
             	stuffExecuter(bookExecuter.getExeType(),report);                     
             }
             // A null result leaves the mark at 0. Element-case sheets always reach this point
             // with r null, so they stay at 0 for the second pass.
             if(null != r){
           	  executed_mark.set(current_index, EXEED_MARK);
             }
                                       
        }
        
        while(next()){
        	SheetExecuter exec = getExecuter();
        	execute(exec);
        }
    }
    
	@Override
	protected long execute4Expand(SheetExecuter exec) {
		return exec == null ? 0 : exec.execute4Expand(bookExecuter.getExeType());
	}
	@Override
	protected void addExecute4Result(SheetExecuter exec, long startime) {
		bookExecuter.addResult(current_index, exec.execute4ECReport(bookExecuter.getExeType(), startime));
	}

	@Override
	protected void addExcute4Result(int index) {
		// This uses the start time saved when the deferred sheet was expanded.
		bookExecuter.addResult(index, ((SheetExecuter)executer_list.get(index)).execute4ECReport(bookExecuter.getExeType(), ((Long)exe_start_time_list.get(index)).longValue()));
	}
	
	@Override
	protected String getLiteralName(List list, int index){
		return ((SheetIntervalLiteral)list.get(index)).getSheetName();
	}

	@Override
	public TemplateElementCase getTemplateByIndex(int index) {
		TemplateReport trpt =  (TemplateReport) nameListMap.getByIndex(index);
		// Only element-case reports are returned; any other report gives null.
		if(trpt.isElementCaseReport()){
			return (TemplateElementCase)trpt;
		}
		return null;
	}
	
	@Override
	public ResultElementCase getResultByIndex(int index) {
		if(bookExecuter != null){
			return bookExecuter.getResultByIndex(index);
		}
		return null;
	}

    private void stuffExecuter(Actor actor, TemplateReport report) {

     	WorkSheet new_report = null;

        try {
        	// Each executor works on a clone of the template, and element-case reports must be
        	// WorkSheet instances for this cast.
        	new_report = (WorkSheet) report.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }

        SheetExecuter se = null;
        if(parameterMap == null){
        	// The parameterMap field itself is replaced, so later sheets also receive the empty
        	// map.
        	parameterMap = Collections.EMPTY_MAP; //参数为空时使用空Map
        }
     	// For on-demand actors, a WorkSheetExecuter is created only when the sheet has no layer report
     	// attributes. Otherwise the slot stays null.
     	if(actor.canCalculateOnDemand()){
         	if(new_report.getLayerReportAttr() == null){
         		se = new WorkSheetExecuter (new_report, parameterMap, this, new_report.getTableDataSource());
         		executer_list.set(current_index, se);
         	}
         }else{
         	se = new WorkSheetExecuter (new_report, parameterMap, this, new_report.getTableDataSource());
     		executer_list.set(current_index, se);
         }

    }

}
