package jet.rptengine;

import java.util.Vector;

import com.mirevo.util.JRLog;

/**
 * Helps the engines talk to their listeners.
 */
public class EngineListenerTool {

	private EngineListenerTool() {
	}

	/**
	 * Gives out a status message of an engine that has listeners. No listener kind takes a message
	 * without an error (an error listener's note would drop the error it holds), so the message goes
	 * to the log.
	 */
	public static void sendMsgOut(Vector listeners, String msg) {
		if (listeners != null && JRLog.isTrace(5))
			JRLog.trace(5, msg);
	}
}
