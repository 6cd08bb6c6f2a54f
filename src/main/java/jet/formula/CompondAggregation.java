package jet.formula;

/**
 * An aggregation computed from other aggregations.
 */
public class CompondAggregation extends Aggregation {

	protected Aggregation[] usedAggs = new Aggregation[0];

	public CompondAggregation() {
	}

	/** The aggregations this one is computed from. */
	public Aggregation[] getUsedAggs() {
		return usedAggs;
	}
}
