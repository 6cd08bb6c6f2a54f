package jet.rptservice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import jet.connect.DbTimestamp;

/** The query helpers used when the report server builds a data description. */
class DataToolsTest {

	@Test
	void twoFiltersAreJoinedWithAnd() {
		assertEquals("(a=1 or b=2) and (c=3)", DataTools.getAndWhereString("a=1 or b=2", "c=3"));
	}

	@Test
	void timestampValueIsWrittenInTheFixedPattern() {
		Timestamp t = Timestamp.valueOf("2024-03-05 07:08:09");
		assertEquals("2024-03-05 07:08:09", DataTools.parseValueToString(new DbTimestamp(t)));
	}
}
