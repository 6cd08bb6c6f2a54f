package jet.universe;

import jet.controls.JetString;

/**
 * A node of the catalog's document tree.
 */
public class JetUDocNode extends JetUTreeNode {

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

	public void setName(String s) {
		name.set(s);
	}

	/** Removes the node from the document tree, and its file when bDeleteFile; true when done. */
	public boolean delete(boolean bDeleteFile) {
		throw new UnsupportedOperationException("not written yet");
	}
}
