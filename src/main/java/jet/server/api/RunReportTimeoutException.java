/*
 * Exception that can carry a result name. Only the single-String constructor sets that name, and
 * the others leave it null.
 */
package jet.server.api;

import jet.JSException;

public class RunReportTimeoutException extends JSException
{
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539323L;
    private String resultName=null;

    public RunReportTimeoutException(int msgid,Object[] params,Throwable t) 
    {
        super(msgid,params,t);
    }
    
    public RunReportTimeoutException()
    {
    }
    
    /**
     * The String argument here is a result name, not a message, and the superclass gets its
     * no-argument constructor implicitly.
     */
    public RunReportTimeoutException(String resultName)
    {
        this.resultName=resultName;
    }

    public String getResultName()
    {
        // Null unless built through the single-String constructor.
        return resultName;
    }

    public RunReportTimeoutException(String msg,Throwable t) 
    {
        super(msg,t);
    }

    public RunReportTimeoutException(Throwable t) 
    {
        super(t);
    }
}
