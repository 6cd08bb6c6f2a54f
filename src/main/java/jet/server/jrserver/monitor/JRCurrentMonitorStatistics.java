package jet.server.jrserver.monitor;

import java.util.Vector;

import jet.server.api.monitor.CurrentMonitorStatistics;

/**
 * Statistics of the finished reports of the server, over a span of time.
 */
public class JRCurrentMonitorStatistics implements CurrentMonitorStatistics {

	private final Vector finishedReports;
	private final long beginTime;
	private final long endTime;

	public JRCurrentMonitorStatistics(Vector finishedReports, long beginTime, long endTime) {
		this.finishedReports = finishedReports;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}
}
