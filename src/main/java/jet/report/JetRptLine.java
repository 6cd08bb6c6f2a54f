package jet.report;

public class JetRptLine extends JetRpt2DGeometryObject {

}
