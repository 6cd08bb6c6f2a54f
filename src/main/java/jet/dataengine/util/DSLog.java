package jet.dataengine.util;

import java.sql.SQLException;
import java.util.Hashtable;

import jet.dataengine.api.DSException;

import org.apache.log4j.Logger;

/**
 * Log of the data engine, one a name (the class name of its user), written through log4j.
 * Messages given by number are written as "DS-number: values". indent / deIndent put the
 * debug lines of nested steps to the right.
 */
public class DSLog {

	private static final Hashtable logs = new Hashtable();

	private final Logger logger;
	private int depth;

	private DSLog(String name) {
		logger = Logger.getLogger(name);
	}

	/** The log of the given name; the same name gives the same log. */
	public static DSLog getDSLog(String name) {
		synchronized (logs) {
			DSLog log = (DSLog) logs.get(name);
			if (log == null) {
				log = new DSLog(name);
				logs.put(name, log);
			}
			return log;
		}
	}

	private static String text(int id, Object[] params) {
		StringBuffer sb = new StringBuffer("DS-").append(id);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				sb.append(i == 0 ? ": " : ", ").append(params[i]);
			}
		}
		return sb.toString();
	}

	private synchronized String pad(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		return sb.append(s).toString();
	}

	/** Writes s as a debug line and puts the following debug lines one step to the right. */
	public void indent(String s) {
		debug(s);
		synchronized (this) {
			depth++;
		}
	}

	/** Puts the following debug lines one step back to the left and writes s as a debug line. */
	public void deIndent(String s) {
		synchronized (this) {
			if (depth > 0) {
				depth--;
			}
		}
		debug(s);
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public boolean isWarnEnabled() {
		return logger.isEnabledFor(org.apache.log4j.Level.WARN);
	}

	public void debug(String s) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(s));
		}
	}

	public void debug(String s, DSException e) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(s), e);
		}
	}

	public void debug(String s, SQLException e) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(s), e);
		}
	}

	public void debug(InterruptedException e) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(String.valueOf(e.getMessage())), e);
		}
	}

	public void debug(DSException e) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(String.valueOf(e.getMessage())), e);
		}
	}

	/** Writes message number id, filled with params, as a debug line meant for users. */
	public void externalDebug(int id, Object[] params) {
		if (logger.isDebugEnabled()) {
			logger.debug(pad(text(id, params)));
		}
	}

	public void info(int id, Object[] params) {
		logger.info(text(id, params));
	}

	public void info(int id, String[] params) {
		logger.info(text(id, params));
	}

	public void warn(int id) {
		logger.warn(text(id, null));
	}

	public void warn(int id, Object[] params, Throwable t) {
		logger.warn(text(id, params), t);
	}

	public void error(int id, Object[] params, DSException e) {
		logger.error(text(id, params), e);
	}
}
