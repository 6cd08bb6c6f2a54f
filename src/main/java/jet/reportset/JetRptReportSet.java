package jet.reportset;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetRptContainer;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * A report set: the root of a report file. It holds its reports (JetRptReports) and data sets
 * (JetRptDataSets), names the catalog they use and keeps the names of all objects of its tree.
 */
public class JetRptReportSet extends JetRptContainer implements JetRootable<JetObject> {
	public JetString universeName = new JetString(this, "UniverseName");
	public JetNumber major = new JetNumber(this, "Major", 0);
	public JetNumber minor = new JetNumber(this, "Minor", 0);
	public JetNumber dot3 = new JetNumber(this, "Dot3", 0);
	public JetNumber BuildNumber = new JetNumber(this, "BuildNumber", 0);
	public JetString importParamValues = new JetString(this, "ImportParamValues");
	public JetBoolean paraListAuto = new JetBoolean(this, "ParaListAuto");
	private JetString curReportId = new JetString(this, "CurReportId");
	private JetString description = new JetString(this, "Description");
	private JetString dispName = new JetString(this, "DisplayName");
	private JetString tplName = new JetString(this, "TemplateName");
	private JetVector sortParameter = new JetVector(this, "SortParameter");

	/** Instance name to object of this tree; made by createNamingSystem. */
	private transient Hashtable<String, JetObject> namingTable = new Hashtable<String, JetObject>();
	private transient Hashtable<String, Integer> namingCount = new Hashtable<String, Integer>();
	private transient JetUUniverse universe;
	private transient JetUUniverse boundUniverse;
	private transient String path;
	private transient String fullFileName;
	private transient int refCount;
	private transient boolean cached;
	/** The version of the format the set was read from. */
	private transient int jetcVersion;

	public String getInstancePrefix() {
		return "ReportSet";
	}

	// ---- naming

	/**
	 * Records the instance name of every object of the tree, and for each instance prefix the
	 * highest number that follows it in a name (the count new names go on from).
	 */
	public void createNamingSystem() {
		Hashtable<String, JetObject> table = new Hashtable<String, JetObject>();
		Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
		TreeIterater it = new TreeIterater(this, false);
		Object o;
		while ((o = it.next()) != null) {
			if (!(o instanceof JetObject))
				continue;
			JetObject obj = (JetObject) o;
			String name = obj.getInstName();
			if (name == null)
				continue;
			table.put(name, obj);
			String prefix = obj.getInstancePrefix();
			if (prefix != null && name.startsWith(prefix)) {
				try {
					int n = Integer.parseInt(name.substring(prefix.length()));
					Integer old = counts.get(prefix);
					if (old == null || old.intValue() < n)
						counts.put(prefix, Integer.valueOf(n));
				} catch (NumberFormatException e) {
					// a name that is not prefix + number takes no part in the count
				}
			}
		}
		namingTable = table;
		namingCount = counts;
	}

	public void createNamingSystem(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, JetObject> getNamingTable() {
		return namingTable;
	}

	/** Instance prefix to the highest number given after it so far. */
	public Hashtable<String, Integer> getNamingCount() {
		return namingCount;
	}

	/** Keeps the caller's table itself, so later changes on either side are shared. */
	public void setNamingTable(Hashtable<String, JetObject> table) {
		namingTable = table;
	}

	public void setNamingCount(Hashtable<String, Integer> counts) {
		namingCount = counts;
	}

	// ---- reports

	/** The JetRptReports child, or null. */
	public JetRptReports getReports() {
		for (Object o : getChildren())
			if (o instanceof JetRptReports)
				return (JetRptReports) o;
		return null;
	}

	/** The report whose instance name is id, or null. */
	public JetRptReport getReport(String id) {
		JetRptReports reports = getReports();
		if (reports == null || id == null)
			return null;
		for (Object o : reports.getChildren())
			if (o instanceof JetRptReport && id.equals(((JetRptReport) o).getInstName()))
				return (JetRptReport) o;
		return null;
	}

	/** The instance names of the reports, in order. */
	public String[] getAllReportsName() {
		Vector<String> names = new Vector<String>();
		JetRptReports reports = getReports();
		if (reports != null)
			for (Object o : reports.getChildren())
				if (o instanceof JetRptReport)
					names.add(((JetRptReport) o).getInstName());
		return names.toArray(new String[names.size()]);
	}

	/** Adds report to the reports of the set, making the JetRptReports child when missing. */
	public void addReport(JetRptReport report) {
		JetRptReports reports = getReports();
		if (reports == null)
			add(reports = new JetRptReports());
		reports.add(report);
	}

	public String getCurReportId() {
		return curReportId.get();
	}

	public void setCurReportId(String id) {
		curReportId.set(id);
	}

	/** The current report, or null. */
	public JetRptReport getCurReport() {
		return getReport(getCurReportId());
	}

	/** The report rptName with viewName as its current view, or null when there is no such report. */
	public JetRptReport getReportView(String rptName, String viewName) {
		JetRptReport report = getReport(rptName);
		if (report != null && viewName != null)
			report.setCurViewName(viewName);
		return report;
	}

	/** The names of the views of the report rptName, or null when there is no such report. */
	public String[] getAllRptViewNames(String rptName) {
		JetRptReport report = getReport(rptName);
		return report == null ? null : report.getAllViewName();
	}

	public String[] getOpenedRptNames() {
		// status 0: the report is open
		Vector<String> names = new Vector<String>();
		String[] all = getAllReportsName();
		for (int i = 0; i < all.length; i++)
			if (getReport(all[i]).getStatus() == 0)
				names.add(all[i]);
		return names.toArray(new String[names.size()]);
	}

	public String[] getOpenedRptDisplayNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- data sets

	/** The JetRptDataSets child, or null. */
	public JetRptDataSets getDataSets() {
		for (Object o : getChildren())
			if (o instanceof JetRptDataSets)
				return (JetRptDataSets) o;
		return null;
	}

	/** The data set whose instance name is id, or null. */
	public JetRptDataSet getDataSet(String id) {
		JetRptDataSets sets = getDataSets();
		if (sets == null || id == null)
			return null;
		for (Object o : sets.getChildren())
			if (o instanceof JetRptDataSet && id.equals(((JetRptDataSet) o).getInstName()))
				return (JetRptDataSet) o;
		return null;
	}

	public String[] getDataSetIds() {
		DataSet[] sets = getAllDataSet();
		String[] ids = new String[sets.length];
		for (int i = 0; i < sets.length; i++)
			ids[i] = ((JetObject) sets[i]).getInstName();
		return ids;
	}

	public DataSet[] getAllDataSet() {
		Vector<DataSet> ret = new Vector<DataSet>();
		JetRptDataSets sets = getDataSets();
		if (sets != null)
			for (Object o : sets.getChildren())
				if (o instanceof DataSet)
					ret.add((DataSet) o);
		return ret.toArray(new DataSet[ret.size()]);
	}

	/** Adds dataSet to the data sets of the set, making the JetRptDataSets child when missing. */
	public void addDataSet(JetRptDataSet dataSet) {
		JetRptDataSets sets = getDataSets();
		if (sets == null)
			add(sets = new JetRptDataSets());
		sets.add(dataSet);
	}

	/** The names of the set's parameters in the order they are asked for (empty: the reports' order). */
	public Vector getSortParameter() {
		return sortParameter.get();
	}

	// ---- catalog

	/** The file name of the catalog the set uses. */
	public String getCatalogName() {
		return universeName.get();
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setUniverse(JetUUniverse universe) {
		this.universe = universe;
	}

	/** The catalog bound into the set itself, or null. */
	public JetUUniverse getBindUniverse() {
		return boundUniverse;
	}

	public void setBoundUniverse(JetUUniverse universe) {
		boundUniverse = universe;
	}

	/** True when a catalog is bound into the set. */
	public boolean isBoundled() {
		return boundUniverse != null;
	}

	/**
	 * Adds child; a catalog (the bound one a self-contained set is saved with) is bound, not added,
	 * initialized as a catalog file read on its own is.
	 */
	public JetObject add(JetObject child, int index) {
		if (!(child instanceof JetUUniverse))
			return super.add(child, index);
		JetObject.afterNewTree(child);
		setBoundUniverse((JetUUniverse) child);
		return child;
	}

	// ---- file, names, use count

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFullFileName() {
		return fullFileName;
	}

	public void setFullFileName(String name) {
		fullFileName = name;
	}

	public String getDescription() {
		return description.get();
	}

	public void setDescription(String text) {
		description.set(text);
	}

	public String getDispName() {
		return dispName.get();
	}

	public void setDispName(String name) {
		dispName.set(name);
	}

	public String getTplName() {
		return tplName.get();
	}

	public void setTplName(String name) {
		tplName.set(name);
	}

	/** One more user of this (cached) set. */
	public synchronized void refer() {
		refCount++;
	}

	/** One user fewer. */
	public synchronized void free() {
		if (refCount > 0)
			refCount--;
	}

	public synchronized int getRefCount() {
		return refCount;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isCached() {
		return cached;
	}

	public void setVersion(int ver) {
		jetcVersion = ver;
	}

	public int getVersion() {
		return jetcVersion;
	}

	/** Drops the naming tables; createNamingSystem makes them again. */
	public void clearMem() {
		namingTable = new Hashtable<String, JetObject>();
		namingCount = new Hashtable<String, Integer>();
	}

	/** Lets each report prepare itself to be saved. */
	public void beforeSave() {
		JetRptReports reports = getReports();
		if (reports != null)
			for (Object o : reports.getChildren())
				if (o instanceof JetRptReport)
					((JetRptReport) o).beforeSave();
	}
}
