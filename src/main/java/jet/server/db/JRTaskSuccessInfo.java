package jet.server.db;

import jet.server.api.TaskSuccessInfo;

import jet.cs.TaskSuccInfo;

public class JRTaskSuccessInfo implements TaskSuccessInfo {

	public JRTaskSuccessInfo(TaskSuccInfo succInfo) {
		throw new UnsupportedOperationException("not written yet");
	}
}
