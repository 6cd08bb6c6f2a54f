package jet.server.api.exception;

import jet.JSException;

public class NoSuchRealmException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoSuchRealmException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoSuchRealmException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public NoSuchRealmException(int msgKey) {
		super(msgKey);
	}

	public NoSuchRealmException(Throwable cause) {
		super(cause);
	}

	public NoSuchRealmException(String message) {
		super(message);
	}
}
