package jet.server.jrserver.rmi;

public class JRRemotePlsResultManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
