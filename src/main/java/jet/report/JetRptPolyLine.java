package jet.report;

public class JetRptPolyLine extends JetRpt2DGeometryObject {

	public int[] parsePointsInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

}
