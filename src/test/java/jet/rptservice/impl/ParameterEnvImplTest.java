/*
 * Tests ParameterEnvImpl.paramValueChanged in a minimal environment. An anonymous subclass empties
 * init, serves the parameter buffer for both forms of getAllParameters and returns null from
 * processParametersTypeParams, and a RuntimeEnv proxy answers every call with null. City imports
 * Country and both are on the current form. A new City value is stored on its descriptor, and the
 * call returns both form parameters in form order.
 */
package jet.rptservice.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.formula.ParamDesc;
import jet.rptservice.api.RuntimeEnv;
import jet.util.ParameterValueDesc;

/** A parameter environment answers a changed value with the parameters to show again. */
class ParameterEnvImplTest {

	@Test
	void aChangedValueOfACascadingParameterGivesTheParametersOfTheForm() throws Exception {
		ParamDesc country = new ParamDesc("Country", "String", "Country?", null, null, null, 0, -1);
		ParamDesc city = new ParamDesc("City", "String", "City?", null, null, null, 0, -1);
		city.getImportParams().add("Country");
		ParameterEnvImpl env = new ParameterEnvImpl() {
			protected void init() {
			}

			public Hashtable getAllParameters() {
				return paramBuff;
			}

			public Hashtable getAllParameters(boolean firstLevel) {
				return paramBuff;
			}

			protected ParamDesc[] processParametersTypeParams(String name, ParameterValueDesc value) {
				return null;
			}
		};
		env.runtimeEnv = (RuntimeEnv) Proxy.newProxyInstance(RuntimeEnv.class.getClassLoader(),
				new Class<?>[] { RuntimeEnv.class }, (p, m, a) -> null);
		// The buffer is keyed by upper-cased names, while the call below passes the declared
		// spelling "City".
		env.paramBuff = new Hashtable<String, ParamDesc>();
		env.paramBuff.put("COUNTRY", country);
		env.paramBuff.put("CITY", city);
		env.curParams = new Vector<ParamDesc>(List.of(country, city));

		assertArrayEquals(new ParamDesc[] { country, city }, env.paramValueChanged("City", "Paris"));
		assertEquals("Paris", city.getStrValue());
	}
}
