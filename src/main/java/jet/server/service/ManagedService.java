package jet.server.service;

import jet.JException;

/**
 * A service that the server's {@link ServiceManager} starts, lists by type and stops.
 */
public interface ManagedService {

	/** @return the type of the service, the name of its service interface. */
	String getType();

	/** @return the summary of the service, or null. */
	ServiceSummary getSummary();

	void init(ServiceEnv env) throws JException;

	void start();

	void stop();
}
