/*
 * Checks how ParameterEngineImpl.extractParams turns an action's "jrd_param$" value into a
 * KVMapDef, one step for each form the value can take. A single action is reused and its parameter
 * overwritten between calls, so each assertion depends only on the latest setParameter.
 */
package com.mirevo.web.modules.component.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

/** Report parameter values that come with a web action, as JSON text, a JSON object or a map. */
class ParameterEngineImplExtractTest {

	@Test
	void parameterValuesAreReadFromTheAction() throws Exception {
		ActionParameterImpl a = new ActionParameterImpl("run");
		a.setParameter("jrd_param$", "{\"pRegion\":\"East\",\"pYears\":[2023,2024]}");
		// JSON text is parsed into entries, and arrays stay JSONArray values, so pYears reports
		// two elements.
		KVMapDef kv = ParameterEngineImpl.extractParams(a);
		assertEquals("East", kv.get("pRegion"));
		assertEquals(2, ((JSONArray) kv.get("pYears")).length());

		a.setParameter("jrd_param$", new JSONObject("{\"p\":\"1\"}"));
		assertEquals("1", ParameterEngineImpl.extractParams(a).get("p"));

		KVMapDef given = new KVMapDef();
		a.setParameter("jrd_param$", given);
		// A KVMapDef given directly comes back as the very same instance, which assertSame checks
		// by identity rather than by equal content.
		assertSame(given, ParameterEngineImpl.extractParams(a));

		// An action that never set the parameter yields an empty map, not null and not an error.
		assertTrue(ParameterEngineImpl.extractParams(new ActionParameterImpl("run")).isEmpty());

		// Truncated JSON makes extractParams throw WRException rather than return a partial map.
		a.setParameter("jrd_param$", "{\"p\":");
		WRException e = assertThrows(WRException.class, () -> ParameterEngineImpl.extractParams(a));
		// the service module marks its error codes
		assertEquals(0x80000000 | 196610, e.getErrorCode());
	}
}
