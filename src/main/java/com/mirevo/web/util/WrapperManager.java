package com.mirevo.web.util;

/**
 * The one HashManager of the service's shared wrappers.
 */
public final class WrapperManager extends HashManager {

	private static WrapperManager instance;

	private WrapperManager() {
	}

	public static synchronized WrapperManager getInstance() {
		if (instance == null) {
			instance = new WrapperManager();
		}
		return instance;
	}

	public void destroy() {
		super.destroy();
		synchronized (WrapperManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
