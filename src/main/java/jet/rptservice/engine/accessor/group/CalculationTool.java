package jet.rptservice.engine.accessor.group;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Hashtable;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.formula.JavaFormula;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import jet.util.HashVector;

/**
 * Works out the formulas of a data container that need another pass over its raw data query
 * (formulas inherited from the parents), and builds the iterative query that computes them.
 */
public class CalculationTool {

	private JRawDataQuery rawQuery;

	private QueryManager queryManager;

	private HashVector constPass1Formulas;

	private Hashtable parameters;

	private JavaFormula javaFormula;

	private JetUUniverse universe;

	private String dataSourceName;

	private String queryName;

	/**
	 * @param rawQuery the raw data query of the container
	 * @param constPass1Formulas the constant formulas of the first pass
	 * @param parameters the parameter values
	 */
	public CalculationTool(JRawDataQuery rawQuery, QueryManager queryManager, HashVector constPass1Formulas,
			Hashtable parameters, JavaFormula javaFormula, JetUUniverse universe, String dataSourceName,
			String queryName) {
		this.rawQuery = rawQuery;
		this.queryManager = queryManager;
		this.constPass1Formulas = constPass1Formulas;
		this.parameters = parameters;
		this.javaFormula = javaFormula;
		this.universe = universe;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
	}

	/**
	 * An iterative query on the raw data query's records, of its mapping names and parameter values,
	 * computing by the formula class the catalog's formulas among those the raw data query does not compute.
	 */
	public JIterativeQuery createIterativeQuery(CatalogKey catalogKey) throws DSException {
		IterativeQuery query = (IterativeQuery) queryManager.getQueryFactory().createIteativeQuery(catalogKey);
		query.setBaseId(rawQuery.getQueryId());
		query.setCatalog(universe);
		query.setDataSourceName(dataSourceName);
		query.setQueryName(queryName);
		query.setMappingNames(rawQuery.getMappingNames());
		query.setParameterValues(rawQuery.getParameterValues());
		query.setJavaFormula(javaFormula);
		Hashtable formulas = new Hashtable();
		for (Object name : uncomputed().keySet()) {
			JetUFormula formula = universe.getDatabase(dataSourceName).getFormulaByResourceName((String) name);
			if (formula != null)
				formulas.put(name, formula);
		}
		query.setReportFormulas(formulas);
		return query;
	}

	/** Whether a formula of the first pass is one the raw data query does not compute: neither among its mapping names nor its report formulas. */
	public boolean needBuildIterativeQuery() {
		return !uncomputed().isEmpty();
	}

	/** The first pass's formulas, by name, that the raw data query does not compute. */
	private Hashtable uncomputed() {
		Hashtable ret = new Hashtable();
		java.util.List names = rawQuery.getMappingNames() == null ? java.util.List.of() : java.util.Arrays.asList(rawQuery.getMappingNames());
		for (Object name : constPass1Formulas)
			if (!names.contains(name) && !names.contains(((String) name).toUpperCase())
					&& (rawQuery.getReportFormulas() == null || !rawQuery.getReportFormulas().containsKey(name)))
				ret.put(name, constPass1Formulas.get(name));
		return ret;
	}

}
