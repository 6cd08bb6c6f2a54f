/*
 * Builds a two-column buffer of region and amount, a root GroupModel and a LeafGroupModel on
 * REGION below it. The leaf gets a group filter made by RecAggregation.mapCode. GroupImpl then
 * builds the group tree over the buffer. The test checks that when the filter removes every
 * region, the root reports size 0 and no records, though the buffer holds three.
 */
package jet.dataengine.groupengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.formula.RecAggregation;
import jet.util.DbValueComparer;

/** A group tree over the records of a buffer, cut by the group filter of its models. */
class GroupImplTest {

	/** The group filter keeps the regions with a sale over 1000: none, so the root holds no record. */
	@Test
	void aGroupWhoseSubgroupsAreAllFilteredOutHoldsNoRecords() throws Exception {
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("REGION", Types.VARCHAR, 10, 0, 1), new DbColDesc("AMOUNT", Types.INTEGER, 10, 0, 1) }), 0, 0);
		// One record is filled and added for each row.
		JRecord rec = buffer.createCursor().createRecord();
		String[] regions = { "West", "East", "West" };
		int[] amounts = { 250, 100, 300 };
		for (int i = 0; i < regions.length; i++) {
			((DbChar) rec.getCell(0)).set(regions[i]);
			((DbInteger) rec.getCell(1)).set(amounts[i]);
			buffer.addRecord(rec);
		}
		// finish closes the buffer before any group reads it.
		buffer.finish();
		GroupModel all = new GroupModel(null, null, null, 0, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		// The leaf's parent is all, so regions form the level below the root.
		LeafGroupModel region = new LeafGroupModel(new DbColDesc("REGION", Types.VARCHAR, 10, 0, 2), null, all, 1, -1,
				GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		DbValueComparer over1000 = new DbValueComparer();
		over1000.columnName = "AMOUNT";
		over1000.operator = 1;
		over1000.value = new DbInteger(1000);
		Vector filter = new Vector();
		// Only the first code of the RecSatisfy mapping is used as the filter.
		filter.add(RecAggregation.mapCode("RecSatisfy", "AMOUNT", "REGION", true, over1000, true, false)[0]);
		region.setGroupFilter(filter, new Vector());

		GroupImpl root = new GroupImpl(all, buffer, null, null);
		// No amount reaches 1000 (250, 100 and 300), so West and East are both filtered out.
		assertEquals(0, root.size());
		assertEquals(0, root.allRecords().length);
	}
}
