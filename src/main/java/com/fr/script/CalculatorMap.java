package com.fr.script;

import com.fr.base.Parameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter values by name, in the form a calculator's name spaces use.
 */
public class CalculatorMap extends HashMap<String, Object> {

	/**
	 * A parameter whose name repeats an earlier one replaces its value, so the last one in the
	 * array wins.
	 */
	public static CalculatorMap create(Parameter[] params) {
		CalculatorMap map = new CalculatorMap();
		for (int i = 0; i < params.length; i++) {
			map.put(params[i].getName(), params[i].getValue());
		}
		return map;
	}

	public static CalculatorMap create(Map params) {
		CalculatorMap map = new CalculatorMap();
		// Entries are copied as they are, so later changes to params don't reach this map.
		map.putAll(params);
		return map;
	}
}
