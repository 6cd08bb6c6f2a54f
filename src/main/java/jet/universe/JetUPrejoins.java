package jet.universe;

/**
 * The joins defined in advance of a connection.
 */
public class JetUPrejoins extends JetUTreeNode {

	public JetUPrejoins() {
		super();
	}
}
