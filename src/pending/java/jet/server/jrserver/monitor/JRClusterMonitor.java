package jet.server.jrserver.monitor;

public class JRClusterMonitor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
