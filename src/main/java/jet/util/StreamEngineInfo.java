package jet.util;

/**
 * The state of the layout of a report engine, for monitoring.
 */
public class StreamEngineInfo {
	private int layoutPageNumber;
	private boolean finished;
	private Thread thread;
	private ComponentEngineInfo[] allComponentEngineInfo;

	public int getLayoutPageNumber() {
		return layoutPageNumber;
	}

	public void setLayoutPageNumber(int layoutPageNumber) {
		this.layoutPageNumber = layoutPageNumber;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public Thread getThread() {
		return thread;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public ComponentEngineInfo[] getAllComponentEngineInfo() {
		return allComponentEngineInfo;
	}

	public void setAllComponentEngineInfo(ComponentEngineInfo[] allComponentEngineInfo) {
		this.allComponentEngineInfo = allComponentEngineInfo;
	}
}
