package jet.server.cluster;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes the calls of a proxy to the object of the given name on the shared memory member, as
 * the locator finds it at the time of each call.
 */
public class RemoteObjectInvocationHandler implements InvocationHandler {

	private final ClusterRemoteObjectLocator locator;

	private final String name;

	public RemoteObjectInvocationHandler(ClusterRemoteObjectLocator locator, String name) {
		this.locator = locator;
		this.name = name;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if ("equals".equals(method.getName()))
				return Boolean.valueOf(proxy == args[0]);
			if ("hashCode".equals(method.getName()))
				return Integer.valueOf(System.identityHashCode(proxy));
			return "Proxy of " + name;
		}
		Object target = locator.locate(name);
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}
