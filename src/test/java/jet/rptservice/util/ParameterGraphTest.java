/*
 * Builds six parameters and feeds them to ParameterSortor and QueryParameterGraph. Their
 * dependencies come from two sources: the names each one imports and the names its bound query
 * uses. Each fake parameter is an anonymous ParamDesc whose initializer fills the protected
 * importParams, definition and parameterRuntime fields. Of the runtime's overrides, only
 * getParamsUsedInQuery returns data. Some references are written in lower case while the map keys
 * are upper case.
 */
package jet.rptservice.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.formula.ParamDefinition;
import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.parameter.runtime.ParameterRuntime;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.util.ValueListFetcherContextImpl;

/** Cascading parameters are asked for in dependency order; the designer lists who depends on whom. */
class ParameterGraphTest {

	/** A parameter importing others, and bound with the bind type to a query using others. */
	private static ParamDesc param(String name, List<String> imports, int bindType, List<String> usedInQuery) {
		// A null usedInQuery gives a definition with no bind column and a runtime that reports no
		// query parameters.
		return new ParamDesc(name, "String", name, null, null, null, 0, -1) {
			{
				importParams.addAll(imports);
				definition = new ParamDefinition(usedInQuery == null ? null : new BindColumn("q", bindType));
				parameterRuntime = new ParameterRuntime() {
					public Vector<String> getParamsUsedInQuery() {
						return usedInQuery == null ? null : new Vector<>(usedInQuery);
					}

					public void cascadeParams(java.util.Hashtable a, java.util.Hashtable b, Vector c) {
					}

					public void setParamsUsedInQuery(Vector<String> v) {
					}

					public IValueListFetcherContext getValueListFetcherContext() {
						return null;
					}

					public IValueListFetcher getValueListFetcher() {
						return null;
					}

					public void setValueListFetcher(IValueListFetcher f, IValueListFetcherContext c) {
					}

					public void createValueListFetcher(JDataService ds, CatalogKey key, ValueListFetcherContextImpl c) {
					}
				};
			}
		};
	}

	private static Map<String, ParamDesc> params() {
		Map<String, ParamDesc> m = new HashMap<>();
		// P_B imports p_c and P_C's query uses p_a, so the expected chain is P_A, P_C, P_B. P_D's
		// query uses p_b with bind type 1, and P_E and P_F import each other.
		m.put("P_B", param("P_B", List.of("p_c"), 0, null));
		m.put("P_A", param("P_A", List.of(), 0, null));
		m.put("P_C", param("P_C", List.of(), 0, List.of("p_a")));
		m.put("P_D", param("P_D", List.of(), 1, List.of("p_b")));
		m.put("P_E", param("P_E", List.of("P_F"), 0, null));
		m.put("P_F", param("P_F", List.of("P_E"), 0, null));
		return m;
	}

	private static final String[] NAMES = { "P_B", "P_A", "P_C", "P_D", "P_E", "P_F" };

	@Test
	void sortsParametersAfterTheOnesTheyNeed() {
		List<String> order = Arrays.asList(new ParameterSortor(NAMES, params()).sort());
		assertEquals(6, order.size());
		assertTrue(order.indexOf("P_A") < order.indexOf("P_C"), order.toString());
		assertTrue(order.indexOf("P_C") < order.indexOf("P_B"), order.toString());
		assertTrue(order.contains("P_D"));
		// a cycle cannot be ordered: its members follow the others in their given order
		assertEquals(List.of("P_E", "P_F"), order.subList(4, 6));
	}

	@Test
	void listsTheParametersBoundToQueriesUsingAParameter() {
		Map<String, ParamDesc> m = params();
		m.put("P_G", param("P_G", List.of(), 0, List.of("P_C")));
		String[] names = { "P_B", "P_A", "P_C", "P_D", "P_E", "P_F", "P_G" };
		QueryParameterGraph graph = new QueryParameterGraph(names, m);
		// P_C's query uses p_a directly and P_G reaches it through P_C, so both are listed, in the
		// order of names. P_B gives null even though P_D's query uses p_b with bind type 1, and
		// P_G, which no query uses, gives null too.
		assertArrayEquals(new String[] { "P_C", "P_G" }, graph.getReferencedByParams("P_A"));
		assertNull(graph.getReferencedByParams("P_B"));
		assertNull(graph.getReferencedByParams("P_G"));
	}
}
