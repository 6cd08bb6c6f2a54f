package jet.server.api.rmi;

public interface RemoteSecurityWebAdaptor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
