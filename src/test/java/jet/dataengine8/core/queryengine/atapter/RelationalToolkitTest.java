/*
 * Copies a record's cells into a SimpleTuple with RelationalToolkit.refreshRecord2Tuple. The
 * tuple's metadata is converted from the record's model by MetaDataTool. The test checks text,
 * integer, decimal and date columns and an unset cell. A second refresh into the same tuple shows
 * it can be reused as the record changes.
 */
package jet.dataengine8.core.queryengine.atapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbInteger;
import jet.dataengine8.core.queryengine.impl.SimpleTuple;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;

/** A record's values go into a tuple of the same columns, as the constant formula engine copies them. */
class RelationalToolkitTest {

	@Test
	void recordValuesBecomeTheTuplesValues() throws Exception {
		RecordModel model = new RecordModel(new DbColDesc[] { new DbColDesc("Title", Types.VARCHAR, 20, 0, 1),
				new DbColDesc("Year", Types.INTEGER, 10, 0, 1), new DbColDesc("Rate", Types.DECIMAL, 10, 2, 1),
				new DbColDesc("Day", Types.DATE, 10, 0, 1), new DbColDesc("Note", Types.VARCHAR, 20, 0, 1) });
		// The tuple's metadata comes from the same model, so its columns line up with the record's
		// cells.
		JRelationMetaData meta = MetaDataTool.convert2RelationMetaData(model);
		RecordImpl record = new RecordImpl(model);
		((DbChar) record.getCell(0)).set("Sales");
		((DbInteger) record.getCell(1)).set(2026);
		((DbDecimal) record.getCell(2)).set(new BigDecimal("1.25"));
		((DbDate) record.getCell(3)).set(1894233600000L);

		SimpleTuple tuple = new SimpleTuple(meta);
		new RelationalToolkit().refreshRecord2Tuple(meta, record, tuple);
		// Tuple columns are 1-based: record cell 0 is tuple column 1.
		assertEquals("Sales", tuple.getString(1));
		assertEquals(2026, tuple.getInt(2));
		assertEquals(new BigDecimal("1.25"), tuple.getBigDecimal(3));
		assertEquals(1894233600000L, tuple.getDate(4).getTime());
		// The Note cell was never set, so the tuple holds null.
		assertTrue(tuple.isNull(5));

		((DbInteger) record.getCell(1)).set(2027);
		// Refreshing the same tuple again replaces the changed Year and keeps the other columns as
		// before.
		new RelationalToolkit().refreshRecord2Tuple(meta, record, tuple);
		assertEquals(2027, tuple.getInt(2));
		assertEquals("Sales", tuple.getString(1));
	}
}
