/*
 * An object template subclass with no members of its own.
 */
package jet.report;

public class JetRptPageEnd extends JRObjectTemplate {

}
