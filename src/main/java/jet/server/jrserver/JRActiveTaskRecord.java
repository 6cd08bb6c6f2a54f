/*
 * Holds a snapshot of one active task's details and exposes them through the ActiveTaskRecord
 * interface. Both constructors set the core fields: start time, engine status, submitter, task ID,
 * type, launch type, catalog, report, parameter file and publish type. Only the longer constructor
 * also sets taskName, reportNames and runTaskID, which stay null with the shorter one. The trigger
 * and logic fields are never set by a constructor; they are filled afterwards through setters, and
 * the logic setter depends on launchType already being set.
 */
package jet.server.jrserver;

import java.util.Date;

import jet.server.api.ActiveTaskRecord;

public class JRActiveTaskRecord implements ActiveTaskRecord
{
	private Date startedTime = null;
	private String engineStatus = null ;
	private String submitter = null;
	private String taskID = null;
	private String taskName = null;
	private String taskType = null;
	/**
	 * Both constructors overwrite this, so the value setLogicOfConditions compares against is
	 * always the one passed in.
	 */
	private int launchType = -1;
	private String catalog = null;
	private String report = null;
	private String paramFile = null;
	private String publishType = null;
	private String reportNames = null;
	private String runTaskID = null;
	/**
	 * Set only through setTrigger, so this stays null until a caller fills it after construction.
	 */
	private String trigger = null;
	private String logic = null;

	/**
	 * Leaves taskName, reportNames and runTaskID null, so their getters return null for records
	 * built this way.
	 */
	public JRActiveTaskRecord(Date startedTime, String engineStatus, String submitter,
			String taskID, String taskType, int launchType, String catalog, String report, String paramFile, String publishType)
	{
		this.startedTime = startedTime;
		this.engineStatus = engineStatus;
		this.submitter = submitter;
		this.taskID = taskID;
		this.taskType = taskType;
		this.launchType = launchType;
		this.catalog = catalog;
		this.report = report;
		this.paramFile = paramFile;
		this.publishType = publishType;
	}

	public JRActiveTaskRecord(Date startedTime, String engineStatus, String submitter,
			String taskID, String taskType, int launchType, String catalog, String report,
			String paramFile, String publishType, String taskName, String reportNames, String runTaskID)
	{
		this.startedTime = startedTime;
		this.engineStatus = engineStatus;
		this.submitter = submitter;
		this.taskID = taskID;
		this.taskType = taskType;
		this.launchType = launchType;
		this.catalog = catalog;
		this.report = report;
		this.paramFile = paramFile;
		this.publishType = publishType;
		this.taskName = taskName;
		this.reportNames = reportNames;
		this.runTaskID = runTaskID;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getStartedTime()
	 */
	public Date getStartedTime()
	{
		return this.startedTime;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getEngineStatus()
	 */
	public String getEngineStatus()
	{
		return this.engineStatus;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getSubmitter()
	 */
	public String getSubmitter()
	{
		return this.submitter;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getTaskID()
	 */
	public String getTaskID()
	{
		return this.taskID;
	}

	/**
	 * @return Returns the taskName.
	 */
	public String getTaskName()
	{
		return taskName;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getTaskClass()
	 */
	public String getTaskClass()
	{
		// The interface method name differs from the field; the task's class is the taskType
		// string supplied to the constructor.
		return this.taskType;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getLaunchType()
	 */
	public int getLaunchType()
	{
		return this.launchType;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getCatalog()
	 */
	public String getCatalog()
	{
		return this.catalog;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getReport()
	 */
	public String getReport()
	{
		return this.report;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.ActiveTaskRecord#getParamFile()
	 */
	public String getParamFile()
	{
		return this.paramFile;
	}

	/**
	 * @return Returns the publishType.
	 */
	public String getPublishType()
	{
		return publishType;
	}

	/**
	 * @return Returns the trigger.
	 */
	public String getTrigger()
	{
		return trigger;
	}

	/**
	 * @param trigger The trigger to set.
	 */
	public void setTrigger(String trigger)
	{
		this.trigger = trigger;
	}

	/**
	 * @return Returns the logic.
	 */
	public String getLogicOfConditions()
	{
		return logic;
	}

	/**
	 * @param logic The logic to set.
	 */
	public void setLogicOfConditions(String logic)
	{
		// The value is kept only when launchType is not 0. For example, a record built with
		// launchType 0 ignores setLogicOfConditions("AND") and getLogicOfConditions returns null,
		// while launchType 2 stores "AND".
		if(0!=getLaunchType())
			this.logic = logic;
	}

	public String toString()
	{
		// Prefixes the default Object text (class name and hash) and lists most fields, but
		// taskName and reportNames are not included in the output.
		return super.toString()+"[" + "startedTime=" + startedTime
				+ ", runTaskID=" + runTaskID + ", engineStatus=" + engineStatus
				+ ", submitter=" + submitter + ", taskID=" + taskID
				+ ", taskType=" + taskType + ", launchType=" + launchType
				+ ", catalog=" + catalog + ", report=" + report + ", paramFile=" + paramFile
				+ ", publishType=" + publishType + ", trigger=" + trigger + ", logic=" + logic + " ]";
	}

	/**
	 * @return Returns the reportNames.
	 */
	public String getReportNames() {
		return reportNames;
	}

	/**
	 * @return Returns the runTaskID.
	 */
	public String getRunTaskID() {
		return runTaskID;
	}
}
