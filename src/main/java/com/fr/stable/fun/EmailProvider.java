package com.fr.stable.fun;

/**
 * 自定义邮件发送的插件接口, 由extra.xml配置.
 */
public interface EmailProvider {
}
