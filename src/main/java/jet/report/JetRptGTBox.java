/*
 * An empty subclass that takes all state and behavior from JetRptBox.
 */
package jet.report;

public class JetRptGTBox extends JetRptBox {

}
