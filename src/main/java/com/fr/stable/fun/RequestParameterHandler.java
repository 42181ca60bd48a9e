package com.fr.stable.fun;

/**
 * 处理请求的参数的插件接口, 由extra.xml配置.
 */
public interface RequestParameterHandler {
}
