/*
 * Feeds integer Amount records to a JCTAggregater that holds Sum and Count aggregations, then
 * checks the results array. The array has one slot per addAggs call, in call order, with null for
 * a null group. An aggregation added twice is computed once, and a clone keeps its own totals.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Types;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.formula.Aggregation;
import jet.util.DbValueable;

/** A crosstab cell's summaries: each distinct aggregation runs once, results come in call order. */
class JCTAggregaterTest {

	/**
	 * Builds a one-column record that maps Amount to an integer value, stored in a Hashtable and
	 * wrapped by RecordWithoutBuffer.
	 */
	private static RecordWithoutBuffer record(int amount) {
		DbInteger v = new DbInteger(new DbColDesc("Amount", Types.INTEGER, 10, 0, 1));
		v.set(amount);
		Hashtable values = new Hashtable();
		values.put("Amount", v);
		return new RecordWithoutBuffer(values);
	}

	/**
	 * Reads a result as a long through its DbValue object.
	 */
	private static long longOf(DbValueable v) {
		return ((Number) ((jet.connect.DbValue) v).getObject()).longValue();
	}

	@Test
	void sharedAggregationsRunOnceAndResultsFollowTheCallOrder() {
		Aggregation sum = Aggregation.mapCode("Sum", "Amount", null, false)[0];
		Aggregation count = Aggregation.mapCode("Count", "Amount", null, false)[0];
		Aggregation sumAgain = sum;

		JCTAggregater agg = new JCTAggregater();
		agg.addAggs(new Aggregation[] {sum});
		// A null array still takes a result slot, and that slot stays null.
		agg.addAggs(null);
		agg.addAggs(new Aggregation[] {count});
		Aggregation[] again = {sumAgain};
		agg.addAggs(again);
		assertSame(sum, again[0]);
		assertEquals(0, sum.getAggDesc().calIndex);
		// Sum keeps calc index 0 and Count gets 1, so the repeated Sum is not registered as a new
		// aggregation.
		assertEquals(1, count.getAggDesc().calIndex);

		agg.aggregate(record(10));
		agg.aggregate(record(20));
		DbValueable[] results = agg.getResults();
		assertEquals(4, results.length);
		// Records of 10 and 20 give a Sum of 30 and a Count of 2, and slot 3 shows 30 again from
		// the shared Sum.
		assertEquals(30, longOf(results[0]));
		assertNull(results[1]);
		assertEquals(2, longOf(results[2]));
		assertEquals(30, longOf(results[3]));
	}

	@Test
	void aCloneAggregatesOnItsOwn() {
		Aggregation sum = Aggregation.mapCode("Sum", "Amount", null, false)[0];
		JCTAggregater agg = new JCTAggregater();
		agg.addAggs(new Aggregation[] {sum});
		agg.aggregate(record(5));

		// After the clone, the 7 goes only to the copy: the original keeps 5, and the copy holds 5
		// plus 7, which is 12.
		JCTAggregater copy = (JCTAggregater) agg.clone();
		copy.aggregate(record(7));
		assertEquals(5, longOf(agg.getResults()[0]));
		assertEquals(12, longOf(copy.getResults()[0]));
	}
}
