package jet.server.rmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;

/**
 * Registers the objects that this server offers over RMI, and finds those of other servers.
 * All of a server's objects go through its {@link RemoteObjectProxy}; a caller gives the
 * server's authentication information (read by {@link #initAuthInfo(String)}).
 */
public final class RemoteObjectFactory {

	private static final String authFileProperty = "jrs.rmi.auth_file";

	private static final String authStringProperty = "jrs.rmi.auth_string";

	private static final String authFileName = "rmi.auth";

	private static byte[] authInfo;

	private static Registry registry;

	private static RemoteObjectProxyImpl proxy;

	/** The registered objects bound in the registry under their own names. */
	private static final Hashtable<String, Remote> bound = new Hashtable<String, Remote>();

	private RemoteObjectFactory() {
	}

	/**
	 * Reads the authentication information: the system property "jrs.rmi.auth_string", else the
	 * file named by "jrs.rmi.auth_file", else bin/rmi.auth under the given server folder. Without
	 * any, callers need none.
	 */
	public static synchronized void initAuthInfo(String serverDir) {
		byte[] auth = null;
		String s = System.getProperty(authStringProperty);
		if (s != null) {
			try {
				auth = s.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				ServiceLogger.logError(e);
			}
		}
		if (auth == null && System.getProperty(authFileProperty) != null)
			auth = readFile(new File(System.getProperty(authFileProperty)));
		if (auth == null && serverDir != null) {
			if (!serverDir.endsWith(File.separator))
				serverDir += File.separator;
			auth = readFile(new File(serverDir + "bin" + File.separator + authFileName));
		}
		authInfo = auth;
	}

	private static byte[] readFile(File f) {
		if (!f.isFile())
			return null;
		try {
			InputStream in = new FileInputStream(f);
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	static byte[] getAuthInfo() {
		return authInfo;
	}

	/**
	 * @return whether this server's RMI proxy is bound.
	 */
	public static synchronized boolean isStartedRMI() {
		return proxy != null;
	}

	private static void startRMI() throws RemoteException {
		if (proxy != null)
			return;
		int port = CSUtil.parseInt(ServerEnv.getServerRMIPort());
		try {
			registry = LocateRegistry.createRegistry(port);
		} catch (RemoteException e) {
			registry = LocateRegistry.getRegistry(port);
		}
		RemoteObjectProxyImpl p = new RemoteObjectProxyImpl(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		registry.rebind(RemoteObjectProxy.BIND_NAME, p);
		proxy = p;
	}

	/**
	 * Takes back what this server offers over RMI (its stop): the registered objects exported when
	 * they were made, the proxy and the registry it made. The next register starts them again.
	 */
	public static synchronized void stopRMI() {
		if (proxy == null)
			return;
		for (Object obj : proxy.objects())
			unexport(obj);
		unexport(proxy);
		unexport(registry);
		proxy = null;
		registry = null;
		bound.clear();
	}

	private static void unexport(Object obj) {
		try {
			if (obj instanceof Remote)
				UnicastRemoteObject.unexportObject((Remote) obj, true);
		} catch (NoSuchObjectException e) {
			// not exported (offered through the proxy), taken back already, or another's registry
		}
	}

	/**
	 * Offers the object under the name; the RMI proxy is started with the first one.
	 */
	public static void register(String name, Object obj) {
		register(name, obj, false);
	}

	/**
	 * Offers the object under the name; where bindInRegistry is true and the object is an RMI
	 * remote object, it is also bound in the RMI registry under the name.
	 */
	public static synchronized void register(String name, Object obj, boolean bindInRegistry) {
		try {
			startRMI();
			proxy.put(name, obj);
			if (bindInRegistry && obj instanceof Remote) {
				registry.rebind(name, (Remote) obj);
				bound.put(name, (Remote) obj);
			}
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Takes the object of the name back.
	 */
	public static synchronized void unregister(String name) {
		if (proxy == null)
			return;
		proxy.remove(name);
		if (bound.remove(name) != null) {
			try {
				registry.unbind(name);
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
	}

	/**
	 * @return the object registered under the name on the server at host and port: its RMI stub,
	 *         or a proxy of its interfaces whose calls go to the server.
	 * @throws IllegalStateException where the server can't be reached or has no such object.
	 */
	public static Object getRemoteObject(String host, int port, final String name) {
		try {
			Registry reg = LocateRegistry.getRegistry(host, port);
			final RemoteObjectProxy remote = (RemoteObjectProxy) reg.lookup(RemoteObjectProxy.BIND_NAME);
			final byte[] auth = authInfo;
			Remote r = remote.getRemoteObject(name, auth);
			if (r != null)
				return r;
			Class[] interfaces = remote.getInterfaces(name, auth);
			if (interfaces == null)
				throw new NotBoundException("//" + host + ":" + port + "/" + name);
			return Proxy.newProxyInstance(RemoteObjectFactory.class.getClassLoader(), interfaces, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) throws Throwable {
					if (m.getDeclaringClass() == Object.class)
						return m.invoke(this, args);
					return remote.invoke(name, m.getName(), m.getParameterTypes(), args, auth);
				}
			});
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		} catch (NotBoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
