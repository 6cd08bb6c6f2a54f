/*
 * Exception type for task listener failures. Each constructor forwards its message id, parameters,
 * cause or text straight to JSException. The class adds only its own type and serialVersionUID.
 */
package jet.server.api;

import jet.JSException;

public class TaskListenerException extends JSException
{
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539305L;

    public TaskListenerException(int msgid,Object[] params,Throwable t) 
    {
        super(msgid,params,t);
    }
    
    public TaskListenerException(int msgid,Throwable t) 
    {
        super(msgid,t);
    }
    
    public TaskListenerException(int msgid) 
    {
        super(msgid);
    }
    
    public TaskListenerException(Throwable t) 
    {
        super(t);
    }
    
    public TaskListenerException(String msg) 
    {
        super(msg);
    }
    
    
}
