/*
 * Subclasses ABSCompManager without adding members or overriding any of its methods.
 */
package jet.rptengine.layoutManager;

public class SectionABSCompManager extends ABSCompManager {
}
