/*
 * Routes error messages and throwables to a file named error.log once init has set up the shared
 * static logger. Until then, or if init is never called, the same calls print a timestamped line
 * to standard output instead. Both logError forms check the logger field on each call, so whether
 * output goes to the file or the console depends only on whether init has already run.
 */
package jet.server.jrrmisvr;

import com.mirevo.util.JRLevel;
import com.mirevo.util.JRLogger;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;

public class ServiceLogger {

	/**
	 * Stays null until init runs, and the logError methods use that null to choose console output.
	 */
	private static JRLogger logger = null;

	public static void init	(String logDir) throws IOException{

		logger = JRLogger.getLogger(ServiceLogger.class);
		logger.setLevel(JRLevel.ALL);
		logger.setAdditivity(false);
		// Each line carries the date, priority, thread name and message, then a line break; the
		// file path is resolved, and its directory created, before the appender opens it.
		logger.addAppender(new FileAppender(new PatternLayout(
				"[%d{EEE MMM dd HH:mm:ss zzz yyyy}] [%p] [%t] - %m%n"),
				logFilePath(logDir, "error.log")));
	}

	private static String logFilePath(String dir, String fileName)
	{
		File file = new File(dir, fileName);
		// Recreates the directory that holds the target file, so mkdirs can build the whole
		// missing chain before the appender tries to open the file.
		File parent = new File(file.getParent());
		if (!parent.exists())
			parent.mkdirs();

		return file.getAbsolutePath();
	}

	public static void logError(String message)
	{
		logError(message, 1);
	}

	/**
	 * logs given message to an error file. 'messageLevel' is not used
	 */
	public static void logError(String message, int messageLevel)
	{
		 if (logger != null)
	        {
	            logger.log(JRLevel.ERROR, message);
	        }
	        else
	        {
	            printErrorToConsole(message);
	        }
	}

	/**
	 * prints given message to console
	 */
	private static void printErrorToConsole(String message)
	{
		long currentTime = System.currentTimeMillis();
		Timestamp ts = new Timestamp(currentTime);

		// A null message prints nothing at all, while printThrowableToConsole still prints the
		// bare timestamp for a null throwable.
		if(message != null)
			System.out.println("[" + ts + "] LogError " + message);
	}

	private static void printThrowableToConsole(Throwable t)
	{
		long currentTime = System.currentTimeMillis();
		Timestamp ts = new Timestamp(currentTime);

		if(t != null)
		{
			System.out.println("[" + ts + "] LogError ");
			t.printStackTrace(System.out);
		}
		else
			System.out.println("[" + ts + "]");
	}

	 public static void logError(Throwable t)
	    {
	        logError(t, 1);
	    }

	    /**
	     * logs given throwable to an error log. 'messageLevel' is not used
	     */
	    public static void logError(Throwable t, int messageLevel)
	    {
	        if (logger != null)
	        {
	            // The message argument is null, so the file entry carries only the throwable's own
	            // text and stack trace.
	            logger.log(JRLevel.ERROR, null, t);
	        }
	        else
	        {
	            printThrowableToConsole(t);
	        }
	    }


	public static void close()
	{

	}

}
