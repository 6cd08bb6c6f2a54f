package jet.server.api;

public interface ServerInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
