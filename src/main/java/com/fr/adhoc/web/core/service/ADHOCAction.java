package com.fr.adhoc.web.core.service;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * 即席分析的命令, 以JSON作答.
 */
public abstract class ADHOCAction implements ActionNoSessionCMD {

	protected static void write(HttpServletResponse res, Object json) throws Exception {
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write(json.toString());
		writer.flush();
		writer.close();
	}

	protected static void writeSuccess(HttpServletResponse res, boolean success) throws Exception {
		write(res, new JSONObject().put("success", success));
	}

	protected static JSONArray toJSONArray(Object[] values) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < values.length; i++) {
			array.put(values[i]);
		}
		return array;
	}
}
