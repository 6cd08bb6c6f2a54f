/*
 * Collects engine errors reported through noteError and passes each one on to the registered
 * EngineErrorListener objects. Each report overwrites the last-error fields and raises
 * final_errorType to the highest type seen. When a JRException sits in the cause chain, the error
 * is also added to the kept list and the status text. clearStatus resets the collected state;
 * clear also drops every listener.
 */
package jet.bean;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.JRException;
import jet.util.EngineErrorListener;
import jet.util.IntVector;

class EngineErrorImpl implements EngineErrorListener {
	private Vector errors = new Vector();
	/**
	 * errorType is the type of the most recent report. final_errorType holds the maximum since the
	 * last clearStatus, and that maximum is what getErrorType returns.
	 */
	private int errorType = -1;
	private Throwable error;
	private String info = "";
	private Vector listeners = new Vector();
	private Thread thread;

	private String msg; // status message

	IntVector existedErrorId = new IntVector();

	private int final_errorType = -1;

	public EngineErrorImpl() {
	}

	public void noteError(Thread detector, Throwable e, int errorType, String msg) {
		this.error = e;
		this.errorType = errorType;
		this.thread = detector;
		this.msg = msg;
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, this + " noteError:" + detector +", errorType="+errorType+",currentType="+final_errorType+",msg="+msg);
		}
		// The previous maximum is saved before it is raised, so a repeated key is kept again only
		// when this report exceeds it. With a maximum of 2, a second report of the same key at
		// type 3 is kept; at type 2 it is not.
		int prevErrorType = final_errorType;
		if (errorType > final_errorType) {
			final_errorType = errorType;
		}
		
		Throwable e1 = getOriginalJRException(e);

		// Only errors with a JRException in their cause chain are kept, newest first in both
		// errors and info; a key already kept is kept again only when it raises the error type.
		if (e1 != null) {
			int errorKey = ((JRException) e1).getErrorKey();
			if (!existedErrorId.contains(errorKey) || errorType > prevErrorType) {
				existedErrorId.addElement(errorKey);
				errors.insertElementAt(e, 0);

				info = msg + "\n" + info;
			}
		}

		// listeners may be null after the last one is removed, hence the null test in the loop
		// condition.
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			EngineErrorListener recListener = (EngineErrorListener) listeners.elementAt(i);
			notifyReceiver(recListener);
		}

	}
	/**
	 * Forwards the fields set by the latest noteError, so a direct call replays the most recent
	 * error to receiver.
	 */
	public void notifyReceiver(EngineErrorListener receiver)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6,"notifyReceiver:"+receiver);
		}
		receiver.noteError(thread, error, errorType, msg);
	}

	public void ThreadException(Thread t, Throwable e) {
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			EngineErrorListener recListener = (EngineErrorListener) listeners.elementAt(i);
			recListener.ThreadException(t, e);
		}
	}

	public void clear() {
		clearStatus();
		if (listeners != null) {
			listeners.clear();
		}
	}

	public void clearStatus() {
		error = null;
		errors.clear();
		errorType = -1;
		final_errorType = -1;
		info = "";
		msg = "";
		existedErrorId.removeAllElements();
	}

	public Vector getErrors() {
		return errors;
	}

	public String getStatus() {
		return info;
	}

	public int getErrorType() {
		return final_errorType;
	}

	public Throwable getError() {
		return error;
	}

	public void addListener(EngineErrorListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6,this + " add listener:"+listener);
		}
		
	}
	public void removeEngineListener(EngineErrorListener listener) {
		if(listeners!=null)
		{
			listeners.removeElement(listener);
			if(listeners.size()==0)
			{
				// Dropping to null when empty is why the loops test listeners for null and why
				// addListener recreates the vector.
				listeners = null;
			}
			if(JRLog.isTrace(6))
			{
				JRLog.trace(6,this + " remove listener:"+listener);
			}
		}
			
	}
	
	
    public static Throwable getOriginalJRException (Throwable jrex){
    	Throwable originaljrex = null;

    	// The search starts at the cause, so jrex itself is never returned, and it keeps the
    	// deepest match. For e caused by JRException A, which is caused by JRException B, the
    	// result is B.
    	Throwable tmpex = jrex.getCause();
    	while (tmpex != null) {
    		if (tmpex instanceof JRException) {
    			originaljrex = tmpex;
    		}
    		tmpex = tmpex.getCause();
    	}

    	return originaljrex;
    }
	public Vector getListeners()
	{
		return listeners;
	}
 
}
