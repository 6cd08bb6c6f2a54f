/*
 * Holds the server's task audit table as one lazily made instance and declares the queries that
 * read its AuditTaskRecord lists by task state: all, waiting, running, finished and failed. Each
 * state has two forms, one without bounds and one taking a beginTime and endTime span. Every query
 * is declared to throw SQLException.
 */
package jet.server.profiling.jreport;

import java.sql.SQLException;
import java.util.List;
import jet.server.api.profiling.AuditTaskRecord;

public class TaskAuditTable {

	private static TaskAuditTable instance;

	/** The one table of the server's task audit. */
	public static synchronized TaskAuditTable getInstance(Object object) {
		// The instance is made on the first call and kept in the static field. The argument is
		// never read, so every caller gets the same table whatever it passes. The method is
		// synchronized, so two first callers cannot make two tables.
		if (instance == null)
			instance = new TaskAuditTable();
		return instance;
	}

	public List<AuditTaskRecord> getAllAuditTasks() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getAllAuditTasks(long beginTime, long endTime) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getWaitingAuditTasks() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getWaitingAuditTasks(long beginTime, long endTime) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getRunningAuditTasks() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getRunningAuditTasks(long beginTime, long endTime) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFinishedAuditTasks() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFinishedAuditTasks(long beginTime, long endTime) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFailedAuditTasks() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<AuditTaskRecord> getFailedAuditTasks(long beginTime, long endTime) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
