package jet.rptengine;

import jet.util.ThreadErrorListener;

/**
 * Listens to a report engine: it is told when the engine starts and finishes, and of the faults
 * of its threads.
 */
public interface EngineListener extends ThreadErrorListener {

	public void finished();
}
