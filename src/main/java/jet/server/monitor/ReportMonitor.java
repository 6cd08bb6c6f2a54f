package jet.server.monitor;

import jet.server.api.monitor.FinishedReportTable;
import jet.server.api.monitor.RunningReportTable;

/**
 * What the task manager knows of the reports it runs: those running and those finished.
 */
public class ReportMonitor {

	private final RunningReportTable runningReportTable;

	private final FinishedReportTable finishedReportTable;

	public ReportMonitor(RunningReportTable runningReportTable, FinishedReportTable finishedReportTable) {
		this.runningReportTable = runningReportTable;
		this.finishedReportTable = finishedReportTable;
	}

	public RunningReportTable getRunningReportTable() {
		return runningReportTable;
	}

	public FinishedReportTable getFinishedReportTable() {
		return finishedReportTable;
	}
}
