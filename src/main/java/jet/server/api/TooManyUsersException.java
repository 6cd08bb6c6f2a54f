/*
 * Exception type for having too many users. Every constructor hands its message id, parameters,
 * cause or text unchanged to JSException. Its own type is the only thing this class adds.
 */
package jet.server.api;

import jet.JSException;

public class TooManyUsersException extends JSException
{
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539307L;

    public TooManyUsersException(int msgid,Object[] params,Throwable t) 
    {
        super(msgid,params,t);
    }
    
    public TooManyUsersException(int msgid,Throwable t) 
    {
        super(msgid,t);
    }
    
    public TooManyUsersException(int msgid) 
    {
        super(msgid);
    }
    
    public TooManyUsersException(Throwable t) 
    {
        super(t);
    }
    
    public TooManyUsersException(String msg) 
    {
        super(msg);
    }
    
}
