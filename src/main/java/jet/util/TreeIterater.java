package jet.util;

import java.util.Vector;

/**
 * Walks a tree depth first, parents before their children: next() gives the root, then each
 * node of its children's branches in order, and null when the walk is over. Nodes whose
 * children are listed are Containable; skipBranch() leaves out the children of the node that
 * next() gave last.
 * <p>
 * The flags given with the root are kept with it; the walk itself is the same for each.
 */
public class TreeIterater {
	private Object root;
	private boolean flag;
	private boolean flag2;
	/** Children lists and positions of the branches being walked. */
	private Vector lists = new Vector();
	private IntVector positions = new IntVector();
	private Object last;
	private boolean started;
	private boolean skip;
	private int level;

	public TreeIterater() {
	}

	public TreeIterater(Object root, boolean flag) {
		reset(root, flag);
	}

	public TreeIterater(Object root, boolean flag, boolean flag2) {
		reset(root, flag);
		this.flag2 = flag2;
	}

	/** Starts the walk again at root. */
	public void reset(Object root, boolean flag) {
		this.root = root;
		this.flag = flag;
		reset();
	}

	/** Starts the walk again at root, with both flags. */
	public void reset(Object root, boolean flag, boolean flag2) {
		reset(root, flag);
		this.flag2 = flag2;
	}

	/** Starts the walk again at the same root. */
	public void reset() {
		lists.removeAllElements();
		positions.removeAllElements();
		last = null;
		started = false;
		skip = false;
		level = 0;
	}

	/** Leaves out the children of the node that next() gave last. */
	public void skipBranch() {
		skip = true;
	}

	/** The depth of the node that next() gave last; the root is at level 0. */
	public int getLevel() {
		return level;
	}

	public boolean hasNext() {
		if (!started)
			return root != null;
		if (!skip && last instanceof Containable) {
			Vector children = ((Containable) last).getChildren();
			if (children != null && children.size() > 0)
				return true;
		}
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (positions.elementAt(i) + 1 < ((Vector) lists.elementAt(i)).size())
				return true;
		}
		return false;
	}

	public Object next() {
		if (!started) {
			started = true;
			last = root;
			level = 0;
			skip = false;
			return last;
		}
		if (last == null)
			return null;
		if (!skip && last instanceof Containable) {
			Vector children = ((Containable) last).getChildren();
			if (children != null && children.size() > 0) {
				lists.addElement(children);
				positions.addElement(0);
				level = lists.size();
				skip = false;
				return last = children.elementAt(0);
			}
		}
		skip = false;
		while (lists.size() > 0) {
			int top = lists.size() - 1;
			Vector list = (Vector) lists.elementAt(top);
			int pos = positions.elementAt(top) + 1;
			if (pos < list.size()) {
				positions.setElementAt(pos, top);
				level = lists.size();
				return last = list.elementAt(pos);
			}
			lists.removeElementAt(top);
			positions.removeElementAt(top);
		}
		level = 0;
		return last = null;
	}
}
