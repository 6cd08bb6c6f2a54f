package com.mirevo.util;

import org.apache.log4j.Level;

/**
 * Log levels of the product's loggers; they are log4j's levels.
 */
public class JRLevel extends Level {
	public static final Level ALL = Level.ALL;
	public static final Level ERROR = Level.ERROR;

	protected JRLevel(int level, String name, int syslogEquivalent) {
		super(level, name, syslogEquivalent);
	}
}
