/*
 * Runs one non-bursting sub task on its own thread once told to start, and reports the outcome to
 * the engine context's task listener. run waits on lock until startNonBurstingResultTask sets
 * startRequested. Then, unless it was interrupted or cancelled, runSubTask builds a PublishRptTask
 * and runs it synchronously. cancel may be called from another thread at any time and stops the
 * task if one has been assigned. The volatile flags and the task field carry that state between
 * threads.
 */
package jet.server.jrc.engine;

import java.util.Properties;

import jet.JSvrResource;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.bursting.BurstingTaskUtil;
import jet.server.schedule.bursting.NonBurstingResultListener;
import jet.server.schedule.jrtasks.PublishRptTask;
import jet.server.schedule.jrtasks.TaskCanceledException;

class NonBurstingResultTaskThread extends Thread implements NonBurstingResultListener{
	
	private Properties properties;
	
	private JREngineContext context;
	
	private String[] selectedSchemas;
	
	private Object lock = new Object();
	
	private volatile boolean subTaskStarted;
	
	private volatile boolean cancelled = false;
	
	private volatile boolean taskStopped = false;
	
	private volatile PublishRptTask task = null;
	
	/**
	 * Guarded by lock rather than volatile. Setting it before notify means a start request made
	 * before run reaches wait still ends the wait loop.
	 */
	private boolean startRequested = false;
	
	NonBurstingResultTaskThread(Properties properties, String[] selectedSchemas, JREngineContext context) {
		this.properties = properties;
		this.context = context;
		this.selectedSchemas = selectedSchemas;
		
	}
	
	public void run() {
		boolean interrup = false;
		String errorMsg = null;
		synchronized (lock) {
			try {
				// Ends only once startNonBurstingResultTask has been called, or on an interrupt. An
				// interrupt skips the sub task and reports a failure.
				while (!startRequested)
					lock.wait();
			} catch (InterruptedException e) {
				interrup = true;
				errorMsg = JSvrResource.getMessage("NONBURSTING_RESULT_FAILED", e);
			}
		}

		if (!interrup && !subTaskStarted && !cancelled) {
			
			subTaskStarted = true;
			errorMsg = runSubTask();
			
		}
		// Marked before reporting, so a later cancel does not call stopExec on a finished task.
		this.taskStopped = true;
		if (errorMsg != null) { //add error message to monitor
			if (task != null)
				task.getJRTaskManager().addFailedTaskToMonitor(task.getSequenceID(), task.getId(), errorMsg);
		}
		
		try {
			// The listener is told in every case. errorMsg is null on success, and also when the
			// thread was cancelled before the sub task began.
			this.context.getTaskListener().nonBurstingResultFinished(errorMsg);
			
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}
	
	public void startNonBurstingResultTask() {
		synchronized (lock) {
			startRequested = true;
			lock.notify();
		}
	}
	
	boolean isSubTaskStarted() {
		return subTaskStarted;
	}
	
	void cancel() {
		this.cancelled = true;
		if (!taskStopped) {
			if (task != null) {
				this.taskStopped = true;
				task.stopExec();
			}
		}
	}
	
	private String runSubTask() {
		String errorMsg = null;
		try {
			// Cancellation is checked both before and after creating the task, since cancel only
			// stops a task already assigned to the field.
			if (this.cancelled)
				throw new TaskCanceledException(600032);
			
			task = BurstingTaskUtil.createSubTask(properties, context.getJREngineManager().getTaskManager(), context, context.isLocal(), true);
			if (this.cancelled)
				throw new TaskCanceledException(600032);
			task.setBurstingExecutor(context.burstingExecutor);
			task.setSelectedSchemas(selectedSchemas);
		
		} catch(Exception ex) {
			ServiceLogger.logError(ex);
			errorMsg = SchdTools.getStackTraceString(ex);
		} 
		
		//start the sub task as a single task step
		if (!this.cancelled) {
			if (task != null) {
				task.run();
				task.getJRTaskManager().sendTaskContext(task);
				// The task's own error message replaces any earlier one; null here means success.
				errorMsg = task.getErrorMsg();
			} 
			
			if (errorMsg != null) {
				errorMsg = JSvrResource.getMessage("NONBURSTING_RESULT_FAILED", errorMsg);
			}
				
		} else {
			// A cancelled run always yields a failure message, even when nothing else failed.
			errorMsg = JSvrResource.getMessage("NONBURSTING_RESULT_FAILED", errorMsg);
		}
		return errorMsg;
	}
	
}
