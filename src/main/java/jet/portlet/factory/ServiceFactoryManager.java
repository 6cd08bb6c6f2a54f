package jet.portlet.factory;

import java.util.Properties;

/**
 * Makes the service factory of a class, initialized with the given settings.
 */
public class ServiceFactoryManager {

	private ServiceFactoryManager() {
	}

	public static ServiceFactory getServiceFactory(String className, Properties props) throws Exception {
		ServiceFactory factory = (ServiceFactory) Class.forName(className).getDeclaredConstructor().newInstance();
		factory.init(props);
		return factory;
	}
}
