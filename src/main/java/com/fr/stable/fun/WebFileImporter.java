package com.fr.stable.fun;

/**
 * 导入web上传的文件的插件接口, 由extra.xml配置.
 */
public interface WebFileImporter {
}
