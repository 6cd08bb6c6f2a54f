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
		this(report, catalog, dataSourceName, queryName, rcName, resourceType(catalog, dataSourceName, queryName, rcName));
	}

	/** 2 when rcName is the query's business view, 1 its business logic, else 0 (the query itself). */
	private static int resourceType(JetUUniverse catalog, String dataSourceName, String queryName, String rcName) {
		jet.universe.JetUQueriable query = catalog == null ? null : catalog.getQueriableByResourceName(dataSourceName, queryName);
		if (query == null || rcName == null)
			return 0;
		if (query.getBV() != null && rcName.equalsIgnoreCase(query.getBV().getName()))
			return 2;
		return query.getBL() != null && rcName.equalsIgnoreCase(query.getBL().getName()) ? 1 : 0;
	}

	public BLNode getBLNodeByBLQualifyName(String s) {
		// a query without business view has no business nodes
		if (rcName == null || rcName.length() == 0)
			return null;
		// a formula or measure of the scope, else the node of the query's business view (scope type 2) or business logic
		Vector v = getOnTheFlyFormulaList();
		v.addAll(getDynamicMeasureList());
		for (int i = 0; i < v.size(); i++)
			if (((JetRptFlyElement) v.get(i)).getBLQualifyName().equalsIgnoreCase(s))
				return (BLNode) v.get(i);
		jet.universe.businesslogic.JBusinessLogic bl = getBusinessLogic();
		return bl == null ? null : bl.get(s);
	}

	/** The query's business view (scope type 2) or business logic, or null. */
	private jet.universe.businesslogic.JBusinessLogic getBusinessLogic() {
		jet.universe.JetUQueriable query = catalog.getQueriableByResourceName(dataSourceName, queryName);
		return query == null ? null : scopeType == 2 ? query.getBV() : query.getBL();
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

	/** The formula or measure of the scope of the qualified display name, else the business view's node of it. */
	public BLNode getBLNodeByQualifiedDisplayName(String s) {
		Vector v = getOnTheFlyFormulaList();
		v.addAll(getDynamicMeasureList());
		for (int i = 0; i < v.size(); i++)
			if (((JetRptFlyElement) v.get(i)).getQualifyDisplayName().equalsIgnoreCase(s))
				return (BLNode) v.get(i);
		BLNode bl = getBLNodeByBLQualifyName(rcName);
		return bl instanceof jet.universe.businesslogic.impl.BusinessLogic
				? ((jet.universe.businesslogic.impl.BusinessLogic) bl).getByDisplayName(s) : null;
	}

	/**
	 * The qualified display name of a formula or measure of the display name: they sit right
	 * under the business view, whose name a qualified display name leaves out.
	 */
	public String getQualifiedDisplayName(String displayName) {
		return displayName;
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

	/** Whether the formula refers to a dynamic measure of the scope, itself or through another formula of the scope. */
	public boolean isReferenceDynamicResource(JetRptFlyFormula jetRptFlyFormula) {
		Vector refs = new Vector();
		for (Object o : jetRptFlyFormula.getJetUFormula().getRefFormuFld())
			refs.add(String.valueOf(o).toUpperCase());
		Vector v = getDynamicMeasureList();
		for (int i = 0; i < v.size(); i++)
			if (refs.contains(((JetRptFlyMeasure) v.get(i)).getRefMappingName().toUpperCase()))
				return true;
		v = getOnTheFlyFormulaList();
		for (int i = 0; i < v.size(); i++)
			if (v.get(i) != jetRptFlyFormula && refs.contains(((JetRptFlyFormula) v.get(i)).getMappingName().toUpperCase())
					&& isReferenceDynamicResource((JetRptFlyFormula) v.get(i)))
				return true;
		return false;
	}

	public int getScopeType() {
		return scopeType;
	}

	public boolean checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(String qualifiedDisplayName) {
		return getBLNodeByQualifiedDisplayName(qualifiedDisplayName) != null;
	}

	/** The report's formula and measure set of this scope, or null. */
	JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet() {
		return report.getFlyFormulaMeasureSet(catalog == null ? null : catalog.getInstName(), dataSourceName, rcName,
				queryName, scopeType);
	}

	IReport getReport() {
		return report;
	}

	/**
	 * The elements of the kind c in the report's formula and measure set of this scope; one read
	 * with its report gets the business view or logic of the scope as its parent, as when added.
	 */
	private Vector getFlyElements(Class c) {
		Vector v = new Vector();
		JetRptFlyFormulaMeasureSet set = getFlyFormulaMeasureSet();
		if (set != null)
			for (Object o : set.getChildren())
				if (c.isInstance(o)) {
					if (o instanceof JetRptFlyElement && ((JetRptFlyElement) o).getBLParent() == null && rcName != null && rcName.length() > 0)
						((JetRptFlyElement) o).setBLParent(getBusinessLogic());
					v.add(o);
				}
		return v;
	}
}
