package jet.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The one object that a server binds in its RMI registry, as "JReportRemoteObjectProxy". It
 * hands out the objects registered with {@link RemoteObjectFactory} by name, to callers that
 * give the server's authentication information.
 */
public interface RemoteObjectProxy extends Remote {

	/** The name under which the proxy stands in the RMI registry. */
	String BIND_NAME = "JReportRemoteObjectProxy";

	/**
	 * @return the registered object of the name where it is an RMI remote object, else null.
	 */
	Remote getRemoteObject(String name, Object authInfo) throws RemoteException;

	/**
	 * @return the interfaces of the registered object of the name, or null where none is
	 *         registered.
	 */
	Class[] getInterfaces(String name, Object authInfo) throws RemoteException;

	/**
	 * Calls a method of the registered object of the name.
	 *
	 * @return what the method returns; what it throws comes through as thrown.
	 */
	Object invoke(String name, String methodName, Class[] parameterTypes, Object[] args, Object authInfo) throws Exception;
}
