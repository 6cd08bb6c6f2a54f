/*
 * Converts a two-column record model to relation metadata and converts that back to column
 * descriptions. Name, type, precision, scale, nullability and the currency flag survive both
 * steps.
 */
package jet.dataengine8.dbbuffer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

import jet.connect.DbColDesc;

/** A record model's columns become a relation's (numbered from 1) and come back unchanged. */
class MetaDataToolTest {

	@Test
	void columnsGoToARelationAndBack() throws Exception {
		// The trailing boolean is the one difference from the City column, and the currency checks
		// below expect true on both sides.
		DbColDesc amount = new DbColDesc("Amount", Types.DECIMAL, 12, 2, 0, true);
		RecordModel model = new RecordModel(new DbColDesc[] { new DbColDesc("City", Types.VARCHAR, 20, 0, 1), amount });
		JRelationMetaData rel = MetaDataTool.convert2RelationMetaData(model);
		assertEquals(2, rel.getColumnCount());
		// "amount" matches "Amount" regardless of case and gives the 1-based position 2.
		assertEquals(2, rel.findColumn("amount"));
		assertEquals(Types.DECIMAL, rel.getColumnType(2));
		assertTrue(rel.isCurrency(2));

		DbColDesc[] back = MetaDataTool.getCols(rel);
		assertEquals("City", back[0].getColName());
		assertEquals(20, back[0].getPrecision());
		assertEquals(1, back[0].getNullable());
		assertEquals(2, back[1].getScale());
		assertTrue(back[1].isCurrency());
	}
}
