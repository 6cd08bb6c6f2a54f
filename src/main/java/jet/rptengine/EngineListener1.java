package jet.rptengine;

/**
 * An engine listener that is also told once the report has run and its result is complete.
 */
public interface EngineListener1 extends EngineListener {

	public void afterRun();
}
