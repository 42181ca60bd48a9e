/*
 * Serves the chartrelate op by handing each request to one of two actions, a popup iframe and the
 * map layer, chosen by cmd, but only when interactive charts are licensed.
 */
package com.fr.chart.web;

import com.fr.general.RegistEditionException;
import com.fr.general.VT4FR;
import com.fr.stable.StableUtils;
import com.fr.stable.fun.Service;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartRelateService implements Service {
	
	private static boolean supportChartInteractive = true;
	
	public String actionOP() {
		return "chartrelate";
	}

	private static ActionCMD[] actions;

	static {
		// Evaluated once, when the class loads, so any later change to the license is not seen by
		// this class.
		supportChartInteractive = VT4FR.isLicAvailable(StableUtils.getBytes()) && VT4FR.INTERACTIVE_CHART.support();
		actions = new ActionCMD[] {
				new ChartPopIframeAction(),
				new ChartMapLayerAction(),
				};
	}

	public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
		// Without support, every command fails with an exception that names the INTERACTIVE_CHART
		// feature.
		if (!supportChartInteractive) {
			// 不支持则抛出异常，并给出提示。
			throw new RegistEditionException(VT4FR.INTERACTIVE_CHART);
		}
		
		WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions);
	}
}
