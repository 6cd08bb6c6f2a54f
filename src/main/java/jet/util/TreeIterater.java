package jet.util;

import java.util.Vector;

/**
 * Walks a tree depth first and gives its nodes one by one from next(), then null when the walk
 * is over. Nodes whose children are listed are Containable.
 * <p>
 * posterityFirst false gives each node before its children; skipBranch() then leaves out the
 * children of the node that next() gave last. posterityFirst true gives the children of each node
 * before the node itself. The root is given too (first, or last with posterityFirst), unless
 * withRoot is false: then only its descendants come.
 */
public class TreeIterater {
	private Object root;
	private boolean posterityFirst;
	private boolean withRoot = true;
	/** Children lists and positions of the branches being walked. */
	private Vector lists = new Vector();
	private IntVector positions = new IntVector();
	/** With posterityFirst: the whole walk and the level of each node, made at the first next(). */
	private Vector post;
	private IntVector postLevels;
	private int postPos;
	private Object last;
	private boolean started;
	private boolean skip;
	private int level;

	public TreeIterater() {
	}

	public TreeIterater(Object root, boolean posterityFirst) {
		reset(root, posterityFirst);
	}

	public TreeIterater(Object root, boolean posterityFirst, boolean withRoot) {
		reset(root, posterityFirst, withRoot);
	}

	/** Starts the walk again at root; the root is given. */
	public void reset(Object root, boolean posterityFirst) {
		reset(root, posterityFirst, true);
	}

	/** Starts the walk again at root; withRoot false leaves the root itself out. */
	public void reset(Object root, boolean posterityFirst, boolean withRoot) {
		this.root = root;
		this.posterityFirst = posterityFirst;
		this.withRoot = withRoot;
		reset();
	}

	/** Starts the walk again at the same root. */
	public void reset() {
		lists.removeAllElements();
		positions.removeAllElements();
		post = null;
		postLevels = null;
		postPos = 0;
		last = null;
		started = false;
		skip = false;
		level = 0;
	}

	/** Leaves out the children of the node that next() gave last (parents first only). */
	public void skipBranch() {
		skip = true;
	}

	/** The depth of the node that next() gave last; the root is at level 0. */
	public int getLevel() {
		return level;
	}

	public boolean hasNext() {
		if (posterityFirst) {
			startPost();
			return postPos < post.size();
		}
		if (!started)
			return root != null && (withRoot || hasChildren(root));
		if (!skip && hasChildren(last))
			return true;
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (positions.elementAt(i) + 1 < ((Vector) lists.elementAt(i)).size())
				return true;
		}
		return false;
	}

	public Object next() {
		if (posterityFirst) {
			startPost();
			if (postPos >= post.size())
				return last = null;
			level = postLevels.elementAt(postPos);
			return last = post.elementAt(postPos++);
		}
		if (!started) {
			started = true;
			last = root;
			level = 0;
			skip = false;
			if (withRoot)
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

	private static boolean hasChildren(Object o) {
		if (!(o instanceof Containable))
			return false;
		Vector children = ((Containable) o).getChildren();
		return children != null && children.size() > 0;
	}

	private void startPost() {
		if (post != null)
			return;
		post = new Vector();
		postLevels = new IntVector();
		if (root != null)
			addPost(root, 0, withRoot);
	}

	/** Adds the children of o, each after its own children, then o itself if self. */
	private void addPost(Object o, int depth, boolean self) {
		if (o instanceof Containable) {
			Vector children = ((Containable) o).getChildren();
			for (int i = 0; children != null && i < children.size(); i++)
				addPost(children.elementAt(i), depth + 1, true);
		}
		if (self) {
			post.addElement(o);
			postLevels.addElement(depth);
		}
	}
}
