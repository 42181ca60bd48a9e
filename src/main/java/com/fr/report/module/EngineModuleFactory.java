/*
 * Keeps one ReportletGenerator in a static field shared by all callers; a later registration
 * replaces the earlier one.
 */
package com.fr.report.module;

/**
 * 报表引擎模块: 插件载入时注册的报表生成器, 没有注册时为null.
 */
public class EngineModuleFactory {

	private static ReportletGenerator generator;

	public static void registerReportletGenerator(ReportletGenerator reportletGenerator) {
		generator = reportletGenerator;
	}

	public static ReportletGenerator getReportletGenerator() {
		return generator;
	}
}
