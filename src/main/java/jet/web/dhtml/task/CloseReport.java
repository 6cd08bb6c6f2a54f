package jet.web.dhtml.task;

import jet.web.dhtml.DHTMLService;

/**
 * Closes a report set of a session after a delay, unless cancelled before.
 */
public class CloseReport extends Worker {
	private long delay;
	private String sessionId;
	private String rptSetId;

	/** Starts waiting delay milliseconds before closing the report set. */
	public CloseReport(long delay, String sessionId, String rptSetId) {
		this.delay = delay;
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
		setDaemon(true);
		start();
	}

	public void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException ie) {
			return;
		}
		if (cancelled)
			return;
		workers.remove(getTaskId());
		try {
			DHTMLService.getInstance().closeReportSet(sessionId, rptSetId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
