package jet.report;

public class JetRptArcShape extends JetRpt2DGeometryObject {

	/** Of the kind of object an arc is (the creators and results tell it by 18). */
	public JetRptArcShape() {
		setObjectType(18);
	}

}
