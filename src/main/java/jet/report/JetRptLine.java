package jet.report;

public class JetRptLine extends JetRpt2DGeometryObject {

	/** The kind of object a line is (the creators and results tell it by 22). */
	public int getObjectType() {
		return 22;
	}

}
