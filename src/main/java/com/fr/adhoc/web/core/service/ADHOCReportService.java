/*
 * Serves the fr_adhoc op without a session. process passes each request, together with the static
 * array of twenty-five ActionNoSessionCMD objects, to
 * WebActionsDispatcher.dealForActionNoSessionIDCMD.
 */
package com.fr.adhoc.web.core.service;

import com.fr.fs.web.service.ADHOCInitAnalysisPanelAction;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;
import com.fr.web.core.reserve.NoSessionIDService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ADHOC REPORT.
 */
public class ADHOCReportService extends NoSessionIDService {
	/**
	 * Public constant fixed at 100, readable from other classes as ADHOCReportService.previewRows.
	 */
	public final static int previewRows = 100;

	/**
	 * Static, so one set of action objects is shared by every ADHOCReportService instance,
	 * including the new one AdhocPlate creates on each service4Register call.
	 */
	private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
			new ADHOCSetDataAction(),
			new ADHOCGetDataNamesAction(),
			new ADHOCAddDataAction(),
			new ADHOCDealDataNameAction(),
			new ADHOCEditDataAction(),
			new ADHOCRemoveDataAction(),

			new ADHOCGetDataSourceNameAction(),
			new ADHOCGetDataDetailAction(),
			new ADHOCGetDataFieldsAction(),
			new ADHOCGetViewListAction(),
			new ADHOCGetTableDataNameAtion(),
			new ADHOCGetTableName(),
			new ADHOCGetTableProducesAction(),
			new ADHOCPreviewDatasourceAction(),
			new ADHOCDBTablePreviewAction(),
			new ADHOCDealTableColNamesAction(),

			new ADHOCCustomRegAction(),
			new ADHOCAddCustomRegAction(),
			new ADHOCEditCustomRegAction(),
			new ADHOCRemoveCustomRegAction(),

			new ADHOCGetFormatRegAction(),
			new ADHOCPreviewFormatAction(),
            new ADHOCGetChartTypeAction(),
			new ADHOCGetChartIconAction(),

			new ADHOCInitAnalysisPanelAction()
	};

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
		// The op argument is not used here. Only the request, the response and the actions array
		// reach the dispatcher.
		WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
	}

	public String actionOP() {
		return "fr_adhoc";
	}
}
