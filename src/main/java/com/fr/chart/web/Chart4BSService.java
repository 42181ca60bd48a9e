/*
 * Answers the chart_bs op with a JSON array of chart script paths, using the IE list when the
 * request's browser resolves as IE.
 */
package com.fr.chart.web;

import com.fr.chart.module.ChartModule;
import com.fr.json.JSONArray;
import com.fr.stable.fun.Service;
import com.fr.web.Browser;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 浏览器需要的图表脚本路径, IE多一个excanvas.js.
 */
public class Chart4BSService implements Service {

	public String actionOP() {
		return "chart_bs";
	}

	public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
		ChartModule module = new ChartModule();
		String[] files = Browser.resolve(req).isIE() ? module.getChartFiles4IEWebClient() : module.getChartFiles4WebClient();
		JSONArray paths = new JSONArray();
		// Copied one by one into a JSONArray so that printing it writes JSON text.
		for (int i = 0; i < files.length; i++) {
			paths.put(files[i]);
		}
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.print(paths);
		// Closing the writer ends the response body.
		writer.close();
	}
}
