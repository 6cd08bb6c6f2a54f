package jet.log;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.PatternLayout;

/**
 * Helpers for the log: the thread's NDC, which names the running engine, and the log file.
 */
public class JRLoggingUtil {
	/** The NDC of this thread, or null when it has none. */
	public static String getNDC() {
		return NDC.get();
	}

	/** Makes key the only NDC entry of this thread. */
	public static void setNDC(String key) {
		NDC.clear();
		if (key != null)
			NDC.push(key);
	}

	public static void removeNDC() {
		NDC.remove();
	}

	/**
	 * Sends the root log to the file fileName (appending). Returns false when the file can't be
	 * opened.
	 */
	public static boolean configLog(String fileName) {
		if (fileName == null)
			return false;
		try {
			FileAppender appender = new FileAppender(new PatternLayout("[%d] [%p] [%t] %x - %m%n"), fileName, true);
			Logger.getRootLogger().addAppender(appender);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
