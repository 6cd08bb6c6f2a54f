package jet.report;

public class JetRptRoundBoxShape extends JetRpt2DGeometryObject {

	/** The kind of object a round box is (the creators and results tell it by 20). */
	public int getObjectType() {
		return 20;
	}

}
