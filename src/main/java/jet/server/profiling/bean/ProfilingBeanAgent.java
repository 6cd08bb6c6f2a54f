/*
 * Starts a standalone JMX agent that serves one profiling counter MBean over RMI. It first makes
 * sure an RMI registry answers on the local port, then builds the counter on a factory that
 * watches the report server, attaches a console listener and starts a connector. The registry must
 * exist before the connector starts, since the connector binds itself in it.
 */
package jet.server.profiling.bean;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/*
 * JMX standalone agent
 */
public class ProfilingBeanAgent {
	/**
	 * getRegistry only builds a stub, so list() is the call that finds out whether a registry
	 * answers; if it fails, one is created in this JVM.
	 */
	public static void registryService() {
		int port = 9999;
		try {
			LocateRegistry.getRegistry(port).list();
		} catch (RemoteException e) {
			try {
				LocateRegistry.createRegistry(port).list();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		try {
			registryService();
			ObjectName profileCounterBeanName = new ObjectName("mirevo:name=profileCounter");
			// the report server watched: its host, RMI port and folder (with bin/rmi.auth)
			ProfilingFactory factory = new ProfilingFactory(System.getProperty("jrs.profiling.host", "192.168.126.102"),
					Integer.getInteger("jrs.profiling.port", 1129).intValue(), System.getProperty("jrs.profiling.dir", "d:\\monitor"));
			ProfilingCounter counterBean = new ProfilingCounter(factory);
			MBeanServer mbeanServer = MBeanServerFactory.createMBeanServer();
			mbeanServer.registerMBean(counterBean, profileCounterBeanName);
			// Add notification listener for logging MBean notifications
			ProfileNotifyListener listener = new ProfileNotifyListener();
			// The counter forwards this listener to its factory, which sends the change
			// notifications.
			counterBean.addNotificationListener(listener, null, null);
			// The port here must match the one used in registryService; the connector registers
			// under the name server.
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:9999/server");
			JMXConnectorServer jmxc = JMXConnectorServerFactory.newJMXConnectorServer(url, null, mbeanServer);
			jmxc.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
