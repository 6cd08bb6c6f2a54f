package jet.parameter.runtime;

import java.util.Hashtable;
import java.util.Vector;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.util.ValueListFetcherContextImpl;

/**
 * The runtime state of a parameter: the parameters its queries use, cascading, and the fetcher
 * of its value list.
 */
public interface ParameterRuntime {

	void cascadeParams(Hashtable allParam, Hashtable curParamDescs, Vector vSortedParams);

	Vector<String> getParamsUsedInQuery();

	void setParamsUsedInQuery(Vector<String> usedParamNames);

	IValueListFetcherContext getValueListFetcherContext();

	IValueListFetcher getValueListFetcher();

	void setValueListFetcher(IValueListFetcher fetcher, IValueListFetcherContext context);

	/**
	 * Makes the fetcher of the parameter's value list, which queries the catalog catalogKey
	 * through dataService, and sets it with context.
	 */
	void createValueListFetcher(JDataService dataService, CatalogKey catalogKey, ValueListFetcherContextImpl context);

}
