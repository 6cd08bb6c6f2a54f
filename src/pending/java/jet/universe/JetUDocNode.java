package jet.universe;

import jet.controls.JetString;

/**
 * A node of the catalog's document tree.
 */
public class JetUDocNode extends JetUTreeNode implements DocObject {

	public JetString name = new JetString(this, "Name");
	public JetString desc = new JetString(this, "Description");

	public JetUDocNode() {
		super();
	}

	public JetUDocNode(String strName, String strDesc) {
		super();
		name.set(strName);
		desc.set(strDesc);
	}
}
