package util;

/**
 * A node of a tree: its children stand in nodes[0..length), in order.
 */
public class Node {
	protected Node[] nodes;
	protected int length;
	protected Node parent;

	public Node() {
	}

	/** Adds child as the last child and makes this its parent. */
	public void add(Node child) {
		if (nodes == null)
			nodes = new Node[4];
		else if (length == nodes.length) {
			Node[] n = new Node[length * 2];
			System.arraycopy(nodes, 0, n, 0, length);
			nodes = n;
		}
		nodes[length++] = child;
		child.parent = this;
	}

	public Node getNode(int index) {
		if (index < 0 || index >= length)
			throw new ArrayIndexOutOfBoundsException(index);
		return nodes[index];
	}

	public int getNodeCount() {
		return length;
	}

	/** The children, in a new array. */
	public Node[] getNodes() {
		Node[] r = new Node[length];
		if (length > 0)
			System.arraycopy(nodes, 0, r, 0, length);
		return r;
	}

	public Node getParent() {
		return parent;
	}

	/** Removes child; the children after it move up. */
	public void remove(Node child) {
		for (int i = 0; i < length; i++) {
			if (nodes[i] == child) {
				System.arraycopy(nodes, i + 1, nodes, i, length - i - 1);
				nodes[--length] = null;
				child.parent = null;
				return;
			}
		}
	}

	/** Removes every child. */
	public void removeAll() {
		for (int i = 0; i < length; i++) {
			nodes[i].parent = null;
			nodes[i] = null;
		}
		length = 0;
	}
}
