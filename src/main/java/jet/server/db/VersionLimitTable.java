/*
 * Declares calls to get, set and delete an integer amount under a catalog, report and user key,
 * and to commit that work. Each call declares RemoteException, so callers must handle it.
 */
package jet.server.db;

import java.rmi.RemoteException;

public class VersionLimitTable {

	public int getMaxAmount(String catalog, String report, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxAmount(String catalog, String report, String user, int amount) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delRecord(String catalog, String report, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
