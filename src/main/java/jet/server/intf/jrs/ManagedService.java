package jet.server.intf.jrs;

/**
 * A service of the server that the server starts and stops with itself.
 */
public interface ManagedService {

	void start();

	void stop();
}
