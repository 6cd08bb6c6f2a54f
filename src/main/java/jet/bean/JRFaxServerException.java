/*
 * Checked exception with an optional message and no extra state.
 */
package jet.bean;

public class JRFaxServerException extends Exception
{
    public JRFaxServerException() {}
    public JRFaxServerException(String msg) { super(msg); }
}
