package jet.web.dhtml.listener;

import jet.rptservice.api.ScheduleListener;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Hears the status messages of a report being opened, for the status page of the viewer.
 */
public class OpenReportStatusListener extends ScheduleListener {
	private PropertyMessageResourcesFactory messageFactory;
	private int lastMessage = -1;

	public OpenReportStatusListener(PropertyMessageResourcesFactory messageFactory) {
		this.messageFactory = messageFactory;
	}

	public void notifyMessage(int msg) {
		lastMessage = msg;
	}

	/** The last status message id; -1 when none since the last reset. */
	public int getLastMessage() {
		return lastMessage;
	}

	/** Forgets the messages heard, for a new run. */
	public void reset() {
		lastMessage = -1;
	}
}
