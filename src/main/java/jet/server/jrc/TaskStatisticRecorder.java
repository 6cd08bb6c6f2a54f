package jet.server.jrc;

import java.util.Properties;

public class TaskStatisticRecorder {

	public void addTask(Properties oProperties) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateTask(String taskID, int reportPages) {
		throw new UnsupportedOperationException("not written yet");
	}
}
