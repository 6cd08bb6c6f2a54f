package jet.server.jrrmisvr;

public class JRReportServerRMIWrapper {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
