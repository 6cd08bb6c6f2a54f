package jet.dataengine8.core.queryengine.transform;

import java.util.Hashtable;
import java.util.Iterator;

import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

/** Finds a formula by name: in the data source of the catalog, else among the report's formulas. */
public class FormulaFetcher4Universe {
	private final JetUUniverse universe;
	private final String dataSourceName;
	private final Hashtable reportFormulas;

	public FormulaFetcher4Universe(JetUUniverse jetUUniverse, String s, Object o) {
		this.universe = jetUUniverse;
		this.dataSourceName = s;
		this.reportFormulas = (Hashtable) o;
	}

	/** The formula of the name in any case; null when there is none. */
	public JetUFormula getFormula(String name) {
		JetUFormula ret = universe.getDatabase(dataSourceName).getFormulaByResourceName(name);
		if (ret == null && reportFormulas != null)
			for (Iterator it = reportFormulas.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (key.equalsIgnoreCase(name))
					return (JetUFormula) reportFormulas.get(key);
			}
		return ret;
	}
}
