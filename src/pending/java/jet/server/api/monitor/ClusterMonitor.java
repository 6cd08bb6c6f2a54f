package jet.server.api.monitor;

public interface ClusterMonitor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
