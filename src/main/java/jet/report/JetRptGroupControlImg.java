package jet.report;

public class JetRptGroupControlImg extends JRObjectTemplate {

	/** Of the kind of object a group control image is (the creators and results tell it by 65539). */
	public JetRptGroupControlImg() {
		setObjectType(65539);
	}

}
