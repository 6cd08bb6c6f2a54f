package jet.report;

public class JetRptSortContainer extends JetRptContainer {

	public int size() {
		return getChildren().size();
	}

	public Object elementAt(int arg0) {
		return getChildren().elementAt(arg0);
	}
}
