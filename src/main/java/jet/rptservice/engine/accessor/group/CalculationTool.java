package jet.rptservice.engine.accessor.group;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Hashtable;

import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.formula.JavaFormula;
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

	public JIterativeQuery createIterativeQuery(CatalogKey catalogKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needBuildIterativeQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

}
