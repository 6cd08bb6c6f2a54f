package jet.server.profiling.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.management.AttributeChangeNotification;
import javax.management.NotificationBroadcasterSupport;

import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.subscriber.SubscribeService;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ProfilingService;
import jet.server.profiling.util.ProfilingCounterUtil;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.rmi.RemoteObjectProxy;

/**
 * The ProfilingFactory acts as a mechanism for listening for event changes from a host specified. The host is identified
 * via a port and host name. A directory is specified to locate the authentication information for the host. The
 * ProfilingFactory is also the implementation for notification for attribute changes of the ProfilingCounter MBean.
 *
 */
public class ProfilingFactory extends NotificationBroadcasterSupport implements EventHandler {

	private long sequence = 1;

	// Property for authentication file
	private static final String authFileProperty = "jrs.rmi.auth_file";

	private static final String authStringProperty = "jrs.rmi.auth_string";

	private static String authFileName = "rmi.auth";

	private static String authPath = null;

	private static final int BUFFER_SIZE = 1024;

	private static Object authInfo = null;

	private static boolean initialized = false;

	private Properties counterValues;

	int port = 1129;

	String monitorDir = "";

	String host = "localhost";

	/**
	 * Holds the accumulated profiling counters.
	 */
	ProfilingCounterUtil counterUtil;

	/**
	 * Construct a profiling Factory to listen for attribute changes.
	 */
	public ProfilingFactory(String host, int port, String monitorDir) {
		this.port = port;
		this.monitorDir = monitorDir;
		this.host = host;

		initAuth(monitorDir);// This is mainly used to initiate the property of authentication.

		// Start to subscribe EventService
		Subscriber subscriber = SubscribeService.newInstance().createSubscriber(host, port, this, 0);

		// Register for all TaskContext events
		Selector sel = new SelectorImpl("TaskContext", 8);
		sel.enableAll();
		subscriber.addSelector(sel);

		try {
			subscriber.activate();
			subscriber.update();
			ServiceLogger.logEvent(6660002, 6);
		} catch (Exception e) {
			ServiceLogger.logEvent(6660003, 6);
		}

		// Initialize the counter results
		counterUtil = new ProfilingCounterUtil(fetchCounterValues());
		counterUtil.accumulateProfilingCounterValues();
	}

	/**
	 * Read authentication information from the system property, auth file or the bin folder of the given directory.
	 */
	private static Object readAuthInfo(String serverDir) {
		String authStr = System.getProperty(authStringProperty);
		byte[] auth = null;
		if (authStr == null) {
			String authFile = System.getProperty(authFileProperty);

			if (authFile != null) {
				auth = readFileBytes(authFile);
			}
		} else {
			try {
				auth = authStr.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				if (ServiceLogger.isLoggable(2, 3))
					ServiceLogger.logError(e, 3);

			}
		}

		if (auth == null && authPath != null) {
			auth = readFileBytes(authPath);
		}

		if (auth == null) {
			if (!serverDir.endsWith(File.separator)) {
				serverDir += File.separator;
			}

			serverDir += "bin" + File.separator + authFileName;

			auth = readFileBytes(serverDir);
		}

		return auth;
	}

	/**
	 * Read the specified file into bytes.
	 */
	private static byte[] readFileBytes(String fileName) {
		byte[] auth = null;

		File authFile = new File(fileName);

		if (authFile.exists() && authFile.isFile()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(authFile);
				byte[] buff = new byte[BUFFER_SIZE];
				int count = in.read(buff);
				if (count != -1) {// read success
					if (count < BUFFER_SIZE) {
						auth = new byte[count];
						System.arraycopy(buff, 0, auth, 0, count);
					} else
						auth = buff;
				}

			} catch (Exception e) {
				if (ServiceLogger.isLoggable(2, 3))
					ServiceLogger.logError(e, 3);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			if (ServiceLogger.isLoggable(2, 3))
				ServiceLogger.logError(3670005, fileName, 3);
		}

		return auth;
	}

	/**
	 * Read authentication information into the server from the system property, auth file or server/bin folder.
	 */
	private static void initAuth(String serverDir) {
		if (initialized) // only can init once
			return;

		if (initialized && authInfo != null)
			return;

		authInfo = readAuthInfo(serverDir);

		RemoteObjectFactory.initAuthInfo(serverDir);

		initialized = true;
	}

	private static Remote lookupRemote(String host, int port, String remoteName)
			throws MalformedURLException, RemoteException, NotBoundException {
		String urlname = "//" + host + ":" + port + "/" + "JReportRemoteObjectProxy";
		RemoteObjectProxy proxy = (RemoteObjectProxy) Naming.lookup(urlname);

		Remote remote = proxy.getRemoteObject(remoteName, authInfo);

		if (remote == null)
			throw new NotBoundException("//" + host + ":" + port + "/" + remoteName);

		return remote;
	}

	/**
	 * Fetch the profiling counter values.
	 */
	private Properties fetchCounterValues() {
		counterValues = new Properties();
		try {
			ProfilingService service = (ProfilingService) lookupRemote(host, port, "42bab3c2-c4b4-471f-9b45-027a50f2f151");
			Properties data = service.getProfilingCounterValue();

			for (Enumeration en = data.propertyNames(); en.hasMoreElements();) {
				String name = (String) en.nextElement();
				String value = data.getProperty(name);
				counterValues.put(name, new Double(value));
			}

		} catch (MalformedURLException e) {
			if (ServiceLogger.isLoggable(2, 3))
				ServiceLogger.logError(e, 3);
		} catch (RemoteException e) {
			if (ServiceLogger.isLoggable(2, 3))
				ServiceLogger.logError(e, 3);
		} catch (NotBoundException e) {
			if (ServiceLogger.isLoggable(2, 3))
				ServiceLogger.logError(e, 3);
		}
		return counterValues;
	}

	/**
	 * Given a name return the associated type of a counter.
	 */
	public static String getCounterType(String name) {
		return ProfilingCounterUtil.getCounterType(name);
	}

	public String getCounter(String name) {
		if (name != null) {
			Double profileCounter = counterUtil.getCounter(name);// Here we just return the accumulate counters
			return profileCounter.toString();
		}

		return null;
	}

	/**
	 * Recalculates the counters on a TaskContext event and notifies the listeners.
	 */

	public void process(TopicEvent event) {
		if ("TaskContext".equals(event.getTopic())) {
			/* Calculate Task Accumulate Properties */
			Hashtable taskNewProps = (Hashtable) event.getData();
			Properties oldProps = (Properties) counterUtil.getCounterProperties().clone();

			counterUtil.updateProfilingProp(taskNewProps);
			counterUtil.accumulateProfilingCounterValues();

			AttributeChangeNotification n = new AttributeChangeNotification("ProfilingCounter", sequence++, System
					.currentTimeMillis(), "profile data changed", "profile data", "", oldProps,
					ProfilingCounterUtil.profilingAccumulateProps);
			this.sendNotification(n);
		}
	}

}
