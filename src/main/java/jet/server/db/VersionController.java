/*
 * Adjusts a report's versions for a user, gets or removes versions by index, and commits; every
 * call declares RemoteException.
 */
package jet.server.db;

import java.rmi.RemoteException;
import java.util.Vector;

public interface VersionController {

	Vector adjustVersions(String cat, String rpt, String userID) throws RemoteException;

	VersionRecord getVersion(int i) throws RemoteException;

	void removeVersion(int i) throws RemoteException;

	void commit() throws RemoteException;
}
