package server.servlet.http;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

/**
 * A session
 */
public class HttpSessionImpl implements HttpSession  {
  private String sessionID;
  private long creationTime;
  private long lastAccessedTime;
  private Hashtable sessionObjects = new Hashtable();
  private SessionContextImpl sc;
  private boolean cookieSupportDetermined;
  private boolean usingCookies;
  private boolean usingURL;
  private Cookie cookie;
  private boolean isNew;
  private boolean isValid;
  private int maxInactiveInterval;

  /**
   * Create a new session.
   */
  public HttpSessionImpl(SessionContextImpl sc, Cookie cookie)
  {
    creationTime = System.currentTimeMillis();
    lastAccessedTime = creationTime;
    this.sc = sc;
    this.cookieSupportDetermined = false;
    this.cookie = cookie;

    sessionID = sc.setSession(this);

    cookie.setValue(sessionID);

    isNew = true;

    isValid = true;
  }

  /**
   * Set/reset the session's isNew status.
   */
  public void setNew(boolean isNew)
  {
    this.isNew = isNew;
  }

  /**
   * set cookie support
   */
  public void setCookieSupported(boolean usingCookies)
  {
    this.cookieSupportDetermined = true;
    this.usingCookies = usingCookies;
  }

  /**
   * set last accessed time
   */
  public void setLastAccessedTime()
  {
    lastAccessedTime = System.currentTimeMillis();
  }

  /**
   * returns cookie.
   */
  public Cookie getCookie()
  {
    return cookie;
  }

  /**
   * whether cookie support is determined.
   */
  public boolean isCookieSupportDetermined()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return cookieSupportDetermined;
  }

  /**
   * based on the cookie, the client is using cookies or not.
   */
  public boolean isUsingCookies()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return true;
  }

  /**
   * returns true if the client does not yet know about the session.
   */
  @Override
  public boolean isNew()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return isNew;
  }

  /**
   * not supported yet
   */
  public boolean isUsingUrlRewriting()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    // not supported.
    return false;
  }

  /**
   * returns session identifier.
   *
   * @return session id
   */
  @Override
  public String getId()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return sessionID;
  }

  /**
   * returns HttpSessionContext.
   */
  public HttpSessionContext getSessionContext()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return sc;
  }

  /**
   * returns the time when the session was created, in milliseconds 
   * since midnight January 1, 1970 GMT.
   */
  public long getCreationTime()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");
    return creationTime;
  }

  /**
   * returns session's last accessed time.
   * 
   * @return  last accessed time.
   */
  @Override
  public long getLastAccessedTime()
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");
    return lastAccessedTime;
  }

  /**
   * invalidate the session
   */
  @Override
  public void invalidate()
  {
    if(!isValid) throw new IllegalStateException("Attempt to access an invalidated session");
    
    sc.removeSession(sessionID);
    isValid = false;
  }

  /**
   * store the value with the name specified.
   * 
   * @param name 키 이름
   * @param o 키 값
   */
  @Override
  public void putValue(String name, Object o)
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    removeValue(name);
    if (o == null) return;
    sessionObjects.put(name, o);

    if (o instanceof HttpSessionBindingListener)
      ((HttpSessionBindingListener)o).valueBound(new HttpSessionBindingEvent(this, name));
  }

  /**
   * return the object associated with the key given.
   * 
   * @param name key
   * @return the object associated with the key given.
   */
  @Override
  public Object getValue(String name)
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    return sessionObjects.get(name);
  }

  /**
   * remove the key specified
   * 
   * @param name key specified
   */
  @Override
  public void removeValue(String name)
  {
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");

    Object o = sessionObjects.get(name);

    if (o != null)
	  sessionObjects.remove(name);

    if (o instanceof HttpSessionBindingListener)
	  ((HttpSessionBindingListener)o).valueUnbound(new HttpSessionBindingEvent(this, name));
  }

  /**
   * returns set of the keys.
   * 
   * @return set of the keys.
   */
  public String[] getValueNames()
  {
    int i = 0;
    if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");
    String[] names = new String[sessionObjects.size()];
	  
    Enumeration e = sessionObjects.keys();
    while(e.hasMoreElements())
      names[i++] = (String)e.nextElement();

    return names;
  }

  /**
   * whether this session id is valid
   */
  public boolean isValid()
  {
    return isValid;
  }

  /**
   * returns the maximum inactive interval, in seconds.
   * 
   * @return an integer specifying the number of seconds
   */
  public int getMaxInactiveInterval()
  {
    return maxInactiveInterval;
  }

  /**
   * sets the maximum inactive interval, in seconds.
   * 
   * @param interval the interval
   */
  public void setMaxInactiveInterval(int interval)
  {
    maxInactiveInterval = interval;
  }

	@Override	
  public Object getAttribute(java.lang.String key) {
	  return getValue(key);
  }

	@Override	
  public java.util.Enumeration getAttributeNames() {

	  if (!isValid) throw new IllegalStateException("Attempt to access an invalidated session");
	  return sessionObjects.keys();

  }

	@Override	
  public void setAttribute(java.lang.String key, java.lang.Object value) {
	  
	  putValue(key,value);

  }

	@Override
  public void removeAttribute(String name) {
		
		removeValue(name);

	}

	@Override
  public javax.servlet.ServletContext getServletContext()
	{
		return null;
	}
	
}
