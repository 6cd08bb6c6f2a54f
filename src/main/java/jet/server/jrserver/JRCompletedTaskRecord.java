package jet.server.jrserver;

import java.util.Date;
import java.util.Properties;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.TaskSuccInfo;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.TaskSuccessInfo;
import jet.server.db.CompletedRecord;
import jet.server.db.JRTaskSuccessInfo;

/**
 * JRCompletedTaskRecord implements the interface of CompletedTaskRecord
 * It's the server side implementation
 * 
 */
public class JRCompletedTaskRecord implements CompletedTaskRecord
{
	/**
	 * Clones each value so that later changes to the caller's array cannot alter this record. The
	 * array must hold at least 22 non-null values, since the accessors read up to index 21.
	 */
	public JRCompletedTaskRecord(DbValue[] values)
	{
		this.values = new DbValue[values.length];
		for (int i = 0;i < values.length;i ++)
		{
			this.values[i] = (DbValue)values[i].clone();
		}
	}
	
	/**
	 * Gets the unique identifier of this CompletedTaskRecord
	 */
	public String getCompletedRecordID()
	{
		// Each accessor reads a fixed column position and casts it to a fixed DbValue subtype. If
		// the column order changes, these reads fail with ClassCastException or return the wrong
		// field.
		return values[12].toString();
	}
	
	/**
	 * When the task was complete
	 */
	public Date getCompletedTime()
	{
		return ((DbTimestamp)values[6]).toUtilDate();
	}
	
	/**
	 * whether the task was succeed
	 */
	public boolean isSuccessful()
	{
		return ((DbBit)values[8]).get();
	}
	
	/**
	 * Gets the TaskSuccessInfo of this CompletedTaskRecord
	 */
	public TaskSuccessInfo getSuccessInfo()
	{
		// Columns 15 and 16 are passed to TaskSuccInfo as the existing-format and succeeded-format
		// values.
		long formatExists = ((DbBigInt)values[15]).get();
		long formatSucc = ((DbBigInt)values[16]).get();
		TaskSuccInfo succInfo = new TaskSuccInfo(formatExists, formatSucc);		
		return new JRTaskSuccessInfo(succInfo);
	}
	
	/**
	 * Gets the status which engine has launched when executing this task
	 */
	public String getEngineStatus()
	{
		return values[14].toString();
	}
	
	/**
	 * the error message if the task was not succeed
	 */
	public String getErrorMessage()
	{
		return values[9].toString();
	}
	
	/**
	 * the submitter who has submitted this task
	 */
	public String getSubmitter()
	{
		return values[7].toString();
	}
	
	/**
	 * the identifier of the task which the CompletedTaskRecord was done
	 * */
	public String getTaskID()
	{
		return values[1].toString();
	}
	
	/** 
	 * Gets the class name of this CompletedTaskRecord
	 * */
	public String getTaskClass()
	{
		return values[10].toString();
	}
	
	/**
	 * Gets the launching type of this CompletedTaskRecord.
	 * <br>It can be one of TaskDef.TASK_LAUNCH_TYPE_IMMEDIATELY, TaskDef.TASK_LAUNCH_TYPE_SCHEDULE, or TaskDef.TASK_LAUNCH_TYPE_PRIORITY.
	 */
	public int getLaunchType()
	{
		return ((DbInteger)values[13]).intValue();
	}
	
	/**
	 * Gets the catalog file of this CompletedTaskRecord
	 */
	public String getCatalogFile()
	{
		return values[2].toString();
	}

	/**
	 * Gets the report file of this CompletedTaskRecord
	 */
	public String getReportFile()
	{
		return values[3].toString();
	}

	/**
	 * Gets the param file of this CompletedTaskRecord
	 */
	public String getParamFile()
	{
		return values[4].toString();
	}

	/**
	 * Gets the result file of this CompletedTaskRecord
	 */
	public String getResults()
	{
		return values[5].toString();
	}

	/**
	 * Gets the version identifier of this CompletedTaskRecord
	 */
	public String getVersionID()
	{
		return values[11].toString();
	}
	
	/** 
	 * Gets the task name of this CompletedTaskRecord
	 */
	public String getTaskName()
	{
		// Always empty; no column is read for the task name.
		return "";
	}
	
	/**
	 * Converts this object to a Properties instance 
	 * @param prop a Properties instance , if null, a new Properties instance will be created
	 * @return a Properties instance
	 */
	public Properties toProperties(Properties prop)
	{
		// Passes the whole cloned row, including columns that have no accessor here.
		return CompletedRecord.toProperties(values,prop);
	}
	
	/**
	 * return the "MISSED" value of this CompletedTaskRecord
	 */
	public boolean isMissed()
	{
		return ((DbBit)values[18]).get();
	}
	
	/**
	 * return the "TRIGGER" value of this CompletedTaskRecord
	 */
	public String getTrigger()
	{
		return values[19].toString();
	}
	
	/**
	 * return the "LOGIC_OF_CONDITIONS" value of this CompletedTaskRecord, if Conditional trigger is applied
	 */
	public String getLogicOfConditions()
	{
		return values[20].toString();
	}
	
	/**
	 * return the "REPORT_NAMES" value of this CompletedTaskRecord, if Conditional trigger is applied
	 */
	public String getReportNames()
	{
		return values[21].toString();
	}

	private DbValue[] values = null;

}
