package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptBox extends JetRpt2DGeometryObject {

	public static final int SHADOW_WIDTH = 1;

}
