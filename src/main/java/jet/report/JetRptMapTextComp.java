/*
 * An empty subclass that adds nothing to JetRptContainer's state or behavior.
 */
package jet.report;

public class JetRptMapTextComp extends JetRptContainer {

}
