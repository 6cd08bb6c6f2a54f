/*
 * A container kind of its own that adds no members to JetRptContainer.
 */
package jet.report;

public class JetRptBnFilterCtrlContainer extends JetRptContainer {

}
