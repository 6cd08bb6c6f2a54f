package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jet.formula.ParamDesc;
import jet.server.api.RptServerException;

/** The server checks a value typed for a report parameter before the report runs. */
class JRParamInfoTest {

	@Test
	void aValueThatIsNoNumberIsRefusedForAMultipleValueNumberParameter() throws Exception {
		ParamDesc desc = new ParamDesc("pIds", "Integer", "Ids?", null, null, null, 0, -1, 0, null, null, null,
				null, false, false, true, false);
		desc.setWhenOutOfRange(3);
		JRParamInfo info = new JRParamInfo(desc);

		info.check("12");
		assertThrows(RptServerException.class, () -> info.check("abc"));
	}
}
