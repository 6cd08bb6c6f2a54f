package jet.server.api.monitor;

public interface RunningReportTable {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
