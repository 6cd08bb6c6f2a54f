package jet.universe;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * The base of every node of a catalog tree (data sources, their entities, styles, business
 * logic nodes). A node holds its children in order.
 */
public class JetUTreeNode extends JetObject implements JetContainable {

	protected Vector children = new Vector();

	public JetUTreeNode() {
		super();
	}

	public Vector getChildren() {
		return children;
	}

	/** Adds the child at the end. */
	public JetObject add(JetObject child) {
		return add(child, -1);
	}

	/** Inserts the child at the index; an index out of range adds it at the end; a child it holds already stays, once. */
	public JetObject add(JetObject child, int index) {
		if (child == null || children.contains(child))
			return child;
		if (index < 0 || index >= children.size())
			children.addElement(child);
		else
			children.insertElementAt(child, index);
		child.setParent(this);
		return child;
	}

	public JetObject remove(JetObject child) {
		if (children.removeElement(child) && child.getParent() == this)
			child.setParent(null);
		return child;
	}

	/** Removes every child. */
	public void removeall() {
		for (int i = 0; i < children.size(); i++) {
			JetObject child = (JetObject) children.elementAt(i);
			if (child.getParent() == this)
				child.setParent(null);
		}
		children.removeAllElements();
	}

	/** The description of the node; a node that keeps none returns null. */
	public String getDesc() {
		return null;
	}

	/** Sets the description of the node; a node that keeps none ignores it. */
	public void setDesc(String strDesc) {
	}

	public void broadcast(JetObject obj, int op) {
	}

	/** Called once a new node has been made and added to its catalog; does nothing here. */
	public void InitAfterCreate() {
	}

	/** Called once the node has been read from a catalog file; does nothing here. */
	public void InitAfterLoad() {
	}
}
