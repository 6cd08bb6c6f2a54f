/*
 * A JSException subtype whose constructors pass a message number with optional parameters and
 * cause, a cause alone, or a plain message straight to the superclass. It adds no state or
 * behaviour of its own.
 */
package jet.server.api.http;

import jet.JSException;

public class TooManyTimesException extends JSException {

	private static final long serialVersionUID = -4857903109050539309L;
	
	public TooManyTimesException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey,params,cause);
	}

	public TooManyTimesException(int msgKey, Throwable cause) {
		super(msgKey,cause);
	}

	public TooManyTimesException(int msgKey) {
		super(msgKey);
	}

	public TooManyTimesException(Throwable cause) {
		super(cause);
	}
	
	public TooManyTimesException(String message){
		super(message);
	}

}
