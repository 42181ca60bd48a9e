/*
 * Base for a per-sheet executor that resolves data set names to DataModel objects for the sheet's
 * calculator and keeps the live models it opened so they can be released. Names starting with "="
 * are first evaluated as formulas. Live models go through a shared utility together with
 * liveDataModelMap, while __us_name2New_ResultSet builds a fresh model with extra parameters
 * pushed as a namespace. The execution hooks here return only the current time or null.
 */
package com.fr.report.core.sheet;

import com.fr.base.DataModelCreator;
import com.fr.base.FRContext;
import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.data.TableDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.general.data.DataModel;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.reserve.ExecuteParameterMapNameSpace;
import com.fr.report.report.ResultECReport;
import com.fr.script.Calculator;
import com.fr.script.CalculatorMap;
import com.fr.stable.Actor;
import com.fr.stable.UtilEvalError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sheet的执行器，负责取数据集并执行Sheet
 */
public abstract class SheetExecuter implements DataModelCreator, Serializable{
	
	/**
	 * This must be set before any data set lookup, since each lookup reads the TableDataSource
	 * attribute from it.
	 */
	public Calculator calculator;
    /**
     * 传入的参数
     */
    protected CalculatorMap parameterMap;

    /**
     * This map is passed to SynchronizedLiveDataModelUtils.getLiveDataModel and emptied by
     * releaseTableData.
     */
    protected Map<String, DataModel> liveDataModelMap = new HashMap<String, DataModel>();

    public SheetExecuter(Map<String, Object> parameterMap){
        this.parameterMap = CalculatorMap.create(parameterMap);
    }

    protected DataModel __us_name2ResultSet(String sql) {
        Object[] info = dealWithDsName(sql);
        DataModel ti = (DataModel)(info[1]);
        // A non-null second element means the name formula evaluated to null, so the empty model
        // is returned without any lookup.
        if (ti != null){
            return ti;
        }
        return __s_name2ResultSet((String)info[0]);
    }

    protected DataModel __s_name2ResultSet(String dsName) {
        return SynchronizedLiveDataModelUtils.getLiveDataModel(liveDataModelMap, calculator,
    			(TableDataSource)calculator.getAttribute(TableDataSource.class), dsName);
    }

    protected DataModel __us_name2New_ResultSet(String dsName, Map params) {
        Object[] info = dealWithDsName(dsName);
        DataModel ti = (DataModel)(info[1]);
        if (ti != null){
            return ti;
        }

        dsName = (String)info[0];
        // The params namespace is pushed only while createDataModel runs. The finally block
        // removes it even if creation throws, so later evaluations on the shared calculator do not
        // see these parameters.
        ExecuteParameterMapNameSpace nameSpace = ExecuteParameterMapNameSpace.create(params);
        this.calculator.pushNameSpace(nameSpace);
        try {
            return SynchronizedLiveDataModelUtils.getSourceTableData(
                    (TableDataSource)calculator.getAttribute(TableDataSource.class), dsName).createDataModel(this.calculator);
        } finally {
            this.calculator.removeNameSpace(nameSpace);
        }
    }

    /**
     * 返回[数据集名称, 数据集名称公式结果为空时的空DataModel]
     */
    protected Object[] dealWithDsName(String dsName){

        Object[] info = new Object[2];

        //数据集名称是公式时先计算出名称
        if(dsName.startsWith("=")){
            try {
                // On an evaluation error the error is logged and the formula text, including "=",
                // stays as the name. Example: "=$ds" evaluating to "sales" yields ["sales", null];
                // evaluating to null yields ["=$ds", EMPTY_DATAMODEL].
                Object obj = this.calculator.evalValue(dsName.substring(1));

                if (obj == null) {
                    info[1] = DataModel.EMPTY_DATAMODEL;
                } else {
                    dsName = obj.toString();
                }

            } catch (UtilEvalError e) {
                String msg = "error happens at resovle TableData" + "\n" + "formula expression is " + dsName + "\n"
                        + "error message is " + e.getMessage();
                FRContext.getLogger().error(msg, e);
            }
        }

        info[0] = dsName;

        return info;
    }

    /**
     * 释放已取出的数据集
     */
    public void releaseTableData(){
        // Release failures are logged one model at a time, so the remaining models are still
        // released before the map is cleared.
        for (String s : this.liveDataModelMap.keySet()) {
            DataModel dm = this.liveDataModelMap.get(s);
            if(dm != null){
                try {
                    dm.release();
                }catch (Exception e){
                    FRContext.getLogger().error(e.getMessage(), e);
                }
            }
        }
        this.liveDataModelMap.clear();

		SynchronizedLiveDataModelUtils.put(null); 
    }

    public DataModel createDBDataModel(DBTableData tableData, String sql) {
        return SynchronizedLiveDataModelUtils.createDefaultDBDataModel(tableData, sql);
    }

    public Calculator getCurrentCalculator() {
        return null;
    }

    /**
     * The value returned is stored by the scheduler and later passed back as start_time to
     * execute4ECReport.
     */
    public long execute4Expand(Actor type){
    	
    	return System.currentTimeMillis();
    }

    public ResultBlock execute4Poly(Actor type,long start_time) {
        return null;
    }
    
    protected ResultECReport execute4ECReport(Actor type, long start_time){
    	return null;
    }

}
