package jet.server.jrserver.rmi;

public class JRRemoteNLSManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
