package jet.parameter.runtime;

import java.util.Hashtable;
import java.util.Vector;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.parameter.runtime.valuelist.QueryValueListFetcher;
import jet.util.ValueListFetcherContextImpl;

/**
 * The runtime of a parameter whose value list is bound to a column: the fetcher of the list, its
 * context, and the parameters the query of the list uses.
 */
public class ParameterRuntimeImpl implements ParameterRuntime {
	private Vector<String> paramsUsedInQuery;
	private IValueListFetcher fetcher;
	private IValueListFetcherContext context;

	/**
	 * Adds the parameters the query of the list uses (found in allParam by upper-case name), each
	 * after those they refer to, to the sorted list, as ParamDesc.addReferParamToVsortParams does
	 * for the parameters a parameter imports.
	 */
	public void cascadeParams(Hashtable allParam, Hashtable curParamDescs, Vector vSortedParams) {
		for (int i = 0; paramsUsedInQuery != null && i < paramsUsedInQuery.size(); i++) {
			ParamDesc p = (ParamDesc) allParam.get(paramsUsedInQuery.get(i).toUpperCase());
			if (p != null)
				p.addReferParamToVsortParams(allParam, curParamDescs, vSortedParams);
		}
	}

	public Vector<String> getParamsUsedInQuery() {
		return paramsUsedInQuery;
	}

	public void setParamsUsedInQuery(Vector<String> usedParamNames) {
		paramsUsedInQuery = usedParamNames;
	}

	public IValueListFetcherContext getValueListFetcherContext() {
		return context;
	}

	public IValueListFetcher getValueListFetcher() {
		return fetcher;
	}

	public void setValueListFetcher(IValueListFetcher fetcher, IValueListFetcherContext context) {
		this.fetcher = fetcher;
		this.context = context;
	}

	/**
	 * The runtime of a copy of the parameter: the same parameters used, a fetcher of its own on the
	 * same catalog and context (ParameterTools.copyParamRuntime gives it the copy's context).
	 */
	public ParameterRuntimeImpl copy() {
		ParameterRuntimeImpl r = new ParameterRuntimeImpl();
		r.paramsUsedInQuery = paramsUsedInQuery;
		if (fetcher instanceof QueryValueListFetcher)
			r.setValueListFetcher(((QueryValueListFetcher) fetcher).copy(), context);
		return r;
	}

	public void createValueListFetcher(JDataService dataService, CatalogKey catalogKey, ValueListFetcherContextImpl context) {
		setValueListFetcher(new QueryValueListFetcher(dataService, catalogKey, context), context);
	}
}
