/*
 * A single callback, run when the environment changes.
 */
package com.fr.stable;

/**
 * 环境改变时的回调.
 */
public interface EnvChangedListener {

	void envChanged();
}
