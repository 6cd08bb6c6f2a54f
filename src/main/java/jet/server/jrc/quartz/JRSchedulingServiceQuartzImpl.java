package jet.server.jrc.quartz;

import java.util.Properties;

import java.util.Vector;

import java.rmi.RemoteException;
import jet.server.jrc.quartz.JRTrigger;

import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRResourceManager;

import jet.server.intf.jrs.SchedulingService;

public class JRSchedulingServiceQuartzImpl implements SchedulingService {

	public JRSchedulingServiceQuartzImpl(JRTaskManager jRTaskManager, JRResourceManager rscMan) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void start(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void quit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void handleMisfire(JRTrigger trigger) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String deleteCRDSchedules(Vector taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSchedCRDTasksByUser(String userId) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSchedCRDTasks() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getCRDTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String submitScheduledTask(String userID, Properties task) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties[] parseScripts(String scripts) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getScheduledTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeScheduledTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean enableScheduledTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean disableScheduledTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stopActiveScheduledTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stopActiveScheduledTaskByUser(String taskID, String userId) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getScheduledTasks() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getScheduledTasksByUser(String userId) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getActiveScheduledTasks() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getActiveScheduledTasksByUser(String userId) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String saveScheduledToScriptFile(String[] taskIDs) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String saveScheduledToFile(String[] taskIDs, String fileName, boolean overWrite) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String loadScheduledFromFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String copySchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String deleteSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String enableSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String disableSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getScriptsList() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String loadScriptFromFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean saveScriptToFile(String script, String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isScriptFileExist(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delScriptFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String exportScripts(String userID, String[] taskIDs) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
