package jet.report;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * A report object that holds child objects, in order.
 */
public class JetRptContainer extends JetRptObject implements JetContainable {
	private Vector<JetObject> children = new Vector<JetObject>();

	public Vector getChildren() {
		return children;
	}

	public JetObject add(JetObject child) {
		return add(child, -1);
	}

	/**
	 * Adds child at index (-1 appends), taking it out of its former container first.
	 */
	public JetObject add(JetObject child, int index) {
		if (child.getParent() != null)
			child.getParent().remove(child);
		if (index < 0 || index > children.size())
			children.addElement(child);
		else
			children.insertElementAt(child, index);
		child.setParent(this);
		broadcast(child, ADDED);
		return child;
	}

	public JetObject remove(JetObject child) {
		if (children.contains(child)) {
			children.removeElement(child);
			child.setParent(null);
			broadcast(child, REMOVED);
		}
		return child;
	}

	/** Operation told to broadcast when a child is added. */
	private static final int ADDED = 1;
	/** Operation told to broadcast when a child is removed. */
	private static final int REMOVED = 2;

	/** Told of each child added or removed; a container that keeps caches of its children overrides it. */
	public void broadcast(JetObject obj, int op) {
	}

	/** The first child that is an instance of cls, or null. */
	protected Object firstChild(Class<?> cls) {
		for (Object o : children)
			if (cls.isInstance(o))
				return o;
		return null;
	}

	/** The children that are instances of cls, in order. */
	protected Vector childrenOf(Class<?> cls) {
		Vector ret = new Vector();
		for (Object o : children)
			if (cls.isInstance(o))
				ret.add(o);
		return ret;
	}
}
