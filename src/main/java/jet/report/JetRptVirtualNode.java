/*
 * Adds nothing to JetRptContainer; all behavior and properties come from it.
 */
package jet.report;

public class JetRptVirtualNode extends JetRptContainer {

}
