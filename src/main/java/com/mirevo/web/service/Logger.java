package com.mirevo.web.service;

import org.apache.log4j.Level;

/**
 * The log of the web modules' service side, on the log4j logger "com.mirevo.web.service". The flags tell
 * whether a level is on, so that callers can skip building a message; they are read when the
 * class loads.
 */
public final class Logger {

	private static final org.apache.log4j.Logger LOG = org.apache.log4j.Logger.getLogger("com.mirevo.web.service");

	/** Trace messages (logT) are written. */
	public static final boolean T = LOG.isEnabledFor(Level.TRACE);

	/** Debug messages (logD) are written. */
	public static final boolean D = LOG.isDebugEnabled();

	/** Information messages (logI) are written. */
	public static final boolean I = LOG.isInfoEnabled();

	private Logger() {
	}

	public static void logT(CharSequence msg) {
		LOG.trace(msg);
	}

	public static void logD(String msg) {
		LOG.debug(msg);
	}

	public static void logI(String msg) {
		LOG.info(msg);
	}

	public static void logW(String msg) {
		LOG.warn(msg);
	}

	public static void logW(Throwable t) {
		LOG.warn(t.getMessage(), t);
	}

	public static void logE(Throwable t) {
		LOG.error(t.getMessage(), t);
	}
}
