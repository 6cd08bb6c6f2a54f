package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.relational.swap.RelationPool;

/**
 * Relation data that stands in where no record is fetched: the columns of the query, and no rows.
 */
public class FakeRelationData extends RelationPool {

	public FakeRelationData(String s, int i, RelationMetaData relationMetaData) {
		super(s, relationMetaData);
		// what the rows of a fake relation of i > 0 rows would hold is not told by the callers
		if (i != 0)
			throw new UnsupportedOperationException("not written yet");
		appendFinished();
	}
}
