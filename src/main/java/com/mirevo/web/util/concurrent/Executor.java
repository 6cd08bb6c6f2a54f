package com.mirevo.web.util.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * Runs work on the threads of the ExecutorPool that gave it.
 */
public final class Executor implements java.util.concurrent.Executor {

	private final ExecutorService service;

	Executor(ExecutorService service) {
		this.service = service;
	}

	public void execute(Runnable command) {
		service.execute(command);
	}
}
