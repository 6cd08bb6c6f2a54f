package jet.log;

import org.apache.log4j.Logger;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggerFactory;

import com.mirevo.util.JRLog;

/**
 * A log4j logger of the product. Loggers are made by getLogger and kept by log4j under their
 * names; setDebugLevel sets the trace level of the levelled log JRLog (and so of JDLog).
 */
public class JRLogger extends Logger {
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

	/** Sets the trace level of the engine and designer logs. */
	public static void setDebugLevel(int level) {
		JRLog.setDebugLevel(level);
	}

	public boolean isErrorEnabled() {
		return isEnabledFor(org.apache.log4j.Level.ERROR);
	}

	public boolean isWarnEnabled() {
		return isEnabledFor(org.apache.log4j.Level.WARN);
	}

	/** Logs a line as it is, at info level. */
	public void outLine(Object message) {
		info(message);
	}

	/** Logs a message at debug level when the trace level of the engine log reaches level. */
	public void trace(Object message, int level) {
		if (JRLog.isTrace(level))
			debug(message);
	}
}
