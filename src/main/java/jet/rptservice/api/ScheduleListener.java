package jet.rptservice.api;

public class ScheduleListener {

	public void notifyMessage(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
