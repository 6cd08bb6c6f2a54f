package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Takes the tasks whose triggers fired, to run them on a member of the cluster.
 */
public interface ScheduleControllerService extends Remote {

	void addTaskToFire(String taskID) throws RemoteException;
}
