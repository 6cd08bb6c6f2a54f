/*
 * A report object holding two plain column-name strings, main and sub.
 */
package jet.report;

public class JetRptSubReturnValue extends JetRptObject {

	public String sNMainColumn;

	public String sNSubColumn;

}
