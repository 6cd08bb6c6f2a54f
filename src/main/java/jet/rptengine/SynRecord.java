/*
 * Wraps a JRecord so that reading a groupable cell first waits for the report engine's current
 * group to be whole-ready and then reads the cell again. The three getCell overloads share this
 * wait through waitGroupReady, which also refreshes the record after waiting when the first read
 * was null. Most other methods delegate straight to the wrapped record. The copy constructor gives
 * the wrapper its own record on the source's cursor and position, except for a
 * RecordWithoutBuffer, which is shared.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;
import jet.util.JRInterruptedException;

public class SynRecord implements JRecord {
    JReportEngine ds;
    JRecord record;

    /**
     * If createRecord fails with anything other than JRInterruptedException, the error is only
     * logged and record stays null.
     */
    public SynRecord(JDbBufferCursor dbBuffer, JReportEngine ds) {
	this.ds = ds;
	try {
	    record = dbBuffer.createRecord();
	} catch (JRInterruptedException e) {
		if(JRLog.isError(2))
		{
			JRLog.error(2,"get JRInterruptedException ",e);
		}
		throw e;
	} catch (Exception e) {
		if(JRLog.isError(2))
		{
			JRLog.error(2,e);
		}
	}
    }

    public SynRecord(JReportEngine ds, JRecord source) {
	this.ds = ds;
	// A RecordWithoutBuffer is wrapped as is, so it shares its state and position with the source.
	if (source instanceof RecordWithoutBuffer) {
	    record = source;
	    return;
	}
	try {
	    // A new record on the same cursor, moved to the source's position and refreshed, can move
	    // without moving the source; any failure becomes a RuntimeException.
	    record = source.getDependCursor().createRecord();
	    record.setPosition(source.getPosition());
	    record.refresh(false);
	} catch (JRInterruptedException e) {
		if(JRLog.isError(2))
		{
			JRLog.error(2,"get JRInterruptedException ",e);
		}
		throw e;
	} catch (Exception e) {
		if(JRLog.isError(2))
		{
			JRLog.error(2,e);
		}
		throw new RuntimeException(e);
	}
    }

    public DbValue getCell(int i) {
	DbValue value = record.getCell(i);
	// groupable values are read again once the current group is ready
	if (value.getColDesc().isGroupable()) {
	    // The first value is discarded and the cell read again after the wait.
	    waitGroupReady(value);
	    value = record.getCell(i);
	}
	return value;
    }

    private void waitGroupReady(DbValue value) {
	Group g = getCurrentGroup();
	// A null groupable value leads to a refresh of the record after the group is ready; a non-null
	// value only waits.
	if (value.isNull()) {
	    waitForBreakRefresh(g);
	} else {
	    waitForBreak(g);
	}
    }

    private Group getCurrentGroup() {
	if (ds != null) {
	    return ds.getCurrentGroup();
	}
	// Null when there is no report engine.
	return null;
    }

    public void waitForBreak(Group curGroup) {
	waitForBreak(curGroup, true);
    }

    public synchronized void waitForBreakRefresh(Group curGroup) {
	curGroup.waitWholeReady();
	refresh(false);
    }

    /**
     * Synchronized on this wrapper, so waits and refreshes on one SynRecord run one at a time. It
     * only waits for the group; the record is not refreshed, whatever the refresh argument is.
     */
    public synchronized void waitForBreak(Group curGroup, boolean refresh) {
	boolean needRefresh = false;
	curGroup.waitWholeReady();
	if (needRefresh && refresh) {
	    refresh(false);
	}
    }

    public void setPosition(int position) {
	record.setPosition(position);
    }

    /**
     * Same as setPosition: the index is passed to the record as a position.
     */
    public void setRecordIndex(int position) {
	record.setPosition(position);
    }

    public int getPosition() {
	return record.getPosition();
    }

    public DbValue getCell(DbColDesc desc) {
	DbValue value = record.getCell(desc);
	if (value.getColDesc().isGroupable()) {
	    waitGroupReady(value);
	    value = record.getCell(desc);
	}
	return value;
    }

    public DbValue[] getValueArray() {
	return record.getValueArray();
    }

    public DbValue getCell(String name) {
	DbValue value = record.getCell(name);
	if (value.getColDesc().isGroupable()) {
	    waitGroupReady(value);
	    value = record.getCell(name);
	}
	return value;
    }

    public int columnCount() {
	return record.columnCount();
    }

    public JRecordModel getRecordModel() {
	return record.getRecordModel();
    }

    public void refresh() {
	record.refresh();
    }

    public void refresh(boolean bWithoutGroup) {
	record.refresh(bWithoutGroup);
    }

    public void refresh(int colIndex) {
	record.refresh(colIndex);
    }

    public void refresh(String name) {
	record.refresh(name);
    }

    public void refresh(DbColDesc desc) {
	record.refresh(desc);
    }

    public void update() {
	record.update();
    }

    public void update(int colIndex) {
	record.update(colIndex);
    }

    public void update(String name) {
	record.update(name);
    }

    public void update(DbColDesc desc) {
	record.update(desc);
    }

    public DbValueable getValue(int fldIndex) {
	return record.getValue(fldIndex);
    }

    public DbValueable getValue(String fldName) {
	return record.getValue(fldName);
    }

    public int getRecordIndex() {
	return record.getRecordIndex();
    }

    public int size() {
	return record.size();
    }

    public int indexOfCell(String name) {
	return record.indexOfCell(name);
    }

    public JDbBufferCursor getDependCursor() {
	return record.getDependCursor();
    }

    /* (non-Javadoc)
     * @see jet.dataengine.api.dbbuffer.JRecord#setRowID(int)
     */
    public void setRowID(int rowID) throws DSException {
    }

    /* (non-Javadoc)
     * @see jet.dataengine.api.dbbuffer.JRecord#getRowID()
     */
    public int getRowID() throws DSException {
        // No row ID is kept: setRowID ignores its argument and this always returns 0.
        return 0;
    }
}
