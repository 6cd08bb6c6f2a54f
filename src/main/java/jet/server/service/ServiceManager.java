package jet.server.service;

import java.util.List;

/**
 * Holds the managed services of the server.
 */
public interface ServiceManager {

	/**
	 * @return the services of the given type (see {@link ManagedService#getType()}).
	 */
	List<ManagedService> listServices(String type);
}
