/*
 * Declares, through abstract methods only, what a platform plugin must supply: its services and
 * table mappers, column and relation mappers for company and custom roles, its table data columns,
 * privilege ids and privilege objects, its entry DAOs, and hooks to refresh its managers and
 * release what it holds. Whether it needs privileges and whether it is supported are also answered
 * by the plugin itself.
 */
package com.fr.fs;

import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.dao.EntryDAO;
import com.fr.stable.fun.Service;

import java.util.List;

/**
 * 平台的插件: 平台只在isSupport()时载入它, 然后调用initData, 并注册它的服务.
 */
public abstract class AbstractFSPlate {

	public abstract void initData();

	public abstract Service[] service4Register();

	public abstract ObjectTableMapper[] mappers4Register();

	public abstract Class<?> getRelationClass();

	public abstract TableDataDAOControl.ColumnColumn[] getTableDataColumns();

	public abstract FieldColumnMapper[] columnMappers4Company();

	public abstract FieldColumnMapper[] columnMappers4Custom();

	public abstract RelationFCMapper getRelationFCMapper4Custom();

	public abstract RelationFCMapper getRelationFCMapper4Company();

	public abstract Object createPrivilegeObject(long id);

	public abstract List<?> getAllPrivilegesID();

	public abstract List<EntryDAO> getEntryDaoAccess();

	public abstract void refreshManager();

	public abstract void release();

	public abstract boolean isSupport();

	public abstract boolean needPrivilege();
}
