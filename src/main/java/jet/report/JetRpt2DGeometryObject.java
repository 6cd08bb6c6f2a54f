/*
 * Common supertype of the two-dimensional shapes (arcs and boxes); it adds nothing to
 * JetRptGeometryObject.
 */
package jet.report;

public class JetRpt2DGeometryObject extends JetRptGeometryObject {

}
