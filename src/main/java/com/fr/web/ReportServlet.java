package com.fr.web;

import com.fr.adhoc.AdhocPlate;
import com.fr.chart.module.ChartModule;
import com.fr.file.ExtraClassManager;
import com.fr.general.GeneralContext;
import com.fr.stable.fun.Service;
import com.fr.web.core.ErrorHandlerHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 报表服务器的入口: 按请求的op参数把请求交给注册的服务.
 */
public class ReportServlet extends HttpServlet {

	/**
	 * Keyed by actionOP. It is filled only in init and only read afterwards.
	 */
	private final Map<String, Service> services = new HashMap<String, Service>();

	/**
	 * Points the environment at WEB-INF/resources, starts the chart module, loads the ad hoc plate
	 * when its licence feature is supported, and gathers the services of both and of extra.xml.
	 */
	public void init() throws ServletException {
		// Set before any module starts, so what they read from the environment folder, the licence
		// included, resolves under WEB-INF/resources.
		GeneralContext.setEnvPath(getServletContext().getRealPath("/WEB-INF/resources"));
		ChartModule chartModule = new ChartModule();
		chartModule.start();
		register(chartModule.service4Register());
		AdhocPlate adhocPlate = new AdhocPlate();
		if (adhocPlate.isSupport()) {
			adhocPlate.initData();
			register(adhocPlate.service4Register());
		}
		// Registered last, so an extra.xml service replaces a built-in service with the same op.
		register(ExtraClassManager.getInstance().getServices());
	}

	private void register(Service[] toRegister) {
		for (int i = 0; i < toRegister.length; i++) {
			// A repeated op replaces the earlier service.
			services.put(toRegister[i].actionOP(), toRegister[i]);
		}
	}

	/**
	 * An unknown op, or an exception such as the licence refusal, is answered through the error
	 * handler.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// A missing op parameter gives null, which finds no service and goes to the unknown-op
		// answer.
		String op = req.getParameter("op");
		Service service = services.get(op);
		try {
			if (service == null) {
				ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown op: " + op);
			} else {
				service.process(req, res, op, req.getParameter("sessionID"));
			}
		} catch (Exception e) {
			// If the error handler itself fails, the failure reaches the container as a
			// ServletException.
			try {
				ErrorHandlerHelper.getErrorHandler().error(req, res, e.getMessage());
			} catch (Exception ex) {
				throw new ServletException(ex);
			}
		}
	}
}
