/*
 * Signals a bad report URL. Only the one-argument constructor stores the URL and builds its
 * message from the CS_ERR_3 resource filled with that URL; the other constructors hand keys,
 * parameters, causes or text to the parent.
 */
package jet.cs;

import jet.JCException;
import jet.JCliResource;

public class InvalidReportURLException extends JCException
{
    /**
     * Stays null unless the one-argument constructor ran.
     */
    private String reportURL = null;
    
    public InvalidReportURLException(String reportURL)
    {
        super(getMsg(reportURL));
        this.reportURL = reportURL;
    } 
    
    public InvalidReportURLException(int msgKey, Object[] params, Throwable cause)
    {
        super(msgKey, params, cause);
    }

    public InvalidReportURLException(int msgKey, Throwable cause)
    {
        super(msgKey, cause);
    }

    public InvalidReportURLException(int msgKey)
    {
        super(msgKey);
    }

    public InvalidReportURLException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getReportURL()
    {
        return reportURL;
    }
    
    private static String getMsg(String reportURL)
    {
        return JCliResource.getMessage("CS_ERR_3", reportURL);
    }
}
