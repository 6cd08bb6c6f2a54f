package jet.web.dhtml.pro;

import com.mirevo.util.JDLog;

/**
 * Traces of the web viewer's development.
 */
public final class E {
	private E() {
	}

	/** Traces msg at the finest trace level. */
	public static void L(String msg) {
		if (JDLog.isTrace(6))
			JDLog.trace(6, msg);
	}
}
