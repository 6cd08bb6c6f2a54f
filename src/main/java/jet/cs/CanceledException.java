/*
 * Signals that an operation was canceled and can carry the object that was running it.
 */
package jet.cs;

import jet.JCException;

/**
 * Exception signalling that an operation was canceled.
 */
public class CanceledException extends JCException {

	/**
	 * Only the (String, Object) constructor sets this; every other constructor leaves it null, so
	 * getSource returns null.
	 */
	private Object source = null;

	public CanceledException(String message, Object source) {
		super(message);
		this.source = source;
	}
	public CanceledException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public CanceledException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public CanceledException(int msgKey) {
		super(msgKey);
	}

	public CanceledException(String message, Throwable cause) {
		super(message, cause);
	}

	public CanceledException(String message) {
		super(message);
	}
	/**
	 * 
	 * @return the source object
	 */
	public Object getSource()
	{
		return source;
	}

}
