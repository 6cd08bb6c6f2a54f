package jet.server.service;

import jet.server.service.rmi.RemoteManagedService;

/**
 * A managed service that stands for a service on another member and calls it through RMI.
 */
public interface ProxyManagedService extends ManagedService {

	void setRemoteManagedService(RemoteManagedService service);
}
