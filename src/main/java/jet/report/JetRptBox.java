package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptBox extends JetRpt2DGeometryObject {

	/** Of the kind of object a box is (the creators and results tell it by 23). */
	public JetRptBox() {
		setObjectType(23);
	}

	public static final int SHADOW_WIDTH = 1;

}
