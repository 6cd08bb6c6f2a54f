package jet.server.profiling.jreport;

import java.util.List;
import jet.server.api.profiling.AuditTaskRecord;

public class TaskAuditTable {

	public static TaskAuditTable getInstance(Object object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getAllAuditTasks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getAllAuditTasks(long beginTime, long endTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getWaitingAuditTasks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getWaitingAuditTasks(long beginTime, long endTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getRunningAuditTasks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getRunningAuditTasks(long beginTime, long endTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFinishedAuditTasks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFinishedAuditTasks(long beginTime, long endTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFailedAuditTasks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFailedAuditTasks(long beginTime, long endTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
