/*
 * An exception that takes its message from one of two sources. The number, parameter and cause
 * constructors let the JSException superclass supply the message. The string constructor stores
 * its argument, and getMessage fills the RSC_ERROR4 resource message with it.
 */
package jet.server.api.exception;

import jet.JSException;
import jet.JSvrResource;

public class UnknownResource extends JSException {
	
	private static final long serialVersionUID = -4857903109050539328L;
	
	String SEDU;

	public UnknownResource(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public UnknownResource(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public UnknownResource(int msgKey) {
		super(msgKey);
	}

	public UnknownResource(Throwable cause) {
		super(cause);
	}

	public UnknownResource(String sedu)
	{
		SEDU = sedu;
	}
	
	@Override
	public String getMessage()
	{
		String result = SEDU;
		// Only the string constructor sets SEDU. Objects built any other way leave it null and
		// fall through to the superclass message.
		if(SEDU != null)
		{
			result = JSvrResource.getMessage("RSC_ERROR4",SEDU);
		}
		else
		{
			result = super.getMessage();
		}
		return result;
	}
}
