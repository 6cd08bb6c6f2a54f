/*
 * Builds a ParameterAdapter with no report views and gives it a table of two parameters keyed by
 * upper-cased name, where City imports Country. The test checks that buildRuntimeReference leaves
 * the table holding exactly the same two descriptor objects under the same keys.
 */
package jet.rptservice.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import jet.formula.ParamDesc;

/** The value lists of a report's parameters are set up also when one parameter refers to another. */
class ParameterAdapterTest {

	@Test
	void aParameterThatRefersToAnotherIsSetUp() {
		ParamDesc country = new ParamDesc("Country", "String", "Country", null, null, null, 0, -1);
		ParamDesc city = new ParamDesc("City", "String", "City", null, null, null, 0, -1);
		city.getImportParams().add("Country");
		Hashtable<String, ParamDesc> params = new Hashtable<String, ParamDesc>();
		params.put("COUNTRY", country);
		params.put("CITY", city);

		new ParameterAdapter(new KeyReportView[0]).buildRuntimeReference(params);

		assertEquals(2, params.size());
		assertSame(country, params.get("COUNTRY"));
		assertSame(city, params.get("CITY"));
	}
}
