package com.fr.stable.fun;

/**
 * 无权限用户的跳转的插件接口, 由extra.xml配置.
 */
public interface NoPrivilegeDirector {
}
