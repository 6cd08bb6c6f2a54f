package jet.formula;

import jet.connect.DbValue;
import jet.connect.Record;

/**
 * An aggregate (summary) computation over records: a function of a field, computed record by
 * record.
 */
public class Aggregation implements Cloneable {

	protected AggDesc aggDesc = new AggDesc();

	public Aggregation() {
	}

	/** The aggregations computing the function of the field over the group. */
	public static Aggregation[] mapCode(String function, String field, String groupField, boolean bGlobal) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A copy of the aggregation in its current state; the descriptor is shared. */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public AggDesc getAggDesc() {
		return aggDesc;
	}

	/** Takes the record into the aggregation. */
	public void exec(Record record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The aggregated value. */
	public DbValue getValue() {
		throw new UnsupportedOperationException("not written yet");
	}
}
