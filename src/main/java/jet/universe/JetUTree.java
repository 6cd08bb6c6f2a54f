package jet.universe;

/**
 * The root node of a catalog tree.
 */
public class JetUTree extends JetUTreeNode {

	public JetUTree() {
		super();
	}
}
