package jet.ws.xfire.server.service;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import jet.server.api.RptServerException;

/**
 * The core web service of the report server ("jrserver").
 */
public interface JReportServerWs {

	/**
	 * The HTML panel that asks the user for the parameters of the report of the properties
	 * ("jrs.report", "jrs.catalog", ...).
	 */
	public byte[] getParameterPanel(String userName, Properties properties) throws RptServerException,
			UnsupportedEncodingException;
}
