package jet.rptservice.engine.infocenter;

import jet.dataengine.api.dbbuffer.JRecord;

public class ActiveMastDetailExecutor {

	public JRecord current() {
		throw new UnsupportedOperationException("not written yet");
	}

}
