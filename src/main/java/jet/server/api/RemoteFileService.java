package jet.server.api;

import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The files of a remote report server, reached by RMI.
 */
public interface RemoteFileService extends Remote {

	public boolean exists(String fileName) throws RemoteException;

	/** The length of the file in bytes. */
	public long length(String fileName) throws RemoteException;

	public InputStream readFile(String fileName) throws RemoteException;
}
