package jet.server.schedule.jrtasks;

public class JRTask {

	public static void updateMaxReports() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getMaxReports() {
		throw new UnsupportedOperationException("not written yet");
	}
}
