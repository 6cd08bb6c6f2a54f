package jet.server.profiling.util;

import java.util.Hashtable;
import java.util.Properties;

public class ProfilingCounterUtil {

	/** The accumulated values of the profiling counters, by counter name. */
	public static java.util.Properties profilingAccumulateProps = new java.util.Properties();

	public ProfilingCounterUtil(Properties properties) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void accumulateProfilingCounterValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getCounterType(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Double getCounter(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getCounterProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateProfilingProp(Hashtable taskNewProps) {
		throw new UnsupportedOperationException("not written yet");
	}
}
