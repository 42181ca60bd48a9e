/*
 * Holds the environment folder path in static state and calls every registered listener, in
 * registration order, each time the path is set.
 */
package com.fr.general;

import com.fr.stable.EnvChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前的环境目录, 改变时通知各监听.
 */
public class GeneralContext {

	private static String envPath;

	private static final List<EnvChangedListener> LISTENERS = new ArrayList<EnvChangedListener>();

	public static String getEnvPath() {
		return envPath;
	}

	public static void setEnvPath(String path) {
		envPath = path;
		EnvChangedListener[] listeners;
		synchronized (LISTENERS) {
			// Copying under the lock lets listeners run without holding it, and one registered
			// meanwhile does not disturb the loop.
			listeners = LISTENERS.toArray(new EnvChangedListener[LISTENERS.size()]);
		}
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].envChanged();
		}
	}

	public static void addEnvChangedListener(EnvChangedListener listener) {
		synchronized (LISTENERS) {
			LISTENERS.add(listener);
		}
	}
}
