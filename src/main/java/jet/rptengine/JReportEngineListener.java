package jet.rptengine;

import java.util.Vector;

/**
 * Listens to the stream engine of a report engine: when the stream engine has finished, the
 * listeners of the report engine are told that the engine has finished.
 */
class JReportEngineListener {

	private final JReportEngine engine;

	JReportEngineListener(JReportEngine engine) {
		this.engine = engine;
	}

	public void informStreamEngineFinished() {
		engine.endWork();
		Vector listeners = engine.listeners;
		if (listeners == null)
			return;
		for (int i = listeners.size(); --i >= 0;) {
			Object l = listeners.elementAt(i);
			if (l instanceof EngineListener)
				((EngineListener) l).finished();
		}
	}
}
