package com.mirevo.web.util.concurrent;

/**
 * The context a Task is run in, as its TaskManager gives it.
 */
public interface TaskContext {
}
