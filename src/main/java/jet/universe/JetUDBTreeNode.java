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

	/** Renames the node; an entity of a data source is then found under its new name. */
	public void setResourceName(String strName) {
		name.set(strName);
		JetUDatabase db = this instanceof JetUResourceEntity ? getDatabase() : null;
		if (db != null)
			rebuildMapTable(db);
	}

	/** Fills the name table of the data source again from its nodes. */
	static void rebuildMapTable(JetUDatabase db) {
		if (db.getMapTable() == null)
			return;
		db.getMapTable().clearMem();
		db.BuildMapTable();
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

	/** The data source this node is or is under (a data source is its own); null when neither. */
	public JetUDatabase getDatabase() {
		for (JetObject obj = this; obj != null; obj = (JetObject) obj.getParent()) {
			if (obj instanceof JetUDatabase)
				return (JetUDatabase) obj;
		}
		return null;
	}

	/** A copy of this node with all its properties and children. */
	public JetUDBTreeNode copy() {
		return (JetUDBTreeNode) deepDup();
	}

	/** True when the node is of the same class and each of its properties has the same value (an array by its content). */
	public boolean isEqual(JetUDBTreeNode node) {
		if (node == null || node.getClass() != getClass())
			return false;
		java.util.Hashtable props = getProperties();
		for (java.util.Enumeration e = props.keys(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			jet.controls.JetProperty p = nameToProperty(n);
			jet.controls.JetProperty q = node.nameToProperty(n);
			Object a = p == null ? null : p.getObject();
			Object b = q == null ? null : q.getObject();
			if (a instanceof byte[] && b instanceof byte[] ? !java.util.Arrays.equals((byte[]) a, (byte[]) b)
					: a == null ? b != null : !a.equals(b))
				return false;
		}
		return true;
	}
}
