package jet.universe;

import jet.controls.JetObject;

/**
 * The base of every node of a catalog tree (data sources, their entities, styles, business
 * logic nodes).
 */
public class JetUTreeNode extends JetObject {

	public JetUTreeNode() {
		super();
	}
}
