package jet.datastream;

/**
 * A node being read by TOCNodeBuilder, with the number of its children still to come.
 */
public class TOCNodeInfo {

	public int children;

	public TOCNode node;

	public TOCNodeInfo(TOCNode node, int children) {
		this.node = node;
		this.children = children;
	}

	/** Attaches the completed child to this node; one child fewer is still to come. */
	public void add(TOCNodeInfo child) {
		node.add(child.node);
		children--;
	}

}
