package jet.report;

public class JetRptLine extends JetRpt2DGeometryObject {

	/** Of the kind of object a line is (the creators and results tell it by 22). */
	public JetRptLine() {
		setObjectType(22);
	}

}
