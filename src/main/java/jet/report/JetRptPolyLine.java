package jet.report;

public class JetRptPolyLine extends JetRpt2DGeometryObject {

	/** Of the kind of object a poly line is (the creators and results tell it by 393238). */
	public JetRptPolyLine() {
		setObjectType(393238);
	}

	public int[] parsePointsInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

}
