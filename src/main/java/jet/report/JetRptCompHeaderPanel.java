package jet.report;

public class JetRptCompHeaderPanel extends JetRptHeaderPanel {

	/** The kind of object a data object's header panel is (the creators and results tell it by 513). */
	public int getObjectType() {
		return 513;
	}

}
