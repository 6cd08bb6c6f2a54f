package jet.dataengine8.dbbuffer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/** A convertor copies a record into a record of another model, column by column name. */
class RecordConvertorTest {

	@Test
	void valuesFollowTheirColumnsIntoTheOtherModel() {
		DbColDesc region = new DbColDesc("Region", Types.VARCHAR, 10, 0, 1);
		DbColDesc city = new DbColDesc("City", Types.VARCHAR, 10, 0, 1);
		RecordImpl row = new RecordImpl(new RecordModel(new DbColDesc[] { region, city }));
		// as ParameterCRDFactory makes a level's record: value, display, then the child offset
		RecordModelInfo level = new RecordModelInfo(new DbColDesc[] { city, region, new DbColDesc("", 4, 0, 0, 2) });
		RecordImplCompareAble sub = new RecordImplCompareAble(level);
		((DbInteger) sub.getCell(2)).set(99);
		RecordConvertor conv = new RecordConvertor(row.getRecordModel(), new RecordModel(level));

		((DbChar) row.getCell(0)).set("West");
		((DbChar) row.getCell(1)).set("Reno");
		conv.Refresh(row, sub);
		assertEquals("Reno", sub.getCell(0).toString());
		assertEquals("West", sub.getCell(1).toString());
		assertEquals(99, ((DbInteger) sub.getCell(2)).get());
	}
}
