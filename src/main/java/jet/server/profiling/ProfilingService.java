package jet.server.profiling;

import java.util.Properties;

public class ProfilingService {

	public Properties getProfilingCounterValue() {
		throw new UnsupportedOperationException("not written yet");
	}
}
