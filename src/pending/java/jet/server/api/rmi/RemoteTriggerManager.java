package jet.server.api.rmi;

public interface RemoteTriggerManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
