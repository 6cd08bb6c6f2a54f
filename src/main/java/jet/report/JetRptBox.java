package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptBox extends JetRpt2DGeometryObject {

	/** The kind of object a box is (the creators and results tell it by 23). */
	public int getObjectType() {
		return 23;
	}

	public static final int SHADOW_WIDTH = 1;

}
