package jet.server.api.exception;

import jet.JSException;

public class BadRealmException extends JSException {

	private static final long serialVersionUID = 1L;

	public BadRealmException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public BadRealmException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public BadRealmException(int msgKey) {
		super(msgKey);
	}

	public BadRealmException(Throwable cause) {
		super(cause);
	}

	public BadRealmException(String message) {
		super(message);
	}
}
