package com.fr.stable.fun;

/**
 * 打印时改变单元格的值的插件接口, 由extra.xml配置.
 */
public interface PrintCellValueProvider {
}
