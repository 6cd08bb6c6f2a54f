package com.mirevo.util;

import org.apache.log4j.Logger;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggerFactory;

/**
 * The server's log4j logger, made by getLogger and kept by log4j under its name.
 */
public class JRLogger extends jet.log.JRLogger {
	private static final LoggerFactory factory = new LoggerFactory() {
		public Logger makeNewLoggerInstance(String name) {
			return new JRLogger(name);
		}
	};

	protected JRLogger(String name) {
		super(name);
	}

	public static JRLogger getLogger(String name) {
		return (JRLogger) LogManager.getLogger(name, factory);
	}

	public static JRLogger getLogger(Class clazz) {
		return getLogger(clazz.getName());
	}
}
