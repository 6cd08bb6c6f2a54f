package jet.server.db;

import java.rmi.RemoteException;
import java.util.Vector;
import jet.server.api.CompletedTaskRecord;

public class CompletedTable {

	public Vector getCompletedTaskRecordsByTaskID(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getCompletedTaskRecordsByReport(String catFile, String rptFile) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllCompletedTaskRecordsVector() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getCompletedTaskRecordsByUser(String userID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public CompletedTaskRecord getCompletedTaskRecord(String ctID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeCompletedTaskRecord(String recordID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeAllCompletedTaskRecord() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
