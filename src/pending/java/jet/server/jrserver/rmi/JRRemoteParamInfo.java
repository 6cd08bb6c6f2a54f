package jet.server.jrserver.rmi;

public class JRRemoteParamInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
