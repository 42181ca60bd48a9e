package com.fr.stable.fun;

/**
 * 自定义附件下载的插件接口, 由extra.xml配置.
 */
public interface AttachmentDownloader {
}
