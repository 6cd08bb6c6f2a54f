package jet.server.jrserver.monitor;

public class JRMonitorService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
