package jet.server.api.monitor;

public interface MonitorService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
