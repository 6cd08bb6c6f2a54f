package jet.server.api.monitor;

import java.util.Vector;

/**
 * The reports that have finished.
 */
public interface FinishedReportTable {

	public Vector getFinishedReports();
}
