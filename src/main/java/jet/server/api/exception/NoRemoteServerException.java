package jet.server.api.exception;

import jet.JSException;

public class NoRemoteServerException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoRemoteServerException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoRemoteServerException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public NoRemoteServerException(int msgKey) {
		super(msgKey);
	}

	public NoRemoteServerException(Throwable cause) {
		super(cause);
	}

	public NoRemoteServerException(String message) {
		super(message);
	}
}
