/*
 * Handles the init_analysis_panel command by reading the data set name and columns that set_data
 * put in the session, having the reportlet generator build a workbook from them, executing it with
 * an AnalysisActor, and registering the result as a report session whose id goes back as JSON.
 */
package com.fr.fs.web.service;

import com.fr.adhoc.web.core.service.ADHOCAction;
import com.fr.adhoc.web.core.service.ADHOCSetDataAction;
import com.fr.json.JSONObject;
import com.fr.report.core.sheet.SheetSequenceExecuter;
import com.fr.report.module.EngineModuleFactory;
import com.fr.stable.AnalysisActor;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionDealWith;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ADHOCInitAnalysisPanelAction extends ADHOCAction {

	public String getCMD() {
		return "init_analysis_panel";
	}

	/**
	 * 用set_data所选的数据集和列生成工作簿, 以数据分析方式执行, 开一个会话.
	 */
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		HttpSession session = req.getSession();
		String name = (String) session.getAttribute(ADHOCSetDataAction.DATA);
		String[] columns = (String[]) session.getAttribute(ADHOCSetDataAction.COLUMNS);
		// Either attribute missing means set_data has not run in this session, so the error
		// handler answers and nothing is executed.
		if (name == null || columns == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "No data chosen for the analysis.");
			return;
		}
		// The executer gets an empty parameter map, so the workbook runs without any request
		// parameters.
		ReportSessionIDInfor infor = new ReportSessionIDInfor(new SheetSequenceExecuter(
				EngineModuleFactory.getReportletGenerator().generate(name, columns), new HashMap<String, Object>()).execute(new AnalysisActor()));
		write(res, new JSONObject().put("sessionID", SessionDealWith.addSession(infor)));
	}
}
