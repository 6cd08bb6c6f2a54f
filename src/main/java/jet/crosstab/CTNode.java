package jet.crosstab;

import java.util.Vector;

import jet.connect.DbValue;

/**
 * A node of a header tree of a crosstab.
 */
public class CTNode {

	CTNode parent;
	int layer;
	DbValue value;
	DbValue sortValue;
	Vector children = new Vector();
	Object[] bindValues;

	/** The depth of the node in its tree; the root is at 0. */
	public int getLayer() {
		return layer;
	}

	public Object[] getColBindValues() {
		return bindValues;
	}

	/** The child of the header value value, or null. */
	CTNode child(DbValue value) {
		for (int i = 0; i < children.size(); i++) {
			CTNode c = (CTNode) children.get(i);
			if (c.value == null ? value == null : value != null && c.value.compareTo(value) == 0)
				return c;
		}
		return null;
	}
}
