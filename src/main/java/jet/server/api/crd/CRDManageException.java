package jet.server.api.crd;

import jet.JSException;

public class CRDManageException extends JSException {

	private static final long serialVersionUID = 1L;

	public CRDManageException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public CRDManageException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public CRDManageException(int msgKey) {
		super(msgKey);
	}

	public CRDManageException(Throwable cause) {
		super(cause);
	}

	public CRDManageException(String message) {
		super(message);
	}
}
