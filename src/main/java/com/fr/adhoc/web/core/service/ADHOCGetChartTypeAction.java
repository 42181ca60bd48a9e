/*
 * Command get_chart_types answers with a JSON array of the StableFactory description keys that end
 * in Data.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONArray;
import com.fr.stable.bridge.StableFactory;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetChartTypeAction extends ADHOCAction {

	public String getCMD() {
		return "get_chart_types";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		// 图表模块注册的图表数据种类, 键如NormalData
		JSONArray types = new JSONArray();
		for (Iterator<String> it = StableFactory.getObDescriptions().keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			// Only keys with the Data suffix pass, such as NormalData; their order follows the
			// map's iteration.
			if (key.endsWith("Data")) {
				types.put(key);
			}
		}
		write(res, types);
	}
}
