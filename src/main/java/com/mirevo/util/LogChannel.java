package com.mirevo.util;

import org.apache.log4j.Logger;

/**
 * The levelled log channel of JRLog (engine and server), which JDLog (designer) extends.
 * A message given by a numeric id is logged as the id followed by its arguments, since the
 * texts behind the ids are not part of the program.
 */
final class LogChannel {
	private final Logger logger;
	private int errorLevel = 6;
	private int traceLevel = 0;
	private final ThreadLocal indent = new ThreadLocal();

	LogChannel(String name) {
		logger = Logger.getLogger(name);
	}

	synchronized void setLevel(int level) {
		traceLevel = level;
	}

	int getLevel() {
		return traceLevel;
	}

	boolean isError(int level) {
		return level <= errorLevel;
	}

	boolean isTrace(int level) {
		return level <= traceLevel;
	}

	/** The most detailed debugging output, on from level 9. */
	boolean isAd() {
		return traceLevel >= 9;
	}

	void indent() {
		indent.set(Integer.valueOf(getIndent() + 1));
	}

	void deIndent() {
		int i = getIndent();
		indent.set(Integer.valueOf(i > 0 ? i - 1 : 0));
	}

	private int getIndent() {
		Integer i = (Integer) indent.get();
		return i == null ? 0 : i.intValue();
	}

	private String prefix(int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = getIndent(); i > 0; i--)
			sb.append("  ");
		sb.append('[').append(level).append("] ");
		return sb.toString();
	}

	static String idText(int id, Object args) {
		StringBuffer sb = new StringBuffer("#").append(id);
		if (args instanceof Object[]) {
			Object[] a = (Object[]) args;
			for (int i = 0; i < a.length; i++)
				sb.append(i == 0 ? ": " : ", ").append(a[i]);
		} else if (args != null) {
			sb.append(": ").append(args);
		}
		return sb.toString();
	}

	void error(int level, Object msg, Throwable t) {
		if (isError(level))
			logger.error(prefix(level) + (msg == null && t != null ? t.toString() : String.valueOf(msg)), t);
	}

	void trace(int level, Object msg, Throwable t) {
		if (isTrace(level))
			logger.debug(prefix(level) + (msg == null && t != null ? t.toString() : String.valueOf(msg)), t);
	}

	void print(Object msg) {
		logger.info(prefix(0) + msg);
	}
}
