package jet.rptengine;

/**
 * Told when a report engine has laid out all the pages of its report.
 */
public interface FinishedListener {

	public void finished();
}
