package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * A piece of work with an ID, run by execute.
 */
public interface Task {

	public ID getID();

	public void execute();
}
