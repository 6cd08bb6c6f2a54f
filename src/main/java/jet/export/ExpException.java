package jet.export;

import jet.JResource;

/**
 * An exception of the exporters.
 * Made with a message id, its message is the text of the id in JResource; made with a cause
 * alone, the cause's message.
 */
public class ExpException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExpException(Throwable cause) {
		super(cause);
	}

	public ExpException(int msgKey) {
		this(msgKey, null);
	}

	public ExpException(int msgKey, Throwable cause) {
		super(JResource.getMessage(String.valueOf(msgKey)), cause);
	}

}
