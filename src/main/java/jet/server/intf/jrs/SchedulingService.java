/*
 * Covers operations on scheduled tasks named by task ID. These include reading, enabling,
 * disabling, removing and stopping single tasks, and listing all, active or per-user tasks. There
 * are also batch operations over arrays of IDs, saving and loading schedules and script files, and
 * a misfire hook that takes a JRTrigger. Every method declares RemoteException.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import jet.server.jrc.quartz.JRTrigger;

/**
 * The server's scheduling service: scheduled tasks (kept as Properties), their scripts and
 * the scheduled cache (CRD) tasks. It may stand on another cluster member.
 */
public interface SchedulingService extends Remote {

	Properties getScheduledTask(String taskID) throws RemoteException;

	/**
	 * Single-task operations return a boolean, while the batch forms further down return a String.
	 */
	boolean removeScheduledTask(String taskID) throws RemoteException;

	boolean enableScheduledTask(String taskID) throws RemoteException;

	boolean disableScheduledTask(String taskID) throws RemoteException;

	boolean stopActiveScheduledTask(String taskID) throws RemoteException;

	/**
	 * Adds the user ID after the task ID.
	 */
	boolean stopActiveScheduledTaskByUser(String taskID, String userId) throws RemoteException;

	Vector getScheduledTasks() throws RemoteException;

	Vector getScheduledTasksByUser(String userId) throws RemoteException;

	Vector getActiveScheduledTasks() throws RemoteException;

	Vector getActiveScheduledTasksByUser(String userId) throws RemoteException;

	String saveScheduledToScriptFile(String[] taskIDs) throws RemoteException;

	/**
	 * Names the tasks by ID, with the target file name and whether to overwrite it.
	 */
	String saveScheduledToFile(String[] taskIDs, String fileName, boolean overWrite) throws RemoteException;

	String loadScheduledFromFile(String fileName) throws RemoteException;

	/**
	 * Batch operations take the acting user after the array of IDs.
	 */
	String copySchedules(String[] taskIDs, String user) throws RemoteException;

	String deleteSchedules(String[] taskIDs, String user) throws RemoteException;

	String enableSchedules(String[] taskIDs, String user) throws RemoteException;

	String disableSchedules(String[] taskIDs, String user) throws RemoteException;

	String[] getScriptsList() throws RemoteException;

	String loadScriptFromFile(String fileName) throws RemoteException;

	boolean saveScriptToFile(String script, String fileName) throws RemoteException;

	boolean isScriptFileExist(String fileName) throws RemoteException;

	void delScriptFile(String fileName) throws RemoteException;

	String exportScripts(String userID, String[] taskIDs) throws RemoteException;

	/**
	 * Returns an array of task Properties built from one script string.
	 */
	Properties[] parseScripts(String scripts) throws RemoteException;

	/**
	 * Takes the task as Properties, the form that getScheduledTask returns, and returns a String.
	 */
	String submitScheduledTask(String userID, Properties task) throws RemoteException;

	Properties getCRDTask(String taskID) throws RemoteException;

	Vector getSchedCRDTasks() throws RemoteException;

	Vector getSchedCRDTasksByUser(String userId) throws RemoteException;

	/**
	 * Unlike the other batch methods, takes the IDs as a Vector rather than an array.
	 */
	String deleteCRDSchedules(Vector taskIDs, String user) throws RemoteException;

	void handleMisfire(JRTrigger trigger) throws RemoteException;
}
