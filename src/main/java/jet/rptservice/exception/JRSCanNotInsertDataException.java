package jet.rptservice.exception;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * Raised when data cannot be inserted where an action asks for it.
 */
public class JRSCanNotInsertDataException extends JRScheduleException {

	public JRSCanNotInsertDataException() {
		super();
	}
}
