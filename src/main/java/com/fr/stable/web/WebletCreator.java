package com.fr.stable.web;

/**
 * 模块注册的weblet创建器.
 */
public interface WebletCreator {
}
