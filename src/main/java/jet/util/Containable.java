package jet.util;

import java.util.Vector;

/**
 * A node of a tree whose children can be listed; TreeIterater walks such trees.
 */
public interface Containable {
	/** The children of this node, in order; never null. */
	public Vector getChildren();
}
