package jet.formula;

import java.util.Vector;

/**
 * Describes an aggregation a formula refers to: its function, field and group.
 */
public class AggDesc implements java.io.Serializable, Cloneable {

	/** Separates the levels of a full group name. */
	public static final String delim = "_&_";

	/** The group of the aggregation. */
	public String groupname;
	/** The index of the aggregation among those computed. */
	public int calIndex = -1;
	/** The aggregations a compound aggregation is made of (AggDesc). */
	public Vector descs = new Vector();
	protected String fullGroupName;
	protected boolean dynamicSummary;
	protected int sumSqlType;

	public AggDesc() {
	}

	/** A copy of the descriptor (descs shared). */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String getFullGroupName() {
		return fullGroupName;
	}

	public boolean isDynamicSummary() {
		return dynamicSummary;
	}

	public void setSumSqlType(int sqlType) {
		sumSqlType = sqlType;
	}

	/** The field the aggregation is computed on. */
	public String fieldname;
	/** True when the aggregation is computed on a formula. */
	public boolean onFml;
	/** The pass the aggregation is computed in. */
	public int pass;
}
