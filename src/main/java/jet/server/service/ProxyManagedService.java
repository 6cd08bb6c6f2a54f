package jet.server.service;

/**
 * A managed service that stands for a service on another member and calls it through RMI.
 */
public interface ProxyManagedService extends ManagedService {
}
