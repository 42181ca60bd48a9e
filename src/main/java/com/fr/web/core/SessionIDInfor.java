package com.fr.web.core;

/**
 * 一个web报表会话的状态.
 */
public abstract class SessionIDInfor {
}
