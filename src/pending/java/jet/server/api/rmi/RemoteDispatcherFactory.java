package jet.server.api.rmi;

public class RemoteDispatcherFactory {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
