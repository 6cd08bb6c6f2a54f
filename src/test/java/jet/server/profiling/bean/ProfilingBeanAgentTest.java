/*
 * Checks that the profiling agent's main, given host, port and folder through jrs.profiling system
 * properties, publishes a counter bean over JMX. The bean is read through an RMI connector at
 * localhost:9999. No server listens on the chosen port, so every counter reads zero. The
 * after-each hook clears the properties so that later tests are not affected.
 */
package jet.server.profiling.bean;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Path;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The JMX profiling agent, pointed at this machine, publishes its counters' bean for a JMX client. */
class ProfilingBeanAgentTest {

	@TempDir
	Path dir;

	@AfterEach
	void reset() {
		System.clearProperty("jrs.profiling.host");
		System.clearProperty("jrs.profiling.port");
		System.clearProperty("jrs.profiling.dir");
	}

	@Test
	void agentAgainstAServerThatIsNotUpPublishesItsBean() throws Exception {
		int port;
		// Binding port 0 yields a free port; closing the socket at once leaves nothing listening
		// on it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("jrs.profiling.host", "127.0.0.1");
		System.setProperty("jrs.profiling.port", String.valueOf(port));
		System.setProperty("jrs.profiling.dir", dir.toString());
		// The agent's JMX endpoint is expected on localhost port 9999 under /server, as the
		// connection below assumes.
		ProfilingBeanAgent.main(new String[0]);

		try (JMXConnector c = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:9999/server"))) {
			MBeanServerConnection s = c.getMBeanServerConnection();
			ObjectName bean = new ObjectName("mirevo:name=profileCounter");
			// no server answered: the counters count from 0
			assertEquals(0, s.getAttribute(bean, "SuccessfulTasks"));
			// The average run time comes back as a float 0, and getCounter returns its value as
			// the string "0.0".
			assertEquals(0.0f, s.getAttribute(bean, "TaskAverageRunTime"));
			assertEquals("0.0", s.invoke(bean, "getCounter", new Object[] { "maximumconcurrent" }, new String[] { "java.lang.String" }));
		}
	}
}
