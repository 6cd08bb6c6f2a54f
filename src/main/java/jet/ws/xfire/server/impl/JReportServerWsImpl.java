/*
 * Serves the parameter-panel call of the report server's web service by handing the user name and
 * report properties to a new ReportParameters and returning its bytes.
 */
package jet.ws.xfire.server.impl;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import jet.server.api.RptServerException;
import jet.ws.xfire.server.service.JReportServerWs;

/**
 * The implementation of the report server's core web service.
 */
public class JReportServerWsImpl implements JReportServerWs {

	public JReportServerWsImpl() {
	}

	public byte[] getParameterPanel(String userName, Properties properties) throws RptServerException,
			UnsupportedEncodingException {
		return new ReportParameters().getParameterPanel(userName, properties);
	}
}
