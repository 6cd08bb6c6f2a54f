package jet.universe;

import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * A named node under a catalog data source (JetUDatabase): connections, tables, queries, fields,
 * formulas, parameters, ...
 */
public class JetUDBTreeNode extends JetUTreeNode {

	public JetString name = new JetString(this, "Name");
	public JetString desc = new JetString(this, "Description");

	public JetUDBTreeNode() {
		super();
	}

	public JetUDBTreeNode(String strName, String strDesc) {
		super();
		name.set(strName);
		desc.set(strDesc);
	}

	public String getResourceName() {
		return name.get();
	}

	public void setResourceName(String strName) {
		name.set(strName);
	}

	/** The resource name in upper case (names compare ignoring case). */
	public String getResourceNameInUpperCase() {
		String s = getResourceName();
		return s == null ? null : s.toUpperCase();
	}

	public String getDesc() {
		return desc.get();
	}

	public void setDesc(String strDesc) {
		desc.set(strDesc);
	}

	/** The nearest enclosing data source, null when the node is not under one. */
	public JetUDatabase getDatabase() {
		for (JetObject obj = (JetObject) getParent(); obj != null; obj = (JetObject) obj.getParent()) {
			if (obj instanceof JetUDatabase)
				return (JetUDatabase) obj;
		}
		return null;
	}

	/** A copy of this node with all its properties and children. */
	public JetUDBTreeNode copy() {
		return (JetUDBTreeNode) deepDup();
	}
}
