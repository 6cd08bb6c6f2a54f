package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * A Task with a fixed ID that keeps its context and listener; subclasses do their work in
 * execute and end it with super.execute(), which counts the run.
 */
public abstract class GeneralTask implements Task {

	private final ID id;
	private TaskContext context;
	private TaskListener listener;
	private int runs;

	protected GeneralTask(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}

	public void execute() {
		synchronized (this) {
			runs++;
		}
	}

	public void setTaskContext(TaskContext context) {
		this.context = context;
	}

	public void setTaskListener(TaskListener listener) {
		this.listener = listener;
	}

	protected TaskContext getTaskContext() {
		return context;
	}

	protected TaskListener getTaskListener() {
		return listener;
	}

	protected synchronized int getRuns() {
		return runs;
	}
}
