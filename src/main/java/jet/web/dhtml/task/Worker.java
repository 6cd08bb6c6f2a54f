package jet.web.dhtml.task;

import java.util.Hashtable;

import jet.webreport.util.Tools;

/**
 * A task of the web viewer that runs in its own thread, registered by its id in workers until it
 * is taken out.
 */
public class Worker extends Thread {
	/** The registered tasks by task id. */
	public static Hashtable workers = new Hashtable();

	private String taskId;
	protected volatile boolean cancelled = false;

	public Worker() {
		taskId = Tools.getUniqueID();
		workers.put(taskId, this);
	}

	/** The task of the id; null when none. */
	public static Worker getWorker(String taskId) {
		return taskId == null ? null : (Worker) workers.get(taskId);
	}

	public String getTaskId() {
		return taskId;
	}

	/** Cancels the task and takes it out of the register. */
	public void cancel() {
		cancelled = true;
		workers.remove(taskId);
		interrupt();
	}
}
