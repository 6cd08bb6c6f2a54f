package jet.report.onTheFlyFormula;

import java.util.Vector;
import jet.ireport.IReport;
import jet.reportset.DataSet;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

/**
 * Where on-the-fly formulas and dynamic measures live: a data resource (business view or query)
 * of a catalog, seen from a report.
 */
public class Scope {

	private IReport report;

	private JetUUniverse catalog;

	private String dataSourceName;

	private String queryName;

	private String rcName;

	private int scopeType;

	/** The scope of dataset of report. */
	public Scope(IReport report, DataSet dataset) {
		this(report, dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(),
				dataset.getBlName(), dataset.getDataResourceType());
	}

	/**
	 * The scope of the resource rcName (a business view or a query) of query queryName of data
	 * source dataSourceName of catalog; scopeType is the kind of data resource.
	 */
	public Scope(IReport report, JetUUniverse catalog, String dataSourceName, String queryName, String rcName,
			int scopeType) {
		this.report = report;
		this.catalog = catalog;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
		this.rcName = rcName;
		this.scopeType = scopeType;
	}

	/** As the other constructor, the kind of data resource taken from the resource itself. */
	public Scope(IReport report, JetUUniverse catalog, String dataSourceName, String queryName, String rcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public BLNode getBLNodeByBLQualifyName(String s) {
		// a query without business view has no business nodes
		if (rcName == null || rcName.length() == 0)
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(String mappingName) {
		Vector v = getOnTheFlyFormulaList();
		for (int i = 0; i < v.size(); i++)
			if (((JetRptFlyFormula) v.get(i)).getMappingName().equalsIgnoreCase(mappingName))
				return (JetRptFlyFormula) v.get(i);
		return null;
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return queryName;
	}

	public String getRCName() {
		return rcName;
	}

	public BLNode getBLNodeByQualifiedDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQualifiedDisplayName(String displayName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The compiled class of the scope's on-the-fly formulas, or null when the scope has none. */
	public JetRptFlyFormulaClass getJetRptFlyFormulaClass() {
		Vector v = getFlyElements(JetRptFlyFormulaClass.class);
		return v.isEmpty() ? null : (JetRptFlyFormulaClass) v.get(0);
	}

	public Vector getOnTheFlyFormulaList() {
		return getFlyElements(JetRptFlyFormula.class);
	}

	public Vector getDynamicMeasureList() {
		return getFlyElements(JetRptFlyMeasure.class);
	}

	public boolean isReferenceDynamicResource(JetRptFlyFormula jetRptFlyFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getScopeType() {
		return scopeType;
	}

	public boolean checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(String qualifiedDisplayName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The elements of the kind c in the report's formula and measure set of this scope. */
	private Vector getFlyElements(Class c) {
		Vector v = new Vector();
		JetRptFlyFormulaMeasureSet set = report.getFlyFormulaMeasureSet(catalog == null ? null : catalog.getInstName(),
				dataSourceName, rcName, queryName, scopeType);
		if (set != null)
			for (Object o : set.getChildren())
				if (c.isInstance(o))
					v.add(o);
		return v;
	}
}
