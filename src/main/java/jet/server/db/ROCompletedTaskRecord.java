/*
 * Gives a read-only view of a completed-task column array, in the layout set by CompletedRecord's
 * index constants, through the CompletedTaskRecord interface, and serializes that array by hand.
 * Getters read a slot by its constant and return either a typed value or the slot's toString form,
 * while toProperties hands the whole array to CompletedRecord.toProperties. writeObject and
 * readObject store the array length followed by slots 0 to 21 as primitives or strings, and
 * readObject rebuilds each slot as a fresh DbValue of a fixed type.
 */
package jet.server.db;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.TaskSuccInfo;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.TaskSuccessInfo;

public class ROCompletedTaskRecord implements CompletedTaskRecord
{
	/**
	 * Holds the array passed to the constructor by reference; nothing in this class writes to it
	 * except readObject, which replaces it.
	 */
	private DbValue[] columns = null;

	public ROCompletedTaskRecord(DbValue[] columns)
	{
		this.columns = columns;
	}

	/**
	 * The string getters use toString on the slot rather than a typed get, so none of them declare
	 * SQLException.
	 */
	public String getCompletedRecordID()
	{
		return columns[CompletedRecord.RECORD_ID_COL].toString();
	}

	public Date getCompletedTime()
	{
		return ((DbTimestamp) columns[CompletedRecord.COMPLETED_TIME_COL]).toUtilDate();
	}

	public boolean isSuccessful()
	{
		return ((DbBit) columns[CompletedRecord.SUCCESSFUL_COL]).get();
	}

	/**
	 * Builds a new TaskSuccInfo from the two format counts on each call and wraps it in
	 * JRTaskSuccessInfo, so counts of 4 and 3 give an info built from (4, 3).
	 */
	public TaskSuccessInfo getSuccessInfo()
	{
        long formatExists = ((DbBigInt) columns[CompletedRecord.FORMAT_EXISTS_COL]).get();
        long formatSuccessful = ((DbBigInt) columns[CompletedRecord.FORMAT_SUCCESSFUL_COL]).get();
        TaskSuccInfo result = new TaskSuccInfo(formatExists, formatSuccessful);
        return new JRTaskSuccessInfo(result);	
	}

	public String getEngineStatus()
	{
		return columns[CompletedRecord.ENG_MSG_COL].toString();
	}

	public String getErrorMessage()
	{
		return columns[CompletedRecord.ERROR_COL].toString();
	}

	public String getSubmitter()
	{
		return columns[CompletedRecord.SUBMITUSER_COL].toString();
	}

	public String getTaskID()
	{
		return columns[CompletedRecord.TASK_ID_COL].toString();
	}

	public String getTaskClass()
	{
		return columns[CompletedRecord.TASK_CLASS_COL].toString();
	}

	public int getLaunchType()
	{
		return ((DbInteger) columns[CompletedRecord.LAUNCH_TYPE_COL]).intValue();
	}

	public String getCatalogFile()
	{
		return columns[CompletedRecord.CATFILE_COL].toString();
	}

	public String getReportFile()
	{
		return columns[CompletedRecord.RPTFILE_COL].toString();
	}

	public String getParamFile()
	{
		return columns[CompletedRecord.PARAMFILE_COL].toString();
	}

	public String getResults()
	{
		return columns[CompletedRecord.RESULTFILE_COL].toString();
	}

	/**
	 * Returns the integer version column in its string form.
	 */
	public String getVersionID()
	{
		return columns[CompletedRecord.VERSION_ID_COL].toString();
	}

	/**
	 * Always returns an empty string and never reads TASK_NAME_COL at index 17.
	 */
	public String getTaskName()
	{
		return "";
	}

	public Properties toProperties(Properties prop)
	{
		return CompletedRecord.toProperties(columns, prop);
	}
	
	/**
	 * Must read fields in exactly the order writeObject writes them. The stream keeps indices 0 to
	 * 21, so the stored length must be at least 22.
	 */
	private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException
	{
		// The array is sized from the stored length, so when that length is larger than 22 the
		// slots beyond index 21 come back null.
		columns = new DbValue[in.readInt()];
		columns[0] = new DbBit(in.readBoolean());
		columns[1] = new DbChar((String) in.readObject());
		columns[2] = new DbChar((String) in.readObject());
		columns[3] = new DbChar((String) in.readObject());
		columns[4] = new DbChar((String) in.readObject());
		columns[5] = new DbChar((String) in.readObject());
		// The stored long is turned back into a Timestamp, whose constructor takes milliseconds
		// since the epoch.
		columns[6] = new DbTimestamp(new Timestamp(in.readLong()));
		columns[7] = new DbChar((String) in.readObject());
		columns[8] = new DbBit(in.readBoolean());
		columns[9] = new DbChar((String) in.readObject());
		columns[10] = new DbChar((String) in.readObject());
		columns[11] = new DbInteger(in.readInt());
		columns[12] = new DbChar((String) in.readObject());
		columns[13] = new DbInteger(in.readInt());
		columns[14] = new DbChar((String) in.readObject());
		columns[15] = new DbBigInt(in.readLong());
		columns[16] = new DbBigInt(in.readLong());
		columns[17] = new DbChar((String) in.readObject());
		columns[18] = new DbBit(in.readBoolean());
		columns[19] = new DbChar((String) in.readObject());
		columns[20] = new DbChar((String) in.readObject());
		columns[21] = new DbChar((String) in.readObject());
	}

	/**
	 * Writes the full array length and indices 0 to 21, so every entry in that range must be
	 * non-null and of the cast type.
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.writeInt(columns.length);
		// Each slot must be written with the same primitive or object form that readObject uses
		// for that index; for example, slot 11 is written with writeInt and read back with readInt
		// into a DbInteger.
		out.writeBoolean(((DbBit) columns[0]).get());
		out.writeObject(((DbChar) columns[1]).get());
		out.writeObject(((DbChar) columns[2]).get());
		out.writeObject(((DbChar) columns[3]).get());
		out.writeObject(((DbChar) columns[4]).get());
		out.writeObject(((DbChar) columns[5]).get());
		out.writeLong(((DbTimestamp) columns[6]).get());
		out.writeObject(((DbChar) columns[7]).get());
		out.writeBoolean(((DbBit) columns[8]).get());
		out.writeObject(((DbChar) columns[9]).get());
		out.writeObject(((DbChar) columns[10]).get());
		out.writeInt(((DbInteger) columns[11]).get());
		out.writeObject(((DbChar) columns[12]).get());
		out.writeInt(((DbInteger) columns[13]).get());
		out.writeObject(((DbChar) columns[14]).get());
		out.writeLong(((DbBigInt) columns[15]).get());
		out.writeLong(((DbBigInt) columns[16]).get());
		out.writeObject(((DbChar) columns[17]).get());
		out.writeBoolean(((DbBit) columns[18]).get());
		out.writeObject(((DbChar) columns[19]).get());
		out.writeObject(((DbChar) columns[20]).get());
		out.writeObject(((DbChar) columns[21]).get());
	}

    /**
     * This getter and the three below read indices 18 to 21.
     */
    public boolean isMissed() {
        return ((DbBit) columns[CompletedRecord.IS_MISSED_COL]).get();
    }
    
    public String getTrigger() {
        return columns[CompletedRecord.TRIGGER_COL].toString();
    }
 
    public String getLogicOfConditions() {
        return columns[CompletedRecord.LOGIC_COL].toString();
    }
    
    public String getReportNames() {
        return columns[CompletedRecord.RPTNAMES_COL].toString();
    }
}
