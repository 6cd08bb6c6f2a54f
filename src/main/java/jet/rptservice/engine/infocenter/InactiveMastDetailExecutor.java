package jet.rptservice.engine.infocenter;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Walks the records of a master report for its detail report: to the next or previous master
 * record.
 */
public class InactiveMastDetailExecutor {

	public boolean hasNext() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasPrev() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord next() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord prev() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

}
