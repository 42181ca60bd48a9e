/*
 * Command get_chart_icon answers with a PNG of the chart icon for the type parameter. The icon is
 * drawn by the ChartIcon4ADHOC object that StableFactory holds under that name.
 */
package com.fr.adhoc.web.core.service;

import com.fr.chart.chartattr.ChartIcon4ADHOC;
import com.fr.stable.bridge.StableFactory;
import com.fr.web.utils.WebUtils;

import javax.imageio.ImageIO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetChartIconAction extends ADHOCAction {

	public String getCMD() {
		return "get_chart_icon";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		ChartIcon4ADHOC icon = (ChartIcon4ADHOC) StableFactory.getXMLDescription("ChartIcon4ADHOC");
		// The content type is set before any image bytes go to the output stream.
		res.setContentType("image/png");
		ImageIO.write(icon.createIcon(WebUtils.getHTTPRequestParameter(req, "type")), "png", res.getOutputStream());
	}
}
