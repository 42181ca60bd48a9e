package com.fr.stable.fun;

/**
 * 收集请求的参数的插件接口, 由extra.xml配置.
 */
public interface RequestParameterCollector {
}
