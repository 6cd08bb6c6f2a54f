package com.mirevo.web.util.concurrent;

/**
 * Told of the runs of a Task.
 */
public interface TaskListener {
}
