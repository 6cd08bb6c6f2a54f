package jet.server.schedule.jrtasks;

import jet.ReportEnv;

public class JRTask {

	/** The number of reports that may run at once: the licence's engines (0 or less: no cap). */
	private static int maxReports = 0;

	/** Reads the number of reports that may run at once from the licence. */
	public static void updateMaxReports() {
		maxReports = ReportEnv.getR();
	}

	public static int getMaxReports() {
		return maxReports;
	}
}
