package jet.server.profiling.api;

/**
 * The management interface of the profiling counters (the ProfilingCounter MBean): its counters
 * as attributes, by name and type as operations.
 */
public interface ProfilingCounterMBean {

	String getCounter(String name);

	String getCounterType(String name);

	int getTotalCompletedTasks();

	float getNumberofReportsPerMinute();

	long getTotalNumberofPageExported();

	float getExportPagesPerMinute();

	int getSuccessfulTasks();

	int getOndemandTasks();

	float getTaskAveragePages();

	long getTaskMaximumPages();

	float getTaskAverageRunTime();

	float getTaskMaximumRunTime();

	float getTaskAverageWaitTime();

	float getMaxWaitTime();

	float getTaskAverageEngineTime();

	float getTaskMaximumEngineTime();

	float getAverageConcurrentEngines();

	long getMaximumConcurrent();
}
