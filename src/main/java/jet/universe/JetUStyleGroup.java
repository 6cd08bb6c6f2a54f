package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

/**
 * A group of catalog styles.
 */
public class JetUStyleGroup extends JetUTreeNode {

	public JetUStyleGroup() {
		super();
	}

	public JetString name = new JetString(this, "Name");

	/** The group of the given name among this group and its sub-groups, null if there is none. */
	public JetUStyleGroup getGroupByName(String groupName) {
		if (groupName != null && groupName.equalsIgnoreCase(name.get()))
			return this;
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUStyleGroup) {
				JetUStyleGroup g = ((JetUStyleGroup) children.elementAt(i)).getGroupByName(groupName);
				if (g != null)
					return g;
			}
		return null;
	}

	/** Adds the names of this group and of its sub-groups to the list; gives the list. */
	public Vector getAllGroupNames(Vector list) {
		list.add(name.get());
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUStyleGroup)
				((JetUStyleGroup) children.elementAt(i)).getAllGroupNames(list);
		return list;
	}

	/** The names of the styles of the group for objects of the given type. */
	public Vector getStyleNameByType(int objectType) {
		throw new UnsupportedOperationException("not written yet");
	}
}
