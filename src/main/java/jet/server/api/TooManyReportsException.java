/*
 * Exception type for having too many reports. All five constructors pass their message id,
 * parameters, cause or text directly to JSException. This class keeps no state of its own.
 */
package jet.server.api;

import jet.JSException;

public class TooManyReportsException extends JSException
{
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539306L;

    public TooManyReportsException(int msgid,Object[] params,Throwable t) 
    {
        super(msgid,params,t);
    }
    
    public TooManyReportsException(int msgid,Throwable t) 
    {
        super(msgid,t);
    }
    
    public TooManyReportsException(int msgid) 
    {
        super(msgid);
    }
    
    public TooManyReportsException(Throwable t) 
    {
        super(t);
    }
    
    public TooManyReportsException(String msg) 
    {
        super(msg);
    }
    
    
}
