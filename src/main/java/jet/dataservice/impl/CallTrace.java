/*
 * Exception that carries only a message; its stack trace shows the caller when handed to trace
 * logging.
 */
package jet.dataservice.impl;

class CallTrace extends Exception
{
	public CallTrace(String msg)
	{
		super(msg);
	}
}
