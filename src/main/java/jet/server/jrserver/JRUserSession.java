package jet.server.jrserver;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;

import jet.server.api.ExpiryListener;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.UserSession;
import jet.server.log.ServiceLogger;

/**
 * the JRUserSession class implements the UserSession object
 * @see		UserSession
 */

public class JRUserSession implements UserSession
{
	/**
	 * the HTTP session key for JRUserSession
	 */
	public static final String HTTP_SESSTION = "jrs.httpSession";
	
	/**
	 * the session timeout
	 */
	public static int TIMEOUT = 1800000;
	
	/**
	 * session identity
	 */
	private String id = null;

	/**
	 * session realm
	 */
	private String realm = null;
	
	/**
	 * user id
	 */
	private String userID = null;
	
	/**
	 * customer object
	 */
	private Object extObj = null;
	
	/**
	 * creation time
	 */
	private long creationTime = System.currentTimeMillis();
	
	/**
	 * last accessed time
	 */
	private long lastAccessedTime = creationTime;
	
	/**
	 * whether this session is valid
	 */
	private boolean isValid = true;
	
	/**
	 * max inactive interval
	 */
	private int maxInactiveInterval = TIMEOUT;

	/**
	 * whether this session is an externally authorized session
	 */
	private boolean isExtAuth = false;
	
	/**
	 * whether this session is timeout
	 */
	private boolean isTimeOut = false;

	/**
	 * Holds values set through putValue. Hashtable rejects null names and values with a
	 * NullPointerException, so removeValue is the way to clear an entry.
	 */
	private Hashtable htValues = new Hashtable(8);

	/**
	 * random source for session ids
	 */
	private static final SecureRandom ID_RANDOM = new SecureRandom();

	/**
	 * Leaves id, realm and userID null; only the three-argument constructor assigns an id.
	 */
	public JRUserSession()
	{
		
	}
	
	public JRUserSession(String realm, String userID, boolean isExtAuth)
	{
		this.id = makeID();
		this.realm = realm;
		this.userID = userID;
		this.isExtAuth = isExtAuth;
		// TIMEOUT is read when the session is built, so changing the static value later only
		// affects sessions created afterwards. The default 1800000 ms is 30 minutes.
		this.maxInactiveInterval = TIMEOUT;
	}
	
	/**
	 * return the session ID
	 * @return java.lang.String
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * return the session realm
	 * @return java.lang.String
	 */
	public String getRealm()
	{
		return realm;
	}

	/**
	 * return the user ID
	 * @return userID java.lang.String
	 */
	public String getUserID()
	{
		return userID;
	}

	/**
	 * does this session was authorized by external authorization
	 * @return boolean true if authorized by external authorization and
	 * 					false otherwise
	 */
	public boolean isExternalAuthorized()
	{
		return isExtAuth;
	}

	/**
	 * return the customer object
	 * @return java.lang.Object
	 */
	public Object getExternalObject()
	{
		return extObj;
	}

	/**
	 * set the customer object
	 * @param extObj java.lang.Object
	 */
	public void setExternalObject(Object extObj)
	{
		this.extObj = extObj;
	}

	/**
	 * return the object associated with the specified name
	 * @param	name	the key of the object
	 * @return	the object associated with the key
	 */
	public Object getValue(String name)
	{
		return htValues.get(name);
	}

	/**
	 * associates the specified name with the specified value
	 * @param	name	the key of the object
	 * @param	value	the value of the object
	 */
	public void putValue(String name, Object value)
	{
		htValues.put(name, value);
	}

	/**
	 * removes the object with the specified name
	 * @param	name	the key of the object
	 */
	public void removeValue(String name)
	{
		htValues.remove(name);
	}

	/**
	 * judge if this session is valid
	 * @return boolean boolean true if session is valid and false otherwise
	 */
	public boolean isValid()
	{
		return isValid;
	}
	
	/**
	 * inform all ExpiryListeners that this session is expired,
	 * and mark the session state as INVALID
	 */
	public void invalidate()
	{
		// The session is marked invalid before listeners run, so a listener that calls
		// refreshLastAccessTime on it already gets InvalidUserSessionException.
		isValid = false;
		
		// Walks from the most recently added listener back to the first. A listener that throws is
		// logged and the remaining ones are still notified.
		for(int i = length; --i >= 0;)
		{
			try
			{
				this.listener[i].expire(this);
			}
			catch(Throwable t)
			{
				ServiceLogger.logError(t, 3);
			} 
		}
	}

	/**
	 * get session creation time
	 * @return	The time at which this session was created
	 */
	public long getCreationTime()
	{
		return creationTime;
	}

	/**
	 * get session last accessed time
	 * @return	The time at which this session was last accessed
	 */
	public long getLastAccessTime()
	{
		return lastAccessedTime;
	}
	
	/**
	 * the method is used to refresh the last access time of the session
	 * @exception	InvalidUserSessionException	throws the exception when the session
	 * 								has been invalidated
	 */
	public void refreshLastAccessTime() throws InvalidUserSessionException
	{
		if(!isValid)
		{
			throw new InvalidUserSessionException(630086, new String[] {id, userID}, null);
		}
		
		long now = System.currentTimeMillis();
		lastAccessedTime = now;
	}

	/**
	 * Specifies the time, in milliseconds, between client requests before the session manager
	 * will invalidate this session.
	 * @return	The maximum time interval between client request before session invalidation
	 */
	public int getMaxInactiveInterval()
	{
		return maxInactiveInterval;
	}

	/**
	 * Specifies the time, in milliseconds, between client requests before the session
	 * will invalidate this session.
	 * @param interval time in millisecond at which time this session shall be invalidated
	 */
	public void setMaxInactiveInterval(int interval)
	{
		maxInactiveInterval = interval;
	}
	
	/**
	 * make a session id
	 */
	private String makeID()
	{
		// 128 random bits give a decimal value of at most 39 digits. Leading zeros pad the length
		// to a multiple of three; for example, a 38-digit value gets one "0" and becomes 39
		// digits.
		String ret = new BigInteger(128, ID_RANDOM).toString();
		if(ret.length() % 3 == 1)
			ret = "00" + ret;
		else if(ret.length() % 3 == 2)
			ret = "0" + ret;
			
		return ret;
	}
	
	/**
	 * Capacity may exceed length, and only the first length slots are live listeners. The array is
	 * transient, so it is not written out when the session is serialized.
	 */
	private transient ExpiryListener listener[];
	
	private int length;
	
	/**
	 * Add session expiry listener 
	 * @param l	session expiry listener to add 	
	 */
	 public void addExpiryListener(ExpiryListener l)
	 {
	 	// A listener that is already registered, compared by reference, is not added twice.
	 	if(indexOf(l) != -1)
	 		return;
	 	
	 	// the array may have shrunk to zero length after removals
	 	if(listener == null || listener.length == 0)
	 	{
	 		listener = new ExpiryListener[1];
	 	}
	 	
	 	if(length == listener.length)
	 	{
	 		// Capacity doubles as needed: 1, 2, 4, 8 and so on.
	 		ExpiryListener temp[] = new ExpiryListener[length + length];
	 		System.arraycopy(listener, 0, temp, 0, length);
	 		listener = temp;
	 	}
	 	
	 	if(listener.length > 0)
	 		listener[length++] = l;
	 }
	
	/**
	 * Remove session expiry listener
	 * @param l	session expiry listener to remove
	 */
	public void removeExpiryListener(ExpiryListener l)
	{
		int index = indexOf(l);
		if(index == -1)
			return;
		
		if(index < length - 1)
		{
			// Shifts the later listeners left by one, which closes the gap and keeps registration
			// order.
			System.arraycopy(listener, index + 1, listener, index, length - index - 1);
		}
		
		length--;
		
		// Halves the capacity once at most half of it is used. For example, capacity 4 shrinks to
		// 2 when length falls to 2, and capacity 1 shrinks to 0 when the last listener is removed.
		if(length <= listener.length / 2)
		{
			ExpiryListener temp[] = new ExpiryListener[listener.length / 2];
			System.arraycopy(listener, 0, temp, 0, length);
			listener = temp;
		}
	}

    /**
     * get session expiry listener count
     */
    public int getExpiryListenerCount()
    {
    	return length;
    }

    /**
     * get session expiry listener by index
     */
    public ExpiryListener getExpiryListener(int index)
    {
    	// An index outside 0..length-1 yields null rather than an exception.
    	return (index < 0 || index >= length) ? null : listener[index];
    }
    
    /**
     * get listener index
     */
    public int indexOf(ExpiryListener l)
    {
    	if(listener != null)
    	{
			for(int i = length; --i >= 0;)
				if(listener[i] == l)
					return i;
    	}

    	return -1;
    }
    
    /**
     * judge if session time out
     */
    public boolean isTimeOut()
    {
    	long s = System.currentTimeMillis() - lastAccessedTime;
    	// The comparison is strict, so a session idle for exactly maxInactiveInterval ms is not
    	// yet timed out. isValid is not consulted.
    	return s > maxInactiveInterval;
    }
    
	/**
	 * get session info
	 */
	public String toString()
	{
		// Stored values and listeners are not included.
		return super.toString()
				+ "[id=" + id + ", realm=" + realm
				+ ", userID=" + userID + ", extObj=" + extObj
				+ ", creationTime=" + creationTime
				+ ", lastAccessedTime=" + lastAccessedTime
				+ ", isValid=" + isValid + ", maxInactiveInterval=" + maxInactiveInterval
				+ ", isExternalAuthorized=" + isExtAuth + "]";
	}
	
	private static final long serialVersionUID = 7942626092916686036L;
}
