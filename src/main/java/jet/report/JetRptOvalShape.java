package jet.report;

public class JetRptOvalShape extends JetRpt2DGeometryObject {

	/** The kind of object an oval is (the creators and results tell it by 19). */
	public int getObjectType() {
		return 19;
	}

}
