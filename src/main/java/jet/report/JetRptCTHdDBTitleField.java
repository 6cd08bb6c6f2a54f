/*
 * A crosstab header text that adds nothing to JetRptCTHdTextField, so its object type is 263 and
 * its text starts as Total.
 */
package jet.report;

public class JetRptCTHdDBTitleField extends JetRptCTHdTextField {

}
