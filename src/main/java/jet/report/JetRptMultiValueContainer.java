package jet.report;

public class JetRptMultiValueContainer extends JetRptDataContainer {

	/** The kind of object a multi-value container is (the creators and results tell it by 262183). */
	public int getObjectType() {
		return 262183;
	}

}
