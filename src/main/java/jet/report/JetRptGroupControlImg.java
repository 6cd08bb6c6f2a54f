package jet.report;

public class JetRptGroupControlImg extends JRObjectTemplate {

	/** The kind of object a group control image is (the creators and results tell it by 65539). */
	public int getObjectType() {
		return 65539;
	}

}
