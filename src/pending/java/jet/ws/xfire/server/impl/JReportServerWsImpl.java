package jet.ws.xfire.server.impl;

public class JReportServerWsImpl {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
