/*
 * An object template subclass with no members of its own.
 */
package jet.report;

public class JetRptPageBreaker extends JRObjectTemplate {

}
