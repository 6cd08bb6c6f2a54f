package jet.server.jrserver.service;

public class JRServiceManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
