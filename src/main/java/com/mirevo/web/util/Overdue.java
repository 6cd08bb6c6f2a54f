package com.mirevo.web.util;

/**
 * An object that can outlive its time.
 */
public interface Overdue {

	public boolean isExpired();
}
