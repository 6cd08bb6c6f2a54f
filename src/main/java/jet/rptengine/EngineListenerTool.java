package jet.rptengine;

import java.util.Vector;

import jet.util.EngineErrorListener;

/**
 * Helps the engines talk to their listeners.
 */
public class EngineListenerTool {

	private EngineListenerTool() {
	}

	/**
	 * Gives a status message to the error listeners among the listeners, as a note with no error
	 * (type -1).
	 */
	public static void sendMsgOut(Vector listeners, String msg) {
		if (listeners == null)
			return;
		for (int i = 0; i < listeners.size(); i++) {
			Object l = listeners.elementAt(i);
			if (l instanceof EngineErrorListener)
				((EngineErrorListener) l).noteError(Thread.currentThread(), null, -1, msg);
		}
	}
}
