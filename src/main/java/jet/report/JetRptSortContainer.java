/*
 * Exposes its children, Vector-style, by count and by position.
 */
package jet.report;

public class JetRptSortContainer extends JetRptContainer {

	public int size() {
		return getChildren().size();
	}

	public Object elementAt(int index) {
		return getChildren().elementAt(index);
	}
}
