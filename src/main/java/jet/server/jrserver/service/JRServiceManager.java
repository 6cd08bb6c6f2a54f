package jet.server.jrserver.service;

import java.util.ArrayList;
import java.util.List;

import jet.server.jrserver.JRRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceManager;

/**
 * The managed services of a report server; quit stops them.
 */
public class JRServiceManager implements ServiceManager {

	private final JRRptServer server;
	private final List<ManagedService> services = new ArrayList<ManagedService>();

	/** Makes the server's managed data service (a JDataService), initialized from the server's settings, and starts it; on the same settings the web modules' service context and the report studio's service. */
	public JRServiceManager(JRRptServer server) {
		this.server = server;
		try {
			ManagedService dataService = jet.dataservice.api.ManagedServiceFactory.createManagedDataService();
			ServiceEnv env = new ServiceEnv() {
				public java.util.Properties getConfig() {
					return jet.server.ServerEnv.getServerProps();
				}

				public String getTempPath() {
					return JRServiceManager.this.server.getResourceManager().getTempDir();
				}

				public String getReportHome() {
					return JRServiceManager.this.server.getHomePath();
				}

				public JRRptServer getRptServer() {
					return JRServiceManager.this.server;
				}
			};
			dataService.init(env);
			dataService.start();
			services.add(dataService);
			new com.mirevo.web.service.ServiceContext(env);
			ManagedService studio = new com.mirevo.web.modules.webreport.service.WebReportServiceImpl();
			studio.init(env);
			studio.start();
			services.add(studio);
		} catch (Exception e) {
			jet.server.log.ServiceLogger.logError(e);
		}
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

	/** The server stops: every service is stopped and the web modules' context destroyed. */
	public void quit() {
		synchronized (services) {
			for (ManagedService s : services)
				s.stop();
			services.clear();
		}
		if (com.mirevo.web.service.ServiceContext.getInstance() != null)
			com.mirevo.web.service.ServiceContext.getInstance().destroy();
	}
}
