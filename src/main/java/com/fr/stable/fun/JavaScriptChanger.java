package com.fr.stable.fun;

/**
 * 替换web端js文件的插件接口, 由extra.xml配置.
 */
public interface JavaScriptChanger {

	/**
	 * The name of the JS file this changer replaces.
	 */
	String getFileName();
}
