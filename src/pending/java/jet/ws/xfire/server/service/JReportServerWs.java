package jet.ws.xfire.server.service;

public interface JReportServerWs {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
