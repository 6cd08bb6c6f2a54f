package jet.universe;

import java.util.Vector;

import jet.controls.JetObject;

/**
 * A resource entity that holds other catalog nodes (a data source, connection, query, table).
 */
public class JetUResourceContainer extends JetUResourceEntity {

	public JetUResourceContainer() {
		super();
	}

	public JetUResourceContainer(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The children that are instances of the named class (or of its subclasses). */
	public Vector getChildren(String className) {
		Vector ret = new Vector();
		Class cls = classForName(className);
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (cls == null ? child.getClass().getName().equals(className) : cls.isInstance(child))
				ret.addElement(child);
		}
		return ret;
	}

	/** The children whose class is exactly the named class. */
	public Vector getExtChildren(String className) {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child.getClass().getName().equals(className))
				ret.addElement(child);
		}
		return ret;
	}

	/**
	 * The node among the given nodes whose class is the named one (or a subclass) and whose
	 * resource name is the given one, ignoring case; null if there is none.
	 */
	public JetUDBTreeNode findNodeByName(Vector nodes, String strRscName, String className) {
		if (nodes == null)
			return null;
		Class cls = classForName(className);
		for (int i = 0; i < nodes.size(); i++) {
			Object o = nodes.elementAt(i);
			if (!(o instanceof JetUDBTreeNode))
				continue;
			if (cls == null ? !o.getClass().getName().equals(className) : !cls.isInstance(o))
				continue;
			String n = ((JetUDBTreeNode) o).getResourceName();
			if (n != null && n.equalsIgnoreCase(strRscName))
				return (JetUDBTreeNode) o;
		}
		return null;
	}

	/** The child whose resource name is the given one, ignoring case; null if there is none. */
	public JetUDBTreeNode findChildByName(String strRscName) {
		return findNodeByName(getChildren(), strRscName, JetUDBTreeNode.class.getName());
	}

	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Adds the child at the end. */
	public JetObject appendChild(JetObject child) {
		return add(child, getChildren().size());
	}

	/** Adds the child at the index; the entities it brings enter the name table of the data source. */
	public JetObject add(JetObject child, int index) {
		super.add(child, index);
		JetUDatabase db = this instanceof JetUDatabase ? (JetUDatabase) this : getDatabase();
		UMapTable mapTable = db == null ? null : db.getMapTable();
		if (mapTable != null && child instanceof JetUResourceContainer)
			((JetUResourceContainer) child).AddEntitiesToMapTable(mapTable);
		else if (mapTable != null && child instanceof JetUResourceEntity)
			mapTable.addEntity((JetUResourceEntity) child);
		return child;
	}

	/** Removes the child; the name table of the data source is built again without it. */
	public JetObject remove(JetObject child) {
		super.remove(child);
		JetUDatabase db = this instanceof JetUDatabase ? (JetUDatabase) this : getDatabase();
		if (db != null)
			rebuildMapTable(db);
		return child;
	}

	/** Puts the entities among the children (and the children of child containers) in the map table. */
	void AddEntitiesToMapTable(UMapTable mapTable) {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetUResourceContainer)
				((JetUResourceContainer) o).AddEntitiesToMapTable(mapTable);
			else if (o instanceof JetUResourceEntity)
				mapTable.addEntity((JetUResourceEntity) o);
		}
	}
}
