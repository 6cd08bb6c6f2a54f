package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one keeper of the web modules' tasks, by ID.
 */
public final class TaskManager {

	private static TaskManager instance;

	private final Map<ID, Task> tasks = new LinkedHashMap<ID, Task>();

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * Drops the task of the ID; it is not run again.
	 */
	public synchronized void cancelTask(ID id) {
		tasks.remove(id);
	}

	public synchronized int size() {
		return tasks.size();
	}

	public void destroy() {
		synchronized (this) {
			tasks.clear();
		}
		synchronized (TaskManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
