package jet.connect;

import jet.dataengine.api.DSException;
import jet.dataengine.api.group.GroupInfo;

/**
 * The group structure of a record buffer: leaf groups, each with the values of its group columns
 * and of its parent groups.
 */
public interface Groupable {

	/** Copies the values of leaf group i and all its parents into the record. */
	void getValues(int i, Record r);

	/** Copies the group values of the record's leaf group, found by its record index. */
	void getValuesByRecordNumber(Record r);

	/** The number of leaf groups. */
	int size();

	/** The values of the first level_I group levels of leaf group i. */
	DbValue[] peekGroupValues(int i, int level_I) throws DSException;

	/** The record locations of the first level_I group levels of leaf group i. */
	int[][] peekGroupLocation(int i, int level_I) throws DSException;

	/** The names of the first level_I group levels of leaf group i. */
	String[] peekGroupNames(int i, int level_I) throws DSException;

	/** The group information of the first level_I group levels of leaf group i. */
	GroupInfo[] peekGroupInfo(int i, int level_I) throws DSException;
}
