package jet.webreport.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.webreport.beans.Parameter;

/** The parameters of a report are listed for the parameter page in the order the page asks them. */
class ParametersInfoImplTest {

	private static Parameter param(String name, String chain, String previous, String next) {
		Parameter p = new Parameter(name);
		if (chain != null)
			p.setCascadingInfo(chain, previous, next);
		return p;
	}

	/** The levels of a cascading chain follow one another from the first level on, whatever order they came in. */
	@Test
	void cascadingLevelsAreAskedInTheirOrder() {
		ParametersInfoImpl info = new ParametersInfoImpl();
		Parameter city = param("pCity", "geo", "pState", "");
		Parameter year = param("pYear", null, null, null);
		Parameter state = param("pState", "geo", "pCountry", "pCity");
		Parameter country = param("pCountry", "geo", "", "pState");
		info.addParameter(city);
		info.addParameter(year);
		info.addParameter(state);
		info.addParameter(country);
		info.sortNames();
		assertArrayEquals(new String[] { "pCountry", "pState", "pCity", "pYear" }, info.getParameterNames());
		assertTrue(country.isFirst());
	}
}
