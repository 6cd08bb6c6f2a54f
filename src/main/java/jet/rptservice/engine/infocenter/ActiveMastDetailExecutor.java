package jet.rptservice.engine.infocenter;

import jet.dataengine.api.dbbuffer.JRecord;

/**
 * The master detail executor of a running master report: it also knows the current master
 * record.
 */
public class ActiveMastDetailExecutor extends InactiveMastDetailExecutor {

	public JRecord current() {
		throw new UnsupportedOperationException("not written yet");
	}

}
