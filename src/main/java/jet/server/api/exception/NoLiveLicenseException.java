package jet.server.api.exception;

import jet.JSException;

public class NoLiveLicenseException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoLiveLicenseException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoLiveLicenseException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public NoLiveLicenseException(int msgKey) {
		super(msgKey);
	}

	public NoLiveLicenseException(Throwable cause) {
		super(cause);
	}

	public NoLiveLicenseException(String message) {
		super(message);
	}
}
