package jet.report;

public class JetRptArcShape extends JetRpt2DGeometryObject {

}
