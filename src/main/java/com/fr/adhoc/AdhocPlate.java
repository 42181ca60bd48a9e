/*
 * Plugs the ad hoc module into the AbstractFSPlate framework. initData registers the shared
 * AdhocReportletGenerator instance with EngineModuleFactory, service4Register supplies the two web
 * services for the fr_adhoc and fr_analysis ops, and getEntryDaoAccess exposes AnalysisEntryDAO.
 * The other hooks return empty arrays, null or nothing, so the plate contributes no table mappers,
 * column mappers, relation class or privilege objects.
 */
package com.fr.adhoc;

import com.fr.adhoc.report.AdhocReportletGenerator;
import com.fr.adhoc.web.core.service.ADHOCAnalysisService;
import com.fr.adhoc.web.core.service.ADHOCReportService;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.AbstractFSPlate;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.dao.AnalysisEntryDAO;
import com.fr.fs.dao.EntryDAO;
import com.fr.general.VT4FR;
import com.fr.report.module.EngineModuleFactory;
import com.fr.stable.fun.Service;

import java.util.ArrayList;
import java.util.List;

public class AdhocPlate extends AbstractFSPlate {
	public void initData() {
		EngineModuleFactory.registerReportletGenerator(AdhocReportletGenerator.getInstance());
	}

	public Service[] service4Register() {
		// Each call builds new service objects. ADHOCReportService dispatches without a session
		// ID, while ADHOCAnalysisService passes one on.
		return new Service[]{new ADHOCReportService(), new ADHOCAnalysisService()};
	}

	public ObjectTableMapper[] mappers4Register() {
		return new ObjectTableMapper[0];
	}

	public Class<?> getRelationClass() {
		return null;
	}

	public TableDataDAOControl.ColumnColumn[] getTableDataColumns() {
		return new TableDataDAOControl.ColumnColumn[0];
	}

	public FieldColumnMapper[] columnMappers4Company() {
		return new FieldColumnMapper[0];
	}

	public FieldColumnMapper[] columnMappers4Custom() {
		return new FieldColumnMapper[0];
	}

	public RelationFCMapper getRelationFCMapper4Custom() {
		return null;
	}

	public RelationFCMapper getRelationFCMapper4Company() {
		return null;
	}

	public Object createPrivilegeObject(long id) {
		return null;
	}

	public List<?> getAllPrivilegesID() {
		return null;
	}

	public List<EntryDAO> getEntryDaoAccess() {
		List<EntryDAO> entryDAOs = new ArrayList<EntryDAO>();
		// A new list is built on each call, holding the single AnalysisEntryDAO instance.
		entryDAOs.add(AnalysisEntryDAO.getInstance());
		return entryDAOs;
	}

	public void refreshManager() {
	}

	public void release() {
	}

	public boolean isSupport() {
		// Availability depends only on VT4FR.BS_DESIGNER.support().
		return VT4FR.BS_DESIGNER.support();
	}

	public boolean needPrivilege() {
		return false;
	}
}
