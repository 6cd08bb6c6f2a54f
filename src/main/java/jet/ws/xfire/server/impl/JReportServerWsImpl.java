package jet.ws.xfire.server.impl;

import jet.ws.xfire.server.service.JReportServerWs;

/**
 * The implementation of the report server's core web service.
 */
public class JReportServerWsImpl implements JReportServerWs {

	public JReportServerWsImpl() {
	}
}
