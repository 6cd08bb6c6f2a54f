package jet.report;

public class JetRptArcShape extends JetRpt2DGeometryObject {

	/** The kind of object an arc is (the creators and results tell it by 18). */
	public int getObjectType() {
		return 18;
	}

}
