package jet.webreport.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import jet.webreport.beans.FieldValue;

/** The values of a column of the web report are given in the order they were added. */
class ValuesInfoImplTest {

	/** The values an iterator was taken for stay there when the info itself is collected. */
	@Test
	void theValuesTakenStayWholeWhenTheInfoIsCollected() throws Throwable {
		ValuesInfoImpl info = new ValuesInfoImpl();
		FieldValue first = new FieldValue();
		FieldValue second = new FieldValue();
		info.addValue(first);
		info.addValue(second);
		Iterator values = info.getAllValues();
		assertSame(first, values.next());
		info.finalize();
		assertSame(second, values.next());
		assertFalse(values.hasNext());
	}
}
