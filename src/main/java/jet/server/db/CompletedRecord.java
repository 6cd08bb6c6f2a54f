/*
 * Holds one completed-task row as an array of typed DbValue columns addressed by the index
 * constants below, and converts such arrays into string maps. A record is built from a template
 * array whose elements are cloned, then filled by setRecord and read through typed getters that
 * cast each slot to the DbValue subtype it must hold. The static toProperties and toHashtable work
 * on any column array of the same layout, such as the one returned by getValues, and put each
 * present column under a fixed "jrs." key. Every cast assumes the array follows this layout; a
 * slot of another type raises ClassCastException.
 */
package jet.server.db;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDateTime;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.server.log.ServiceLogger;

/**
 * Index 0 has no constant here, so the first named column sits at index 1, and an array must have
 * at least 22 slots for RPTNAMES_COL to be reachable.
 */
public class CompletedRecord
{
    public static final int TASK_ID_COL	            = 1;
    public static final int CATFILE_COL             = 2;
    public static final int RPTFILE_COL             = 3;
    public static final int PARAMFILE_COL           = 4;
    public static final int RESULTFILE_COL          = 5;
    public static final int COMPLETED_TIME_COL      = 6;
    public static final int SUBMITUSER_COL          = 7;
    public static final int SUCCESSFUL_COL          = 8;
    public static final int ERROR_COL               = 9;
    public static final int TASK_CLASS_COL          = 10;
    public static final int VERSION_ID_COL          = 11;
    public static final int RECORD_ID_COL           = 12;
    public static final int LAUNCH_TYPE_COL         = 13;
    public static final int ENG_MSG_COL             = 14;
    public static final int FORMAT_EXISTS_COL       = 15;
    public static final int FORMAT_SUCCESSFUL_COL   = 16;    
    public static final int TASK_NAME_COL           = 17;
    public static final int IS_MISSED_COL           = 18;
    public static final int TRIGGER_COL             = 19;
	public static final int LOGIC_COL               = 20;
    public static final int RPTNAMES_COL            = 21;
    
	/**
	 * This is the backing array that getValues hands out, and it is package-private, so classes in
	 * this package may also reach it directly.
	 */
	DbValue[] columns = null;

    /**
     * Stores the clone of each template value rather than the caller's objects, so later set calls
     * land on this record's own values; a null element throws NullPointerException.
     */
    public CompletedRecord(DbValue[] vals)
	{
        columns = new DbValue[vals.length];
        for (int i=0; i < vals.length; i++)
		{
            columns[i] = (DbValue) vals[i].clone();
        }
    }

    /**
     * Fills the sixteen columns at indices 1 to 16 from the arguments; index 0 and TASK_NAME_COL,
     * IS_MISSED_COL, TRIGGER_COL, LOGIC_COL and RPTNAMES_COL keep what the constructor copied.
     * completed_time must be non-null because getTime is called on it. The method is synchronized
     * but the getters are not, so a reader running alongside it can see a partly updated row.
     */
    public synchronized void setRecord(String task_id, String catfile, String rptfile,
		  String paramfile, String resultfile, Date completed_time,
		  String submituser, boolean successful, long[] formatSuccessInfo,
		  String errmsg, String task_class, int versionId, String recordId, int launchType, String engMsg) throws SQLException
	{
        ((DbChar) columns[TASK_ID_COL]).set(task_id);
        ((DbChar) columns[CATFILE_COL]).set(catfile);
        ((DbChar) columns[RPTFILE_COL]).set(rptfile);
        ((DbChar) columns[PARAMFILE_COL]).set(paramfile);
        ((DbChar) columns[RESULTFILE_COL]).set(resultfile);
        ((DbChar) columns[SUBMITUSER_COL]).set(submituser);
        ((DbChar) columns[ERROR_COL]).set(errmsg);
        ((DbChar) columns[TASK_CLASS_COL]).set(task_class);
        ((DbInteger) columns[VERSION_ID_COL]).set(versionId);
        ((DbTimestamp) columns[COMPLETED_TIME_COL]).set(completed_time.getTime());
        ((DbBit) columns[SUCCESSFUL_COL]).set(successful);
        // Index 0 of formatSuccessInfo goes to FORMAT_EXISTS_COL and index 1 to
        // FORMAT_SUCCESSFUL_COL, so a non-null array needs at least two entries; null stores 0 in
        // both columns.
        if (formatSuccessInfo != null)
		{
        	((DbBigInt) columns[FORMAT_EXISTS_COL]).set(formatSuccessInfo[0]);
        	((DbBigInt) columns[FORMAT_SUCCESSFUL_COL]).set(formatSuccessInfo[1]);
        }
		else
		{
        	((DbBigInt) columns[FORMAT_EXISTS_COL]).set((long) 0);
        	((DbBigInt) columns[FORMAT_SUCCESSFUL_COL]).set((long) 0);
        }
        ((DbChar) columns[RECORD_ID_COL]).set(recordId);
        ((DbInteger) columns[LAUNCH_TYPE_COL]).set(launchType);
        ((DbChar) columns[ENG_MSG_COL]).set(engMsg);
    }

    /**
     * Returns the live array rather than a copy, so changes made through it change this record.
     */
    public DbValue [] getValues()
	{
        return columns;
    }
    
    public String getEngineMsg() throws SQLException
	{
        return ((DbChar) columns[ENG_MSG_COL]).get();
    }

    public String getRecordId() throws SQLException
	{
        return ((DbChar) columns[RECORD_ID_COL]).get();
    }

    public int getVersionId() throws SQLException
	{
        return ((DbInteger) columns[VERSION_ID_COL]).get();
    }

    public String getCatFile() throws SQLException
	{
        return ((DbChar) columns[CATFILE_COL]).get();
    }

    public String getReportFile() throws SQLException
	{
        return ((DbChar) columns[RPTFILE_COL]).get();
    }

    public String getReportNames() throws SQLException
	{
        return ((DbChar) columns[RPTNAMES_COL]).get();
    }
    
    public String getParamFile() throws SQLException
	{
        return ((DbChar) columns[PARAMFILE_COL]).get();
    }

    public String getResultFile() throws SQLException
	{
        return ((DbChar) columns[RESULTFILE_COL]).get();
    }

    public String getTaskId() throws SQLException
	{
        return ((DbChar) columns[TASK_ID_COL]).get();
    }

    public String getSubmitUser() throws SQLException
	{
        return ((DbChar) columns[SUBMITUSER_COL]).get();
    }
    
    /**
     * Converts the timestamp column to java.util.Date through DbTimestamp, which requires that
     * slot to hold a DbTimestamp.
     */
    public Date getCompletedTime() throws SQLException
	{
        return ((DbTimestamp) columns[COMPLETED_TIME_COL]).toUtilDate();
    }   
    
    /**
     * Adds keys to prop when one is given and returns that same object; a null prop gets a fresh
     * Properties. Each column is turned into a string and put only when that string is non-null,
     * since Properties, being a Hashtable, rejects null values.
     */
    public static Properties toProperties(DbValue [] values, Properties prop)
	{
    	Properties result = prop;
    	if (result == null)
		{
    		result = new Properties();
    	}
    	
        // This slot is read as DbDateTime here, so the array passed in must hold that type at
        // COMPLETED_TIME_COL.
        String exeDate = ((DbDateTime) values[CompletedRecord.COMPLETED_TIME_COL]).toUtilDate().toString();	    	
        if (exeDate != null) 
			result.put("jrs.exe_date", exeDate);

        String isSuc = values[CompletedRecord.SUCCESSFUL_COL].toString();	    	
        if (isSuc != null)
			result.put("jrs.is_successful", isSuc);
		
        String catFile = values[CompletedRecord.CATFILE_COL].toString();
		
        if (catFile != null)
			result.put("jrs.catalog", catFile);
		
        String rptFile = values[CompletedRecord.RPTFILE_COL].toString();
		
        if (rptFile != null)
			result.put("jrs.report", rptFile);
        
        String rptNames = values[CompletedRecord.RPTNAMES_COL].toString();
		
        if (rptNames != null)
			result.put("jrs.report_names", rptNames);        

        String paramFile = values[CompletedRecord.PARAMFILE_COL].toString();	    	
        if (paramFile != null)
			result.put("jrs.param_file", paramFile);
		
        String res = values[CompletedRecord.RESULTFILE_COL].toString();	    	
        if (res != null)			
			result.put("jrs.result", res);

        // The stored integer launch type is mapped to a label by CSUtil, and when no label comes
        // back the key is left out.
        String launchType = CSUtil.getLaunchTypeString(((DbInteger) values[CompletedRecord.LAUNCH_TYPE_COL]).intValue());	    	
        if (launchType != null)
			result.put("jrs.launch_type", launchType);

        String taskId = values[CompletedRecord.TASK_ID_COL].toString();
        if (taskId != null)
			result.put("jrs.task_id", taskId);
		
        String taskClass = values[CompletedRecord.TASK_CLASS_COL].toString();	    	

        // Replaces the raw task class with its display name when CustomTaskManager has one; if the
        // lookup returns null or throws, the raw class string is kept and the exception is logged,
        // so a lookup failure never stops the conversion.
        try
		{
            String dispName = CustomTaskManager.getDisplayName(taskClass);
            if (dispName != null) 
				taskClass = dispName;
        }
		catch(Exception e)
		{
            ServiceLogger.logError(e, 3);
        }
		
    	if (taskClass != null)
			result.put("jrs.task_class", taskClass);
		
        String submitter = values[CompletedRecord.SUBMITUSER_COL].toString();	    	
        if (submitter != null)
			result.put("jrs.uid", submitter);
		
        String error = values[CompletedRecord.ERROR_COL].toString();	    	
        if (error != null)			
			result.put("jrs.error", error);
		
        String recId = values[CompletedRecord.RECORD_ID_COL].toString();	    	
        if (recId != null)			
			result.put("jrs.id", recId);
		
        String engineMsg = values[CompletedRecord.ENG_MSG_COL].toString();
        if (engineMsg != null)
			result.put("jrs.engine_message", engineMsg);

        // Stored as the decimal text of the long, so a count of 3 becomes "3"; these two format
        // keys are written only by toProperties.
        String isFormatExists = String.valueOf(((DbBigInt) values[CompletedRecord.FORMAT_EXISTS_COL]).get());
        if (isFormatExists != null)
			result.put("jrs.format_exists_col", isFormatExists);

        String isFormatSuc = String.valueOf(((DbBigInt) values[CompletedRecord.FORMAT_SUCCESSFUL_COL]).get());
        if (isFormatSuc != null)
			result.put("jrs.format_successful_col", isFormatSuc);

    	return result;
    }
    
    /**
     * Performs the same conversion as toProperties, with the same keys and lookups, but into a
     * Hashtable and without the two format-count keys. A null tbl gets a fresh Hashtable, and a
     * given one is filled and returned.
     */
    public static Hashtable toHashtable(DbValue [] values, Hashtable tbl)
	{
    	Hashtable result = tbl;
    	if (result == null)
		{
    		result = new Hashtable();
    	}
    	
        String exeDate = ((DbDateTime) values[CompletedRecord.COMPLETED_TIME_COL]).toUtilDate().toString();	    	
        if (exeDate != null)
			result.put("jrs.exe_date", exeDate);

        String isSuc = values[CompletedRecord.SUCCESSFUL_COL].toString();	    	
        if (isSuc != null)
			result.put("jrs.is_successful", isSuc);

        String catFile = values[CompletedRecord.CATFILE_COL].toString();	    	
        if (catFile != null)			
			result.put("jrs.catalog", catFile);
		
        String rptFile = values[CompletedRecord.RPTFILE_COL].toString();	    	
        if (rptFile != null)
			result.put("jrs.report", rptFile);
		
        String rptNames = values[CompletedRecord.RPTNAMES_COL].toString();	    	
        if (rptNames != null)
			result.put("jrs.report_names", rptNames);
        
        String paramFile = values[CompletedRecord.PARAMFILE_COL].toString();	    	
        if (paramFile != null)
			result.put("jrs.param_file", paramFile);
		
        String res = values[CompletedRecord.RESULTFILE_COL].toString();	    	
        if (res != null)			
			result.put("jrs.result", res);

        String launchType = CSUtil.getLaunchTypeString(((DbInteger) values[CompletedRecord.LAUNCH_TYPE_COL]).intValue());
        if (launchType != null)
			result.put("jrs.launch_type", launchType);

        String taskId = values[CompletedRecord.TASK_ID_COL].toString();	    	
        if (taskId != null)				
			result.put("jrs.task_id", taskId);
		
        String taskClass = values[CompletedRecord.TASK_CLASS_COL].toString();	    	
        try
		{
            String dispName = CustomTaskManager.getDisplayName(taskClass);
            if (dispName != null)
				taskClass = dispName;
        }
		catch(Exception e)
		{
            ServiceLogger.logError(e, 3);
        }
        if (taskClass != null)				
			result.put("jrs.task_class", taskClass);
		
        String submitter = values[CompletedRecord.SUBMITUSER_COL].toString();	    	
        if (submitter != null)			
			result.put("jrs.uid", submitter);
		
        String error = values[CompletedRecord.ERROR_COL].toString();	    	
        if (error != null)				
			result.put("jrs.error", error);
		
        String recId = values[CompletedRecord.RECORD_ID_COL].toString();	    	
        if (recId != null)				
			result.put("jrs.id", recId);
		
        String engineMsg = values[CompletedRecord.ENG_MSG_COL].toString();	    	
        if (engineMsg != null)		
			result.put("jrs.engine_message", engineMsg);
    	
    	return result;
    }    
}
