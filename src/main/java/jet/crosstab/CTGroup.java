package jet.crosstab;

import jet.connect.DbValue;

/**
 * A cell group of a crosstab: the aggregate values of one x node and one y node, one slot per
 * aggregate field.
 */
public class CTGroup {

	private Object[] vals = new Object[0];
	private CTNode xnode;
	private CTNode ynode;
	CTAggregater aggregater;

	CTGroup(CTNode xnode, CTNode ynode, CTAggregater aggregater) {
		this.xnode = xnode;
		this.ynode = ynode;
		this.aggregater = aggregater;
	}

	/** The value of aggregate slot i, or null when the slot holds none. */
	public Object valAt(int i) {
		return i >= 0 && i < vals.length ? vals[i] : null;
	}

	public CTNode xnode() {
		return xnode;
	}

	public CTNode ynode() {
		return ynode;
	}

	/** Puts dbValue into aggregate slot i1, making room for it. */
	public void setValAt(DbValue dbValue, int i1) {
		if (i1 >= vals.length) {
			Object[] grown = new Object[i1 + 1];
			System.arraycopy(vals, 0, grown, 0, vals.length);
			vals = grown;
		}
		vals[i1] = dbValue;
	}
}
