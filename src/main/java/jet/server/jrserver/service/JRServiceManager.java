package jet.server.jrserver.service;

import java.util.ArrayList;
import java.util.List;

import jet.server.jrserver.JRRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceManager;

/**
 * The managed services of a report server; quit stops them.
 */
public class JRServiceManager implements ServiceManager {

	private final JRRptServer server;
	private final List<ManagedService> services = new ArrayList<ManagedService>();

	public JRServiceManager(JRRptServer server) {
		this.server = server;
	}

	public List<ManagedService> listServices(String type) {
		List<ManagedService> ret = new ArrayList<ManagedService>();
		synchronized (services) {
			for (ManagedService s : services) {
				if (type == null || type.equals(s.getType()))
					ret.add(s);
			}
		}
		return ret;
	}

	/** The server stops: every service is stopped. */
	public void quit() {
		synchronized (services) {
			for (ManagedService s : services)
				s.stop();
			services.clear();
		}
	}
}
