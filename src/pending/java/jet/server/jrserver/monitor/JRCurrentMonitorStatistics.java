package jet.server.jrserver.monitor;

public class JRCurrentMonitorStatistics {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
