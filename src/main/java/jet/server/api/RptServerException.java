/*
 * Exception for report server failures that can also carry the error list reported by the engine.
 * Only the two constructors taking a List set that list, and every other constructor leaves it
 * null. toString adds the cause's full stack trace after a localized label.
 */
package jet.server.api;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import jet.JCliResource;
import jet.JSException;

public class RptServerException extends JSException {
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539303L;

    /**
     * The errors reported by the engine, if any.
     */
    private List engineErrors = null;

    public RptServerException(int msgid, Object[] params, Throwable t) {
        super(msgid, params, t);
    }

    public RptServerException(int msgid, Throwable t) {
        super(msgid, t);
    }

    public RptServerException(int msgid) {
        super(msgid);
    }

    public RptServerException(Throwable t) {
        super(t);
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getEngineErrors.
     */
    public RptServerException(Throwable t, List engineErrors) {
        super(t);
        this.engineErrors = engineErrors;
    }

    public RptServerException(String msg) {
        super(msg);
    }

    public RptServerException(String msg, Throwable t) {
        super(msg, t);
    }

    public RptServerException(String msg, Throwable t, List engineErrors) {
        super(msg, t);
        this.engineErrors = engineErrors;
    }

    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        // The stack trace is printed only when a cause exists. Without one, the result is exactly
        // the JSException text with nothing appended.
        if (getCause() != null) {
            getCause().printStackTrace(new PrintWriter(sw));
        }
        return super.toString() + ((getCause() != null) ? "[" + JCliResource.getMessage("CS_MSG_111") + ":" + sw.toString() + "]" : "");
    }

    public Throwable getOriginalThrowable() {
        return getCause();
    }

    /**
     * Null unless one of the List-taking constructors built this exception.
     */
    public List getEngineErrors() {
        return engineErrors;
    }
}
