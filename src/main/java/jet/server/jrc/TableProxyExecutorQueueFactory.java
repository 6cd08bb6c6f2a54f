package jet.server.jrc;

public class TableProxyExecutorQueueFactory {

	public static void distroyQueue() {
		throw new UnsupportedOperationException("not written yet");
	}
}
