/*
 * Builds a ParameterFormCurEngineEnvImpl with no catalog, on an empty JetRptReportSet, a
 * RuntimeEnv proxy that returns null for every call, and a one-entry vector of parameters. The
 * test then checks that getAllParameters returns exactly that parameter. The licence helper is
 * passed before each test and reset after it.
 */
package jet.rptservice.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RuntimeEnv;

/** A parameter form of the current engine gives the parameters set on the engine. */
class ParameterFormCurEngineEnvImplTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aReportWithoutCatalogGivesTheParametersSetOnTheEngine() throws Exception {
		ParamDesc country = new ParamDesc("Country", "String", "Country?", null, null, null, 0, -1);
		RuntimeEnv runenv = (RuntimeEnv) Proxy.newProxyInstance(RuntimeEnv.class.getClassLoader(),
				new Class<?>[] { RuntimeEnv.class }, (p, m, a) -> null);
		// Every argument except the report set, the runtime env and the parameter vector is null.
		ParameterFormCurEngineEnvImpl env = new ParameterFormCurEngineEnvImpl(null, new JetRptReportSet(), runenv,
				null, null, new Vector<ParamDesc>(List.of(country)), null, null);

		assertArrayEquals(new ParamDesc[] { country }, env.getAllParameters());
	}
}
