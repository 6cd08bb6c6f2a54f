package jet.crosstab;

import jet.util.DbRecordable;
import jet.util.DbValueable;

/**
 * The aggregations of the measures of a crosstab: a clone is taken for each cell, fed the cell's
 * records, and read back one result a measure.
 */
public interface CTAggregater {

	void aggregate(DbRecordable rec);

	DbValueable[] getResults();

	Object clone();
}
