package jet.web.dhtml.task;

import jet.web.dhtml.RunTimeReportInfo;

/**
 * Opens the report of a task in its own thread.
 */
public class RunReport extends Thread {
	private RunTimeReportInfo info;

	public RunReport(RunTimeReportInfo info) {
		this.info = info;
	}

	public void run() {
		info.run();
	}
}
