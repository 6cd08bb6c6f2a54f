/*
 * Report exception carrying a message key, and optionally its arguments, to JDException.
 */
package jet.web.dhtml;

import jet.JDException;

public class JDErrorMsgException extends JDException{
	public JDErrorMsgException (int msgKey){
       super(msgKey);
	}
  
	public JDErrorMsgException(int msgKey, Object[] argument){
		super(msgKey, argument, null);
	}
}
