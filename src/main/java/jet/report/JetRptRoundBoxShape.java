package jet.report;

public class JetRptRoundBoxShape extends JetRpt2DGeometryObject {

	/** Of the kind of object a round box is (the creators and results tell it by 20). */
	public JetRptRoundBoxShape() {
		setObjectType(20);
	}

}
