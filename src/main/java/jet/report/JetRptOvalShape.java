package jet.report;

public class JetRptOvalShape extends JetRpt2DGeometryObject {

	/** Of the kind of object an oval is (the creators and results tell it by 19). */
	public JetRptOvalShape() {
		setObjectType(19);
	}

}
