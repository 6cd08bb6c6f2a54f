package jet.crosstab;

/**
 * A header cell of a crosstab: the value of its node, or the total of its node.
 */
public class CTHdrCell {

	private CTNode node;
	private boolean type;
	private Object value;

	/** type is true for a value cell, false for a total cell. */
	CTHdrCell(CTNode node, boolean type, Object value) {
		this.node = node;
		this.type = type;
		this.value = value;
	}

	/** True for a value cell, false for a total cell. */
	public boolean getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public CTNode getNode() {
		return node;
	}
}
