package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jet.formula.ParamDesc;

/** The parameter page lists the levels of a cascading parameter together, top level first. */
class ParamDescToolSortTest {

	private static ParamDesc param(String name) {
		return new ParamDesc(name, "String", name + "?", null, null, null, 0, -1);
	}

	private static ParamDesc level(String name, String prev, String next) {
		ParamDesc p = param(name);
		p.setIsCascading(true);
		p.setCascadingInfo("geo", prev, next, true);
		return p;
	}

	@Test
	void cascadingLevelsFollowEachOther() {
		ParamDesc year = param("pYear");
		ParamDesc amount = param("pAmount");
		ParamDesc country = level("pCountry", "", "pState");
		ParamDesc state = level("pState", "pCountry", "pCity");
		ParamDesc city = level("pCity", "pState", null);

		List in = new ArrayList(Arrays.asList(year, city, amount, state, country));
		List out = ParamDescTool.getSortParameters(in, Locale.US);
		assertEquals(Arrays.asList(year, country, state, city, amount), out);
		assertEquals(null, ParamDescTool.getSortParameters(null, Locale.US));

		// the levels referred to by a level are those below it
		assertEquals(Arrays.asList(state, city), ParamDescTool.getReferedBy(country, ParamDescTool.getRptUsedParams(in)));
	}

	@Test
	void aLevelWhosePreviousLevelIsNotInTheListStartsItsChain() {
		// the report uses pState and pCity of the chain, not pCountry
		ParamDesc year = param("pYear");
		ParamDesc state = level("pState", "pCountry", "pCity");
		ParamDesc city = level("pCity", "pState", null);
		List out = ParamDescTool.getSortParameters(new ArrayList(Arrays.asList(city, year, state)), Locale.US);
		assertEquals(Arrays.asList(state, city, year), out);
	}

	@Test
	void aDecimalParameterIsListedWithTheDecimalSqlType() throws Exception {
		// op 175 lists a parameter of the catalog's type Decimal (CatalogAPI.DECIMAL) as DECIMAL, not as text
		ParamDesc rate = new ParamDesc("pRate", "Decimal", "Rate?", null, null, null, 0, -1);
		assertEquals(java.sql.Types.DECIMAL, DToolkit.convertParamDesc(rate).toJSONObject().getJSONObject("param").getInt("sqltype"));
	}
}
