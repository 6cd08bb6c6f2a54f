package jet.server.service;

import java.util.Properties;

import jet.server.jrserver.JRRptServer;

/**
 * What the server gives a managed service when it starts it.
 */
public interface ServiceEnv {

	/** @return the configuration of the service. */
	Properties getConfig();

	/** @return the temporary directory of the server. */
	String getTempPath();

	/** @return the report home directory of the server. */
	String getReportHome();

	/** @return the server that runs the service. */
	JRRptServer getRptServer();
}
