/*
 * Adds nothing to JRObjectTemplate; all behavior and properties come from it.
 */
package jet.report;

public class JetRptQueryFloat extends JRObjectTemplate {

}
