/*
 * Base for executing a workbook's reports. It holds one result slot per report in reslist, in the
 * same order as the templates in nameListMap. Subclasses run reports and fill the slots through
 * execute or addResult. result() then assembles a ResultWorkBook, using dealWithExecutedAttr to
 * copy workbook-level settings and executeReportName to turn formula sheet names into text.
 */
package com.fr.report.core.sheet;

import com.fr.base.Utils;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.core.namespace.SimpleCellValueNameSpace;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.report.Report;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.script.Calculator;
import com.fr.stable.Actor;
import com.fr.stable.ListMap;
import com.fr.stable.UtilEvalError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WorkBookExecuter {
	protected List reslist; //List<ResultReport>
	protected ListMap nameListMap = null; //报表名称到TemplateReport的映射
	protected WorkBook workBook;
	protected Map parameterMap;
    
    public WorkBookExecuter(WorkBook workb, Map map){
        init(workb, map);
    }
	
	public abstract ResultReport execute(int index, TemplateReport report);
	
	public abstract ResultWorkBook execute();
	
	public abstract ResultWorkBook result();

	/**
	 * Each report gets its own calculator with that report set as the Report attribute, so a name
	 * formula evaluates against the sheet it names.
	 */
	public void executeReportName(ResultWorkBook wb){
		Report report ;
		Calculator c;
		int len = wb.getReportCount();
    	for(int i=0; i < len; i++){
    		report = wb.getReport(i);
    		c = Calculator.createCalculator();
             c.setAttribute(Report.class, report);
             String name = wb.getReportName(i);
             //name可能是公式，记得一定作判断
             if(name.startsWith("=")){
             	try{
					//如果是公式，需设置报表和SimpleCellValueNameSpace
					c.setAttribute(Report.class, report);
					c.pushNameSpace(SimpleCellValueNameSpace.getInstance());
					name = Utils.objectToString(c.eval(name));
					wb.setReportName(i, name);
				} catch (UtilEvalError e) {
					//出错取原名
				}
             }
    	}
	}
	
	public abstract Actor getExeType() ;
	
    /**
     * This is called from the constructor. The workbook must be non-null because its report count
     * is read immediately.
     */
    void init(WorkBook workBook, Map para) {
        this.workBook = workBook;
        this.parameterMap = para;
        int reportCount = workBook.getReportCount();
        nameListMap = new ListMap(reportCount);
        reslist = new ArrayList(reportCount);

        int i = reportCount;
        // Pre-filling with nulls lets callers use set(index, ...) in any order, since List.set on
        // a shorter list throws.
        while (i-- > 0) {
            reslist.add(null);
        }
        TemplateReport templateReport = null;
        for (i = 0; i < reportCount; i++) {
            templateReport = workBook.getTemplateReport(i); //得到TemplateReport

            nameListMap.put(workBook.getReportName(i), templateReport);
        }
    }

    public void addResult(int index, ResultReport workSheet) {
        // The index must lie within the report count fixed in init.
        reslist.set(index, workSheet);
    }
    
    /**
     * 将模板中的数据集和web、导出属性及版本复制到结果工作簿中.
     */
    protected void dealWithExecutedAttr(ResultWorkBook resultWB){
        if(resultWB==null) return ;
        
        // Data sets are copied by name, and web, export and version attributes that are null are
        // not passed on.
        Iterator names = workBook.getTableDataNameIterator();
        while(names.hasNext()){
            String tdn = (String) names.next();
            resultWB.putTableData(tdn, workBook.getTableData(tdn));
        }
        
        if(workBook.getReportWebAttr()!=null){
            resultWB.setReportWebAttr(workBook.getReportWebAttr());
        }
        
        if(workBook.getReportExportAttr()!=null){
            resultWB.setReportExportAttr(workBook.getReportExportAttr());
        }
                
        if(workBook.getXmlVersion()!=null){
            resultWB.setXMLVersion(workBook.getXmlVersion());
        }
    }
    
    public ResultElementCase getResultByIndex(int index){
    	// Empty slots give null, and a slot holding a result that is not an element case throws
    	// ClassCastException.
    	return (ResultElementCase) reslist.get(index);
    }
}
