/*
 * Declares calls on a table of versions. getRecords returns a Vector for a catalog, report and
 * user, with two further Object arguments and an int. Single records are fetched or deleted by int
 * index, and commit ends the work.
 */
package jet.server.db;

import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.ResultVersionRecord;

public class VersionTable {

	public Vector getRecords(String cat, String rpt, Object object, String userID, Object object2, int i) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionRecord getRecord(int i) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delRecord(int i) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
