package jet.server.db;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.db.Database;

/**
 * The records of the completed tasks, one row each in the server's database, with the columns of
 * CompletedRecord (by its column indices); each is read as a ROCompletedTaskRecord.
 */
public class CompletedTable extends DBTable {

	private static final String COLUMNS = "TASK_ID, CATFILE, RPTFILE, PARAMFILE, RESULTFILE, COMPLETED_TIME, SUBMITUSER, SUCCESSFUL, ERROR_MSG, TASK_CLASS, VERSION_ID, RECORD_ID, LAUNCH_TYPE, ENG_MSG, FORMAT_EXISTS, FORMAT_SUCCESSFUL, TASK_NAME, IS_MISSED, TRIGGER_INFO, LOGIC, RPTNAMES";

	public CompletedTable(Database db) {
		super(db, "JR_COMPLETED_TASK", "TASK_ID VARCHAR(255), CATFILE VARCHAR(1024), RPTFILE VARCHAR(1024), PARAMFILE VARCHAR(1024), RESULTFILE VARCHAR(4000), COMPLETED_TIME TIMESTAMP, SUBMITUSER VARCHAR(255), SUCCESSFUL INT, ERROR_MSG VARCHAR(4000), TASK_CLASS VARCHAR(255), VERSION_ID INT, RECORD_ID VARCHAR(255) NOT NULL PRIMARY KEY, LAUNCH_TYPE INT, ENG_MSG VARCHAR(4000), FORMAT_EXISTS BIGINT, FORMAT_SUCCESSFUL BIGINT, TASK_NAME VARCHAR(255), IS_MISSED INT, TRIGGER_INFO VARCHAR(4000), LOGIC VARCHAR(4000), RPTNAMES VARCHAR(4000)");
	}

	/** @return the records (CompletedTaskRecord) of the rows that the condition selects, oldest first. */
	private Vector records(String where, Object... args) {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + table + " " + where + " ORDER BY COMPLETED_TIME", args)) {
			DbValue[] v = new DbValue[CompletedRecord.RPTNAMES_COL + 1];
			v[0] = new DbBit(false);
			for (int i = 1; i < v.length; i++) {
				Object o = r[i - 1];
				switch (i) {
				case CompletedRecord.COMPLETED_TIME_COL:
					v[i] = new DbTimestamp(o == null ? new Timestamp(0) : new Timestamp(toDate(o).getTime()));
					break;
				case CompletedRecord.SUCCESSFUL_COL:
				case CompletedRecord.IS_MISSED_COL:
					v[i] = new DbBit(toBoolean(o));
					break;
				case CompletedRecord.VERSION_ID_COL:
				case CompletedRecord.LAUNCH_TYPE_COL:
					v[i] = new DbInteger(toInt(o));
					break;
				case CompletedRecord.FORMAT_EXISTS_COL:
				case CompletedRecord.FORMAT_SUCCESSFUL_COL:
					v[i] = new DbBigInt(toLong(o));
					break;
				default:
					v[i] = new DbChar((String) o);
				}
			}
			ret.addElement(new ROCompletedTaskRecord(v));
		}
		return ret;
	}

	public Vector getCompletedTaskRecordsByTaskID(String taskID) throws RemoteException {
		return records("WHERE TASK_ID = ?", taskID);
	}

	public Vector getCompletedTaskRecordsByReport(String catFile, String rptFile) throws RemoteException {
		return records("WHERE CATFILE = ? AND RPTFILE = ?", catFile, rptFile);
	}

	public Vector getAllCompletedTaskRecordsVector() throws RemoteException {
		return records("");
	}

	public Vector getCompletedTaskRecordsByUser(String userID) throws RemoteException {
		return records("WHERE SUBMITUSER = ?", userID);
	}

	public CompletedTaskRecord getCompletedTaskRecord(String ctID) throws RemoteException {
		Vector v = records("WHERE RECORD_ID = ?", ctID);
		return v.isEmpty() ? null : (CompletedTaskRecord) v.firstElement();
	}

	public boolean removeCompletedTaskRecord(String recordID) throws RemoteException {
		return update("DELETE FROM " + table + " WHERE RECORD_ID = ?", recordID) > 0;
	}

	public boolean removeAllCompletedTaskRecord() throws RemoteException {
		return update("DELETE FROM " + table) > 0;
	}

	public void commit() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
