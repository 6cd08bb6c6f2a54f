package jet.connect.jdbms;

import jet.connect.DbValue;

/**
 * A cursor over the records of a query result.
 */
public interface JResultSet {

	/** Moves to the next record; gives its index, or -1 when there is none. */
	int nextRecord();

	/** The values of the current record. */
	DbValue[] getValueArray();
}
