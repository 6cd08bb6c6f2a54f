package jet.server.api.rmi;

public class RemoteReportServerToolkit {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
