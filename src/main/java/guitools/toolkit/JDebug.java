package guitools.toolkit;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Debug output of the tools: warnings and information lines, written to standard error or to a
 * log file, when the debug level is not 0.
 */
public class JDebug {
	private static int debugLevel = 0;
	private static PrintStream out = System.err;

	public static int getDebugLevel() {
		return debugLevel;
	}

	public static void setDebugLevel(int level) {
		debugLevel = level;
	}

	/** Writes the output to file fileName (appending); false when it can't be opened. */
	public static synchronized boolean setLog(String fileName) {
		try {
			PrintStream old = out;
			out = new PrintStream(new FileOutputStream(fileName, true), true);
			if (old != System.err)
				old.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static synchronized void WARNING(Throwable t) {
		if (debugLevel != 0 && t != null) {
			out.println("WARNING: " + t);
			t.printStackTrace(out);
		}
	}

	public static synchronized void INFO(String message) {
		if (debugLevel != 0)
			out.println("INFO: " + message);
	}

	/** Writes title, source and message when the debug level has one of the bits of level. */
	public static synchronized void OUTMSG(String title, String source, String message, int level) {
		if ((debugLevel & level) != 0)
			out.println(title + " [" + source + "]: " + message);
	}
}
