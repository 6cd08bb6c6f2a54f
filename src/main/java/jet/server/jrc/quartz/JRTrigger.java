/*
 * Base for this package's Quartz triggers, adding an enable flag, task id, uid, type, misfire and
 * last-success flags and the task Properties. Every such field is transient: writeObject first
 * copies them into props, the serialized map, through toProp, and readObject restores them with
 * restoreFromProp after the default read. Subclasses extend both hooks, call super and use their
 * own keys.
 */
package jet.server.jrc.quartz;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import org.quartz.Trigger;

public abstract class JRTrigger extends Trigger
{
	private static final long serialVersionUID = 78956432L;
	private static final String IS_ENABLE = "isEnable";
	private static final String TASK_ID = "taskID";
	private static final String UID = "uid";
	private static final String TYPE = "type";
	private static final String MISFIRED = "misfired";
	private static final String IS_SUCCESSFUL = "isSuccessful";
	private static final String TASK = "task";

	private transient boolean isEnable = true;
	private transient String taskID = null;
	private transient String uid = null;
	private transient int type;

	private transient boolean misfired = false;
    // 用于标记最后一次调度是不是成功，如果是成功则为true，否则为false
	private transient boolean isSuccessful = true;
	private transient java.util.Properties task = null;
	/**
	 * The one field declared here that is not transient; it carries every transient value across
	 * serialization.
	 */
	protected Properties props = new Properties();
	/**
	 * Launch-type codes; JRTimeQuartzTrigger reports TIME_TRIGGER.
	 */
	public static final int BASIC_TRIGGER = 0;

	public static final int TIME_TRIGGER = 1;

	public JRTrigger(String name, String group)
	{
		super(name, group);
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public boolean isEnable()
	{
		return isEnable;
	}

	public void setEnable(boolean isEnable)
	{
		this.isEnable = isEnable;
	}

	public String getTaskID()
	{
		return taskID;
	}

	public void setTaskID(String taskID)
	{
		this.taskID = taskID;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public Properties getTask()
	{
		return task;
	}

	public void setTask(Properties task)
	{
		this.task = task;
	}

	public void setMisfired(boolean flag)
	{
		this.misfired = flag;
	}

	public boolean getMisfired()
	{
		return misfired;
	}

	public void setLastSuccessful(boolean isSuccessful)
	{
		this.isSuccessful = isSuccessful;
	}

	public boolean getLastSuccessful()
	{
		return isSuccessful;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// toProp must run before defaultWriteObject so that props holds the current field values
		// when it is written.
		toProp();
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Only after defaultReadObject has filled props can restoreFromProp read from it.
		restoreFromProp();
	}

	protected void toProp()
	{
		// Null values are removed instead of put, since Properties rejects nulls; this also drops
		// a stale value from an earlier write.
		props.put(IS_ENABLE, isEnable);
		if (null != taskID)
			props.put(TASK_ID, taskID);
		else
			props.remove(TASK_ID);
		if (null != uid)
			props.put(UID, uid);
		else
			props.remove(UID);
		props.put(TYPE, type);
		props.put(MISFIRED, misfired);
		props.put(IS_SUCCESSFUL, isSuccessful);
		if (null != task)
			props.put(TASK, task);
		else
			props.remove(TASK);
	}

	protected void restoreFromProp()
	{
		// The boxed entries are written unconditionally by toProp, so they are present in any
		// stream it produced.
		isEnable = ((Boolean) props.get(IS_ENABLE)).booleanValue();
		taskID = (String) props.get(TASK_ID);
		uid = (String) props.get(UID);
		type = ((Integer) props.get(TYPE)).intValue();
		misfired = ((Boolean) props.get(MISFIRED)).booleanValue();
		isSuccessful = ((Boolean) props.get(IS_SUCCESSFUL)).booleanValue();
		task = (Properties) props.get(TASK);
	}
}
