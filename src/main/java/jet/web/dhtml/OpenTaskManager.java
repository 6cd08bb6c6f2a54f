package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps the reports opened as tasks by their open task id, and the sort buffer size their engines
 * use.
 */
public class OpenTaskManager {
	/** The memory size of the sort of the engines of the opened reports. */
	public int engine_doSort_bufferSize;

	private Hashtable tasks = new Hashtable();

	public void registerRunTimeReportInfo(RunTimeReportInfo info) {
		tasks.put(info.getOpenTaskId(), info);
	}

	/** The task of the open task id; null when none. */
	public RunTimeReportInfo getRunTimeReportInfo(String openTaskId) {
		return openTaskId == null ? null : (RunTimeReportInfo) tasks.get(openTaskId);
	}

	/** The task that opened the report set rptSetId; null when none. */
	public RunTimeReportInfo getRunTimeReportInfoByReportSetId(String rptSetId) {
		synchronized (tasks) {
			for (Iterator it = tasks.values().iterator(); it.hasNext();) {
				RunTimeReportInfo info = (RunTimeReportInfo) it.next();
				List ids = info.getRptSetIds();
				if (ids != null && ids.contains(rptSetId))
					return info;
			}
		}
		return null;
	}

	/** The status of the reports the user runs. */
	public Vector getRunningReportsInfo(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeBackgroundReport(String sessionId, String openTaskId, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stopProcessingBackgroundReport(String sessionId, String openTaskId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void notify_change_engine_dosort_buffer_size(int size) {
		engine_doSort_bufferSize = size;
	}
}
