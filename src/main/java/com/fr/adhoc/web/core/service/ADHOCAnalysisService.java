/*
 * Serves the fr_analysis op. It first runs a two-part check, then passes the request, the session
 * ID and the five ActionCMD objects in actions to WebActionsDispatcher.dealForActionCMD.
 */
package com.fr.adhoc.web.core.service;

import com.fr.general.RegistEditionException;
import com.fr.general.VT4FR;
import com.fr.stable.StableUtils;
import com.fr.stable.fun.Service;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCAnalysisService implements Service {

	/**
	 * The array is built once per service instance and reused for every request that instance
	 * processes. None of the shown actions has fields.
	 */
	private ActionCMD[] actions = {
		new ADHOCWriteContentAction(),
		new ADHOCGetCalNamesAction(),
		new ADHOCGetSortParentAction(),
		new ADHOCGetGroupNameAction(),
		new ADHOCGetCellCategoryAction()
	};

	public String actionOP() {
		return "fr_analysis";
	}

	public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
		if(!isSupportAnalysis()){
			// A failed check throws before any action runs, so no response body is written here.
			throw new RegistEditionException(VT4FR.DATA_ANALYSIS);
		}
		WebActionsDispatcher.dealForActionCMD(req, res, sessionID, actions);
	}

	private boolean isSupportAnalysis() {
		// Both conditions must hold. The && skips DATA_ANALYSIS.support() when isLicAvailable
		// returns false.
		return VT4FR.isLicAvailable(StableUtils.getBytes()) && VT4FR.DATA_ANALYSIS.support();
	}

}
