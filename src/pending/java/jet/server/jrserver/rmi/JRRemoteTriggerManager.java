package jet.server.jrserver.rmi;

public class JRRemoteTriggerManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
