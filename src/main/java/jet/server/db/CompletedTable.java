package jet.server.db;

import java.util.Vector;
import jet.server.api.CompletedTaskRecord;

public class CompletedTable {

	public Vector getCompletedTaskRecordsByTaskID(String taskID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getCompletedTaskRecordsByReport(String catFile, String rptFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllCompletedTaskRecordsVector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getCompletedTaskRecordsByUser(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CompletedTaskRecord getCompletedTaskRecord(String ctID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeCompletedTaskRecord(String recordID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean removeAllCompletedTaskRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
