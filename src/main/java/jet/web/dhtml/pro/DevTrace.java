package jet.web.dhtml.pro;

import com.mirevo.util.JDLog;

/**
 * Traces of the web viewer's development.
 */
public final class DevTrace {
	private DevTrace() {
	}

	/** Traces msg at the finest trace level. */
	public static void trace(String msg) {
		if (JDLog.isTrace(6))
			JDLog.trace(6, msg);
	}
}
