/*
 * Adds nothing to JetRptDataContainer; all behavior and properties come from it.
 */
package jet.report;

public class JetRptQueryComponent extends JetRptDataContainer {

}
