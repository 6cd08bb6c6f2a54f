package jet.server.profiling.util;

import java.util.Hashtable;
import java.util.Properties;

public class ProfilingCounterUtil {

	/** The accumulated values of the profiling counters, by counter name. */
	public static java.util.Properties profilingAccumulateProps = new java.util.Properties();

	/** The counter values, by counter name. */
	private Properties counterProps = new Properties();

	/**
	 * Takes the counter values given (the server's, name to Double); a counter that the server
	 * gave no value for counts from 0.
	 */
	public ProfilingCounterUtil(Properties properties) {
		ProfilingCounterNames[] names = ProfilingCounterNames.values();
		for (int i = 0; i < names.length; i++)
			counterProps.put(names[i].toString(), Double.valueOf(0));
		if (properties != null)
			counterProps.putAll(properties);
	}

	/** Makes the counter values the accumulated ones that the counters give. */
	public void accumulateProfilingCounterValues() {
		profilingAccumulateProps.putAll(counterProps);
	}

	public static String getCounterType(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The accumulated value of the counter of the name. */
	public Double getCounter(String name) {
		return (Double) profilingAccumulateProps.get(name);
	}

	public Properties getCounterProperties() {
		return counterProps;
	}

	public void updateProfilingProp(Hashtable taskNewProps) {
		throw new UnsupportedOperationException("not written yet");
	}
}
