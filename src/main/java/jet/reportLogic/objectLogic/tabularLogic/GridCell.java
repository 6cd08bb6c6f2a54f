/*
 * Declares a public class with no fields, methods or constructors beyond the default.
 */
package jet.reportLogic.objectLogic.tabularLogic;

public class GridCell {
}
