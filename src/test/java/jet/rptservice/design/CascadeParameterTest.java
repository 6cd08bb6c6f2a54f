package jet.rptservice.design;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.util.ValueListFetcherContextImpl;

/**
 * The design service shows cascading parameter prompts when one parameter of the list refers to
 * another of the list, by import or through the query its values come from (source kind 4).
 */
class CascadeParameterTest {

	private static ParamDesc param(String name, List<String> imports, int beColumn, List<String> usedInQuery) {
		ParamDesc p = new ParamDesc(name, "String", name, null, null, null, 0, -1) {
			{
				importParams.addAll(imports);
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
		p.setBeColumn(beColumn);
		return p;
	}

	@Test
	void cascadeIsFoundOnlyAmongTheListedParameters() {
		ParamDesc country = param("Country", List.of(), 0, null);
		// imports are matched whatever their case
		assertTrue(RelatedParamManager.hasCascadeParameter(new ParamDesc[] {
				country, param("City", List.of("COUNTRY"), 0, null) }));
		// an import of a parameter that is not in the list is no cascade
		assertFalse(RelatedParamManager.hasCascadeParameter(new ParamDesc[] {
				country, param("City", List.of("Region"), 0, null) }));

		// values from a query that uses another listed parameter
		assertTrue(RelatedParamManager.hasCascadeParameter(new ParamDesc[] {
				country, param("City", List.of(), 4, List.of("country")) }));
		// the same query, but the values come from another kind of source
		assertFalse(RelatedParamManager.hasCascadeParameter(new ParamDesc[] {
				country, param("City", List.of(), 0, List.of("country")) }));
		assertFalse(RelatedParamManager.hasCascadeParameter(new ParamDesc[] {
				country, param("City", List.of(), 4, null) }));
	}
}
