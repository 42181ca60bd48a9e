package com.fr.fs.control.dao.tabledata;

/**
 * 以数据集存放的平台表.
 */
public class TableDataDAOControl {

	/**
	 * 列到列的对应.
	 */
	public static class ColumnColumn {
	}
}
