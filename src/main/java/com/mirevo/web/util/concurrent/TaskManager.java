package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The one keeper of the web modules' tasks, by ID.
 */
public final class TaskManager {

	private static TaskManager instance;

	private final Map<ID, Task> tasks = new LinkedHashMap<ID, Task>();

	private final Map<ID, TimerTask> runs = new LinkedHashMap<ID, TimerTask>();

	private Timer timer;

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * Keeps the task under its ID and runs it every period milliseconds, the first time one period
	 * from now, until its ID is cancelled. A run that throws does not stop the later runs.
	 */
	public synchronized void submitTask(final Task task, long period) {
		if (timer == null) {
			timer = new Timer("webmodules-tasks", true);
		}
		cancelTask(task.getID());
		TimerTask run = new TimerTask() {
			public void run() {
				try {
					task.execute();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		};
		tasks.put(task.getID(), task);
		runs.put(task.getID(), run);
		timer.schedule(run, period, period);
	}

	/**
	 * Drops the task of the ID; it is not run again.
	 */
	public synchronized void cancelTask(ID id) {
		tasks.remove(id);
		TimerTask run = runs.remove(id);
		if (run != null) {
			run.cancel();
		}
	}

	public synchronized int size() {
		return tasks.size();
	}

	public void destroy() {
		synchronized (this) {
			tasks.clear();
			runs.clear();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		synchronized (TaskManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
