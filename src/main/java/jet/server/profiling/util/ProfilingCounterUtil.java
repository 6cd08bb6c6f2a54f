package jet.server.profiling.util;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.jrserver.JRTaskAuditor;

public class ProfilingCounterUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The accumulated values of the profiling counters, by counter name. */
	public static java.util.Properties profilingAccumulateProps = new java.util.Properties();

	/** The time the counting began (ms, the server's clock), that the rates per minute count from. */
	public static final String START_TIME = "starttime";

	/** The counter values, by counter name. */
	private Properties counterProps = new Properties();

	/**
	 * Takes the counter values given (the server's, name to Double); a counter that the server
	 * gave no value for counts from 0, and the counting begins now where the server gave no time.
	 */
	public ProfilingCounterUtil(Properties properties) {
		ProfilingCounterNames[] names = ProfilingCounterNames.values();
		for (int i = 0; i < names.length; i++)
			counterProps.put(names[i].toString(), Double.valueOf(0));
		counterProps.put(START_TIME, Double.valueOf(System.currentTimeMillis()));
		if (properties != null)
			counterProps.putAll(properties);
	}

	/** Makes the counter values the accumulated ones that the counters give. */
	public void accumulateProfilingCounterValues() {
		profilingAccumulateProps.putAll(counterProps);
	}

	/**
	 * The type of the counter's value, as the ProfilingCounter MBean gives it: int, long or float.
	 */
	public static String getCounterType(String name) {
		switch (ProfilingCounterNames.valueOf(name)) {
		case totalcompletedtasks:
		case successfultasks:
		case ondemandtasks:
			return "int";
		case totalnumberofpageexported:
		case taskmaximumpages:
		case maximumconcurrent:
			return "long";
		default:
			return "float";
		}
	}

	/** The accumulated value of the counter of the name. */
	public Double getCounter(String name) {
		return (Double) profilingAccumulateProps.get(name);
	}

	public Properties getCounterProperties() {
		return counterProps;
	}

	/**
	 * Counts a task that ran, from its context (the server's TaskContext event: JRTaskAuditor's
	 * names, times in ms): every task is completed, successful where its status is COMPLETED, on
	 * demand where its type is ON_DEMAND; its pages, run time (start to finish), wait time (submit
	 * to start), engine time and the engines running with it go into the averages over the
	 * completed tasks and the maximums; the reports (a task each) and pages per minute count from
	 * START_TIME to the task's finish.
	 */
	public synchronized void updateProfilingProp(Hashtable taskNewProps) {
		double tasks = value(ProfilingCounterNames.totalcompletedtasks) + 1;
		counterProps.put(ProfilingCounterNames.totalcompletedtasks.toString(), Double.valueOf(tasks));
		if (String.valueOf(JRTaskAuditor.COMPLETED).equals(taskNewProps.get(JRTaskAuditor.TASK_STATUS)))
			add(ProfilingCounterNames.successfultasks, 1);
		if (String.valueOf(JRTaskAuditor.ON_DEMAND).equals(taskNewProps.get(JRTaskAuditor.TASK_TYPE)))
			add(ProfilingCounterNames.ondemandtasks, 1);
		double start = number(taskNewProps, JRTaskAuditor.START_TIME), finish = number(taskNewProps, JRTaskAuditor.FINISH_TIME);
		double pages = number(taskNewProps, JRTaskAuditor.RPT_PAGES);
		add(ProfilingCounterNames.totalnumberofpageexported, pages);
		average(ProfilingCounterNames.taskaveragepages, ProfilingCounterNames.taskmaximumpages, pages, tasks);
		average(ProfilingCounterNames.taskaverageruntime, ProfilingCounterNames.taskmaximumruntime, finish - start, tasks);
		average(ProfilingCounterNames.taskaveragewaittime, ProfilingCounterNames.taskmaxwaittime,
				start - number(taskNewProps, JRTaskAuditor.SUBMIT_TIME), tasks);
		average(ProfilingCounterNames.taskaverageenginetime, ProfilingCounterNames.taskmaximumenginetime,
				number(taskNewProps, JRTaskAuditor.ENGINE_TIME), tasks);
		average(ProfilingCounterNames.averageconcurrentengines, ProfilingCounterNames.maximumconcurrent,
				number(taskNewProps, JRTaskAuditor.CONCURRENT_ENGINES), tasks);
		double minutes = (finish - ((Double) counterProps.get(START_TIME)).doubleValue()) / 60000;
		counterProps.put(ProfilingCounterNames.numberofreportsperminute.toString(), Double.valueOf(tasks / minutes));
		counterProps.put(ProfilingCounterNames.exportpagesperminute.toString(),
				Double.valueOf(value(ProfilingCounterNames.totalnumberofpageexported) / minutes));
	}

	private double value(ProfilingCounterNames name) {
		return ((Double) counterProps.get(name.toString())).doubleValue();
	}

	private void add(ProfilingCounterNames name, double n) {
		counterProps.put(name.toString(), Double.valueOf(value(name) + n));
	}

	/** Takes n, the value of the tasks-th task, into the average and the maximum. */
	private void average(ProfilingCounterNames average, ProfilingCounterNames maximum, double n, double tasks) {
		counterProps.put(average.toString(), Double.valueOf(value(average) + (n - value(average)) / tasks));
		counterProps.put(maximum.toString(), Double.valueOf(Math.max(value(maximum), n)));
	}

	/** The number of the context's value of the name; 0 where it has none. */
	private static double number(Hashtable context, String name) {
		Object v = context.get(name);
		return v == null ? 0 : Double.parseDouble(v.toString());
	}
}
