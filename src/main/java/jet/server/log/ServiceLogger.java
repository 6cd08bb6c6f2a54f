package jet.server.log;

import java.text.MessageFormat;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * The server's service log. Every entry belongs to one of five categories (0 access, 1 manage,
 * 2 error, 3 event, 4 debug) and has a level from 1 (most important) to 6 (most detailed); an
 * entry is written when its level does not pass the threshold of its category (see isLoggable).
 * Messages are given as text or by message id with their arguments; an id is written as
 * "[id]" followed by its arguments.
 */
public class ServiceLogger {

	private static final int ACCESS = 0;
	private static final int MANAGE = 1;
	private static final int ERROR = 2;
	private static final int EVENT = 3;
	private static final int DEBUG = 4;

	/** The most detailed level. */
	private static final int MAX_LEVEL = 6;

	private static final String[] CATEGORY_NAMES = { "access", "manage", "error", "event", "debug" };

	/** Threshold of each category: an entry is logged when its level is at most this value. */
	private static final int[] thresholds = { 5, 5, 3, 4, 0 };

	private static final Logger[] loggers = new Logger[CATEGORY_NAMES.length];

	static {
		for (int i = 0; i < CATEGORY_NAMES.length; i++)
			loggers[i] = Logger.getLogger("jet.server.log." + CATEGORY_NAMES[i]);
	}

	private ServiceLogger() {
	}

	/**
	 * Whether an entry of the given category at the given level is written.
	 */
	public static boolean isLoggable(int category, int level) {
		if (category < 0 || category >= thresholds.length)
			return false;
		synchronized (thresholds) {
			return level <= thresholds[category];
		}
	}

	/**
	 * Turns every category to its most detailed level (the server runs with a debug flag).
	 */
	public static void setDebug() {
		synchronized (thresholds) {
			for (int i = 0; i < thresholds.length; i++)
				thresholds[i] = MAX_LEVEL;
		}
	}

	/**
	 * Closes the appenders of the service logs.
	 */
	public static void closeAll() {
		for (int i = 0; i < loggers.length; i++)
			loggers[i].removeAllAppenders();
		LogManager.shutdown();
	}

	// ---- error

	public static void logError(Throwable t) {
		logError(t, 1);
	}

	public static void logError(Throwable t, int level) {
		if (isLoggable(ERROR, level))
			write(ERROR, level, null, t);
	}

	public static void logError(String message) {
		logError(message, 1);
	}

	public static void logError(String message, int level) {
		if (isLoggable(ERROR, level))
			write(ERROR, level, message, null);
	}

	public static void logError(int msgId, int level) {
		logError(msgId, (Object[]) null, level);
	}

	public static void logError(int msgId, Object param, int level) {
		logError(msgId, new Object[] { param }, level);
	}

	public static void logError(int msgId, Object[] params, int level) {
		if (isLoggable(ERROR, level))
			write(ERROR, level, format(msgId, params), null);
	}

	// ---- event

	public static void logEvent(String message) {
		logEvent(message, 1);
	}

	public static void logEvent(String message, int level) {
		if (isLoggable(EVENT, level))
			write(EVENT, level, message, null);
	}

	public static void logEvent(int msgId, int level) {
		logEvent(msgId, (Object[]) null, level);
	}

	public static void logEvent(int msgId, Object param, int level) {
		logEvent(msgId, new Object[] { param }, level);
	}

	public static void logEvent(int msgId, Object[] params, int level) {
		if (isLoggable(EVENT, level))
			write(EVENT, level, format(msgId, params), null);
	}

	// ---- debug

	public static void logDebug(String message) {
		logDebug(message, 1);
	}

	public static void logDebug(String message, int level) {
		if (isLoggable(DEBUG, level))
			write(DEBUG, level, message, null);
	}

	public static void logDebug(int msgId, int level) {
		logDebug(msgId, (Object[]) null, level);
	}

	public static void logDebug(int msgId, Object param, int level) {
		logDebug(msgId, new Object[] { param }, level);
	}

	public static void logDebug(int msgId, Object[] params, int level) {
		if (isLoggable(DEBUG, level))
			write(DEBUG, level, format(msgId, params), null);
	}

	// ---- access and manage

	public static void logAccessSuccessEvent(String realm, String user, String sessionId, int msgId, Object param, int level) {
		logAccessSuccessEvent(realm, user, sessionId, msgId, new Object[] { param }, level);
	}

	public static void logAccessSuccessEvent(String realm, String user, String sessionId, int msgId, Object[] params, int level) {
		if (isLoggable(ACCESS, level))
			write(ACCESS, level, who(realm, user, sessionId) + format(msgId, params), null);
	}

	public static void logManageSuccessEvent(String realm, String user, int msgId, Object param, int level) {
		logManageSuccessEvent(realm, user, msgId, new Object[] { param }, level);
	}

	public static void logManageSuccessEvent(String realm, String user, int msgId, Object[] params, int level) {
		if (isLoggable(MANAGE, level))
			write(MANAGE, level, who(realm, user, null) + format(msgId, params), null);
	}

	// ---- helpers

	private static String who(String realm, String user, String sessionId) {
		StringBuffer buf = new StringBuffer();
		buf.append("[realm=").append(realm).append("] [user=").append(user).append(']');
		if (sessionId != null)
			buf.append(" [session=").append(sessionId).append(']');
		return buf.append(' ').toString();
	}

	private static String format(int msgId, Object[] params) {
		StringBuffer buf = new StringBuffer();
		buf.append('[').append(msgId).append(']');
		if (params != null) {
			for (int i = 0; i < params.length; i++)
				buf.append(' ').append(params[i]);
		}
		return buf.toString();
	}

	private static void write(int category, int level, String message, Throwable t) {
		Logger logger = loggers[category];
		Level l4jLevel = category == ERROR ? Level.ERROR : (category == DEBUG ? Level.DEBUG : Level.INFO);
		String text = message == null ? "" : MessageFormat.format("[{0}] {1}", new Object[] { Integer.valueOf(level), message });
		if (logger.getAllAppenders().hasMoreElements() || Logger.getRootLogger().getAllAppenders().hasMoreElements())
			logger.log(l4jLevel, text, t);
		else {
			System.out.println("[" + new java.sql.Timestamp(System.currentTimeMillis()) + "] [" + CATEGORY_NAMES[category] + "] " + text);
			if (t != null)
				t.printStackTrace(System.out);
		}
	}
}
