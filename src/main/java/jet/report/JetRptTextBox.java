package jet.report;

public class JetRptTextBox extends JetRptDataContainer {

	/** The kind of object a text box is (the creators and results tell it by 262181). */
	public int getObjectType() {
		return 262181;
	}

}
