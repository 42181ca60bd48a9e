/*
 * Callback type that EngineModuleFactory stores, with one method returning a WorkBook.
 */
package com.fr.report.module;

import com.fr.main.impl.WorkBook;

/**
 * 按数据集和所选的列生成报表.
 */
public interface ReportletGenerator {

	WorkBook generate(String dataName, String[] columns);
}
