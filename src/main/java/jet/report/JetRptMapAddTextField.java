/*
 * A field subclass with no members of its own, so it behaves as JetRptField.
 */
package jet.report;

public class JetRptMapAddTextField extends JetRptField {

}
