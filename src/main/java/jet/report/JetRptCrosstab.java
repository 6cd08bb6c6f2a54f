/*
 * Adds nothing to JetRptDataContainer; only its type differs.
 */
package jet.report;

public class JetRptCrosstab extends JetRptDataContainer {

}
