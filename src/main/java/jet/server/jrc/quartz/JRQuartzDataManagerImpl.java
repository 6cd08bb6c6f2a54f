/*
 * Serves Quartz-specific requests from two tables. getAllTriggers reads the trigger records, and
 * init makes sure the locks table holds a row for each of the five lock names Quartz's JDBC job
 * store locks on.
 */
package jet.server.jrc.quartz;

import java.util.ArrayList;

import jet.server.db.quartz.LocksTable;
import jet.server.db.quartz.TriggerRecord;
import jet.server.db.quartz.TriggersTable;

/**
 * The main purpose of this class is provide facilities 
 * to handle some specialized requests from Quartz scheduler 
 * 
 */
public class JRQuartzDataManagerImpl implements JRQuartzDataManager {
	private LocksTable locksTable;
	private TriggersTable triggersTable;
	
	public JRQuartzDataManagerImpl(LocksTable locksTable, TriggersTable triggersTable) {
		this.locksTable = locksTable;
		this.triggersTable = triggersTable;
	}
	
	public ArrayList<TriggerRecord> getAllTriggers() {
		return triggersTable.getAllTriggersName();
	}

	public void init() {
		// A null or empty result counts as a missing row and is added. Existing rows stay, so
		// calling init again adds nothing.
		String ret = locksTable.getRecord("TRIGGER_ACCESS");
		if (ret == null || ret.length() == 0)
			locksTable.addRecord("TRIGGER_ACCESS");
		ret = locksTable.getRecord("JOB_ACCESS");
		if (ret == null || ret.length() == 0)
			locksTable.addRecord("JOB_ACCESS");
		ret = locksTable.getRecord("CALENDAR_ACCESS");
		if (ret == null || ret.length() == 0)
			locksTable.addRecord("CALENDAR_ACCESS");
		ret = locksTable.getRecord("STATE_ACCESS");
		if (ret == null || ret.length() == 0)
			locksTable.addRecord("STATE_ACCESS");
		ret = locksTable.getRecord("MISFIRE_ACCESS");
		if (ret == null || ret.length() == 0)
			locksTable.addRecord("MISFIRE_ACCESS");
	}

}
