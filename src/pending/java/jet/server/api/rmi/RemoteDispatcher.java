package jet.server.api.rmi;

public interface RemoteDispatcher {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
