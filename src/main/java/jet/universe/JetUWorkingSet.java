package jet.universe;

/**
 * A named working set of catalog resources.
 */
public class JetUWorkingSet extends JetUTreeNode {

	public JetUWorkingSet() {
		super();
	}
}
