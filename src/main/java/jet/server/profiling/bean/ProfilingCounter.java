package jet.server.profiling.bean;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.StandardMBean;

import jet.server.profiling.api.ProfilingCounterMBean;
import jet.server.profiling.util.ProfilingCounterNames;

/**
 * Provides the implementation for the ProfilingCounter management bean (MBean). The profiling counters are implemented
 * as standard MBeans. Any accessor and mutator methods are defined inside the interface, being ProfilingCounterMBean in
 * this example, which defines the management interface exposed by the MBean. The naming convention is that the Java
 * interface name is the fully qualified name of the class with the addition of the suffix MBean.
 * 
 */
public class ProfilingCounter extends StandardMBean implements ProfilingCounterMBean, NotificationEmitter {
	ProfilingFactory profilingFactory;

	public ProfilingCounter() throws NotCompliantMBeanException {
		this(null);
	}

	/**
	 * Creates a new instance of ProfilingCounter. It builds the standard MBean.
	 * 
	 * @throws NotCompliantMBeanException
	 */
	public ProfilingCounter(ProfilingFactory pf) throws NotCompliantMBeanException {
		super(ProfilingCounterMBean.class);
		profilingFactory = pf;
	}

	/**
	 * Get the counter value with given name.
	 * 
	 * @return counter value
	 */
	public String getCounter(String name) {
		String value = profilingFactory.getCounter(name);
		return value;
	}

	/**
	 * Get the counter type with given name.
	 * 
	 * @return counter type
	 */
	public String getCounterType(String name) {
		String type = ProfilingFactory.getCounterType(name);
		return type;
	}

	/**
	 * Return the total number of completed tasks.
	 * 
	 * @return The total number of completed task
	 */
	public int getTotalCompletedTasks() {
		String totalcompletedtasks = profilingFactory.getCounter(ProfilingCounterNames.totalcompletedtasks.toString());
		int value = new Double(totalcompletedtasks).intValue();
		return value;
	}

	/**
	 * Return number of reports per minute executed by the server.
	 * 
	 * @return number of reports per minute
	 */
	public float getNumberofReportsPerMinute() {
		String numberofreportsperminute = profilingFactory.getCounter(ProfilingCounterNames.numberofreportsperminute
				.toString());
		float value = Float.parseFloat(numberofreportsperminute);
		return value;
	}

	/**
	 * Get the Total Number of pages exported from all the task.
	 * 
	 * @return totalExportedPages
	 */
	public long getTotalNumberofPageExported() {
		String totalnumberofpageexported = profilingFactory.getCounter(ProfilingCounterNames.totalnumberofpageexported
				.toString());
		long value = new Double(totalnumberofpageexported).longValue();
		return value;
	}

	/**
	 * Get the number of pages exported per minute by the server.
	 * 
	 * @return pages exported per minute
	 */
	public float getExportPagesPerMinute() {
		String exportpagesperminute = profilingFactory.getCounter(ProfilingCounterNames.exportpagesperminute.toString());
		float value = Float.parseFloat(exportpagesperminute);
		return value;
	}

	/**
	 * Get the total number of "successful" tasks.
	 * 
	 * @return total number of "successful" tasks
	 */
	public int getSuccessfulTasks() {
		String successfultasks = profilingFactory.getCounter(ProfilingCounterNames.successfultasks.toString());
		int value = new Double(successfultasks).intValue();
		return value;
	}

	/**
	 * Get the total number of "ondemand" tasks.
	 * 
	 * @return total number of "ondemand" tasks
	 */
	public int getOndemandTasks() {
		String ondemandtasks = profilingFactory.getCounter(ProfilingCounterNames.ondemandtasks.toString());
		int value = new Double(ondemandtasks).intValue();
		return value;
	}

	/**
	 * Get the task average pages.
	 * 
	 * @return average pages
	 */
	public float getTaskAveragePages() {
		String taskaveragepages = profilingFactory.getCounter(ProfilingCounterNames.taskaveragepages.toString());
		float value = Float.parseFloat(taskaveragepages);
		return value;
	}

	/**
	 * Get the task Maximum Pages
	 * 
	 * @return maximum pages
	 */
	public long getTaskMaximumPages() {
		String taskmaximumpages = profilingFactory.getCounter(ProfilingCounterNames.taskmaximumpages.toString());
		long value = new Double(taskmaximumpages).longValue();
		return value;
	}

	/**
	 * Get the task average run time.
	 * 
	 * @return average run time
	 */
	public float getTaskAverageRunTime() {
		String taskaverageruntime = profilingFactory.getCounter(ProfilingCounterNames.taskaverageruntime.toString());
		float value = Float.parseFloat(taskaverageruntime);
		return value;
	}

	/**
	 * Get the task maximum run time.
	 * 
	 * @return maximum run time
	 */
	public float getTaskMaximumRunTime() {
		String taskmaximumruntime = profilingFactory.getCounter(ProfilingCounterNames.taskmaximumruntime.toString());
		float value = Float.parseFloat(taskmaximumruntime);
		return value;
	}

	/**
	 * Get the task average wait time.
	 * 
	 * @return average wait time
	 */
	public float getTaskAverageWaitTime() {
		String taskaveragewaittime = profilingFactory.getCounter(ProfilingCounterNames.taskaveragewaittime.toString());
		float value = Float.parseFloat(taskaveragewaittime);
		return value;
	}

	/**
	 * Get the task max wait time.
	 * 
	 * @return max wait time
	 */
	public float getMaxWaitTime() {
		String taskmaxwaittime = profilingFactory.getCounter(ProfilingCounterNames.taskmaxwaittime.toString());
		float value = Float.parseFloat(taskmaxwaittime);
		return value;
	}

	/**
	 * Get the task average engine time.
	 * 
	 * @return average engine time
	 */
	public float getTaskAverageEngineTime() {
		String taskaverageenginetime = profilingFactory.getCounter(ProfilingCounterNames.taskaverageenginetime
				.toString());
		float value = Float.parseFloat(taskaverageenginetime);
		return value;
	}

	/**
	 * Get the task maximum engine time.
	 * 
	 * @return maximum engine time
	 */
	public float getTaskMaximumEngineTime() {
		String taskmaximumenginetime = profilingFactory.getCounter(ProfilingCounterNames.taskmaximumenginetime
				.toString());
		float value = Float.parseFloat(taskmaximumenginetime);
		return value;
	}

	public float getAverageConcurrentEngines() {
		String averageconcurrentengines = profilingFactory
				.getCounter(ProfilingCounterNames.averageconcurrentengines.toString());
		float value = Float.parseFloat(averageconcurrentengines);
		return value;
	}

	public long getMaximumConcurrent() {
		String maximumconcurrent = profilingFactory.getCounter(ProfilingCounterNames.maximumconcurrent.toString());
		long value = new Double(maximumconcurrent).longValue();
		return value;
	}

	public void removeNotificationListener(NotificationListener listener, NotificationFilter filter, Object object)
			throws ListenerNotFoundException {
		profilingFactory.removeNotificationListener(listener, filter, object);
	}

	public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object object)
			throws IllegalArgumentException {
		profilingFactory.addNotificationListener(listener, filter, object);
	}

	public MBeanNotificationInfo[] getNotificationInfo() {
		if (profilingFactory != null) {
			MBeanNotificationInfo[] data = profilingFactory.getNotificationInfo();
			return data;
		}
		return null;
	}

	public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
		profilingFactory.removeNotificationListener(listener);
	}
}
