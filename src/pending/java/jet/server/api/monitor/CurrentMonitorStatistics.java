package jet.server.api.monitor;

public interface CurrentMonitorStatistics {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
