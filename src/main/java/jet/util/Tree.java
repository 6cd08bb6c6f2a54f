package jet.util;

import java.util.Vector;

/**
 * A node of a tree holding an object, with its child nodes in order.
 */
public class Tree implements Containable {
	private Object object;
	private Tree parent;
	private Vector children = new Vector();

	public Tree() {
	}

	public Tree(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Tree getParent() {
		return parent;
	}

	/** The child nodes, in order. */
	public Vector getChildren() {
		return children;
	}

	/** Adds child as the last child node. */
	public void add(Tree child) {
		child.parent = this;
		children.addElement(child);
	}
}
