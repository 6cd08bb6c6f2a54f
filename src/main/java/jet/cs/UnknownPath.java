/*
 * Exception for a path that could not be resolved: the message given at construction is kept as
 * the raw path, getPath returns it unchanged, and getMessage wraps it in the Cli.unknownpath text
 * from JCliResource.
 */
package jet.cs;

import jet.JCException;
import jet.JCliResource;

public class UnknownPath extends JCException {
    public UnknownPath(int msgKey, Object[] params, Throwable cause) {
        super(msgKey, params, cause);
    }

    public UnknownPath(int msgKey, Throwable cause) {
        super(msgKey, cause);
    }

    public UnknownPath(int msgKey) {
        super(msgKey);
    }

    public UnknownPath(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownPath(String path) {
        super(path);
    }

    @Override
    public String getMessage() {
        return JCliResource.getMessage("Cli.unknownpath", super.getMessage());
    }
    
    public String getPath() {
        return super.getMessage();
    }
}
