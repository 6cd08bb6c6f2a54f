package jet.rptservice.engine.accessor.group;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.formula.JavaFormula;
import jet.universe.JetUDatabase;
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
	 * The iterative query on the records of the raw data query (its mapping names and parameter
	 * values), computing with the container's formula class; the caller hands it the report's formulas.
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
		return query;
	}

	/**
	 * Whether a formula of the first pass needs the iterative query: one that is no formula of the
	 * catalog's data source (the group query computes those with the data source's formula class)
	 * and that the raw data query does not compute (its mapping names and report formulas).
	 */
	public boolean needBuildIterativeQuery() {
		JetUDatabase db = universe.getDatabase(dataSourceName);
		List<String> computed = new ArrayList<String>();
		for (String name : rawQuery.getMappingNames())
			computed.add(name.toUpperCase());
		if (rawQuery.getReportFormulas() != null)
			for (Object name : rawQuery.getReportFormulas().keySet())
				computed.add(((String) name).toUpperCase());
		for (Enumeration e = constPass1Formulas.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (db.getFormulaByResourceName(name) == null && !computed.contains(name.toUpperCase()))
				return true;
		}
		return false;
	}

}
