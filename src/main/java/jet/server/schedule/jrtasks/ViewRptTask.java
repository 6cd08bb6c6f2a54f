package jet.server.schedule.jrtasks;


public class ViewRptTask {

	public boolean isHtmlPipeLine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPipeLineFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TaskListener getTaskListener() {
		throw new UnsupportedOperationException("not written yet");
	}
}
