/*
 * A single shared instance of the analysis entry access, adding no methods beyond getInstance.
 */
package com.fr.fs.dao;

/**
 * 数据分析目录项的数据访问.
 */
public class AnalysisEntryDAO implements EntryDAO {

	private static final AnalysisEntryDAO INSTANCE = new AnalysisEntryDAO();

	public static AnalysisEntryDAO getInstance() {
		return INSTANCE;
	}
}
