package jet.api;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A parameter definition is checked before the catalog takes it: value syntax, types and limits. */
class CatalogAPICheckParamTest {

	private final CatalogAPI api = new CatalogAPI();

	private static ParameterInfo param(String type, String... values) {
		ParameterInfo info = new ParameterInfo("pRegion", "", values, "Region?");
		info.setType(type);
		return info;
	}

	@Test
	void parametersTypeTakesOnlyListsOfParameterReferences() {
		assertTrue(api.checkParam(param("Parameters", "@pCity", "@pCity, @pYear,@pMonth")));
		assertNull(api.getError());

		assertFalse(api.checkParam(param("Parameters", "@pCity,pYear", "@pCity@pYear", "pCity", "@")));
		String error = api.getError();
		// every bad value is named in the one message, the good ones are not
		for (String bad : new String[] { "@pCity,pYear", "@pCity@pYear", "value: pCity,", "value: @," })
			assertTrue(error.contains(bad), error);
	}

	@Test
	void valuesAndLimitsMustParseAsTheType() {
		ParameterInfo years = param("Integer", "2024", "2025");
		years.setOperator(ParameterInfo.BETWEEN);
		years.setLimit("2000", ParameterInfo.MIN);
		years.setLimit("2030", ParameterInfo.MAX);
		assertTrue(api.checkParam(years));

		years.setLimit("soon", ParameterInfo.MAX);
		assertFalse(api.checkParam(years));
		// limits only count with the BETWEEN operator
		years.setOperator(0);
		assertTrue(api.checkParam(years));

		assertFalse(api.checkParam(param("Integer", "2024", "next year")));
	}
}
