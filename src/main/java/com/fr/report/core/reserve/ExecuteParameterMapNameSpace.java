/*
 * Resolves formula variables against a fixed parameter map, so a calculator with this namespace
 * pushed can read parameters by name. The static factories wrap either a Parameter array or a
 * plain Map in a CalculatorMap. getVariable strips a leading dollar sign, retries with the
 * URL-encoded name, and evaluates formula-valued parameters with the caller's calculator.
 */
package com.fr.report.core.reserve;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.script.CalculatorMap;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ExecuteParameterMapNameSpace extends AbstractNameSpace {
	
	public static ExecuteParameterMapNameSpace create(Parameter[] params) {
		return new ExecuteParameterMapNameSpace(CalculatorMap.create(params));
	}

	public static ExecuteParameterMapNameSpace create(Map params) {
		return new ExecuteParameterMapNameSpace(CalculatorMap.create(params));
	}
	
	private CalculatorMap paramterMap;
	
	private ExecuteParameterMapNameSpace(CalculatorMap map) {
		this.paramterMap = map;
	}
	
	/**
	 * 从参数表中取参数值，参数值为公式时用calculator计算
	 */
	@Override
	public Object getVariable(Object name, CalculatorProvider calculator) {
    	if (name == null)
    		return null;
    	
    	String nameString = name.toString();
    	// A leading "$" is dropped, so "$area" and "area" look up the same entry.
    	if (nameString.startsWith("$"))
    		nameString = nameString.substring(1);
    		      
    	Object obj = paramterMap.get(nameString);
    	
    	// The retry's result replaces obj even when that lookup returns null, so an entry holding
    	// an empty string can come back as null.
    	if (obj == null || StringUtils.isEmpty(obj.toString())) {//可能有中文字符被做了编码处理.
    		try {
    			obj = paramterMap.get(URLEncoder.encode(nameString,"UTF-8"));
    		} catch (UnsupportedEncodingException e1) {    			
			} 
    	}
    	
    	if (obj instanceof FormulaProvider) {
    		try {
    			// On an evaluation error only the message is logged, and the unevaluated formula
    			// object is returned.
    			obj = calculator.eval((FormulaProvider)obj);
			} catch (UtilEvalError e) {
    			FRContext.getLogger().error(e.getMessage());
			}
    	}
    	
        return obj;		
	}

}
