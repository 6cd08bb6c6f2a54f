package jet.portlet.factory;

import java.util.Properties;

/**
 * Makes the client proxies of the report server's web services.
 */
public interface ServiceFactory {

	/** Takes the settings of the factory (e.g. "ws.root.url", the root URL of the services). */
	public void init(Properties props);

	/** The proxy of the named service, with the given service interface. */
	public Object getService(String serviceName, Class serviceEndPointType) throws Exception;
}
