package jet.server.api.monitor;

public interface FinishedReportTable {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
