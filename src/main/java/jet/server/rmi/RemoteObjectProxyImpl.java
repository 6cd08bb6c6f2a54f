/*
 * Serves this server's registered objects over RMI by name. It is exported on the port given to
 * its constructor and keeps the objects in a name-keyed table that RemoteObjectFactory fills and
 * empties. Each remote call first compares the caller's authentication bytes with those that
 * RemoteObjectFactory read; where none were read, every caller passes. An object that is Remote is
 * returned by getRemoteObject. For other objects, getInterfaces lists their interfaces and invoke
 * calls a named method on them by reflection.
 */
package jet.server.rmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The {@link RemoteObjectProxy} of this server.
 */
class RemoteObjectProxyImpl extends UnicastRemoteObject implements RemoteObjectProxy {

	private static final long serialVersionUID = 1L;

	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();

	RemoteObjectProxyImpl(int port) throws RemoteException {
		super(port);
	}

	void put(String name, Object obj) {
		objects.put(name, obj);
	}

	Object remove(String name) {
		return objects.remove(name);
	}

	java.util.Collection<Object> objects() {
		return objects.values();
	}

	private void checkAuth(Object authInfo) throws AccessException {
		byte[] auth = RemoteObjectFactory.getAuthInfo();
		if (auth == null)
			return;
		if (!(authInfo instanceof byte[]) || !Arrays.equals(auth, (byte[]) authInfo))
			throw new AccessException("Access denied.");
	}

	public Remote getRemoteObject(String name, Object authInfo) throws RemoteException {
		checkAuth(authInfo);
		Object obj = objects.get(name);
		return obj instanceof Remote ? (Remote) obj : null;
	}

	public Class[] getInterfaces(String name, Object authInfo) throws RemoteException {
		checkAuth(authInfo);
		Object obj = objects.get(name);
		if (obj == null)
			return null;
		java.util.LinkedHashSet<Class> all = new java.util.LinkedHashSet<Class>();
		// Walks the class and each of its superclasses, because getInterfaces lists only the
		// interfaces a class declares itself. The LinkedHashSet drops duplicates and keeps their
		// order.
		for (Class c = obj.getClass(); c != null; c = c.getSuperclass())
			all.addAll(Arrays.asList(c.getInterfaces()));
		return all.toArray(new Class[all.size()]);
	}

	public Object invoke(String name, String methodName, Class[] parameterTypes, Object[] args, Object authInfo) throws Exception {
		checkAuth(authInfo);
		Object obj = objects.get(name);
		if (obj == null)
			throw new NotBoundException(name);
		Method m = obj.getClass().getMethod(methodName, parameterTypes);
		try {
			return m.invoke(obj, args);
		} catch (InvocationTargetException e) {
			// The target's own exception is rethrown, so the caller sees it as the method threw
			// it. An Error stays wrapped.
			Throwable t = e.getTargetException();
			if (t instanceof Exception)
				throw (Exception) t;
			throw e;
		}
	}
}
