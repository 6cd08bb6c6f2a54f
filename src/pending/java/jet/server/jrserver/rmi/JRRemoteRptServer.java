package jet.server.jrserver.rmi;

public class JRRemoteRptServer {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
