package jet.api;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

/**
 * The API that designs reports on a catalog: it opens, changes and saves the reports and report
 * sets, each object of which it knows by a handle (its qualified name).
 */
public class Designer extends API {

	/** The catalog the reports are designed on. */
	CatalogAPI catapi;

	/** The id of a calling program of the product, when the designer is used by one. */
	String callerid;

	/** The user and password the designer was opened with. */
	String uid;

	String key;

	/** The kind of the designer. */
	int iType;

	/** Whether the user has been checked. */
	boolean isOK;

	/** The error of the last check of the user. */
	String errorinfo;

	/** The name of the catalog. */
	String catName;

	/** The handle of the report set opened, or null. */
	String setHandle;

	/** Makes the crosstabs inserted; created on first use. */
	CrosstabHandler cthandler;

	/** A designer on the catalog of the given catalog API. */
	public Designer(CatalogAPI catapi) {
		this.catapi = catapi;
	}

	/** A designer on the catalog of the given multi-user catalog API. */
	public Designer(MultiUserCatalogAPI catapi) {
		this.catapi = catapi;
	}

	/** A designer for the subclasses, which set up the catalog themselves. */
	protected Designer() {
	}

	/**
	 * A designer on the catalog of the given name in the given path, for the given user.
	 */
	public Designer(String path, String catalogName, DesignerUserInfo userInfo) throws ReadFailureException,
			UniverseFileException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String addDataset(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String addReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void bindDataSet(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularHeight(String arg0, double arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularWidth(String arg0, double arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String createReportSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CatalogAPI getCatalogAPI() {
		return catapi;
	}

	public double getTableWidth(String arg0, TableTemplateInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertBandedObject(String arg0, boolean arg1, boolean arg2, boolean arg3) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertChart(String arg0, ChartInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertCrossTab(String arg0, CrossTabInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertField(String arg0, Object arg1, Object arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertPage(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insertPageStartEnd(String arg0, String arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertSectionGroup(String arg0, GroupInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertTable(String arg0, TableTemplateInfo arg1, boolean arg2) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertTabular(String arg0, String arg1, int arg2, int arg3) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReportExist(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ArrayList mapChartType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDatasetBLFilter(String arg0, BLFilterInformation arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDefaultFormat(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFactory(DesignerFactory arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String setObject(JetRptReportSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean setStyle(String arg0, String[] arg1, String arg2, boolean arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUserID(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** The mapping names of the formulas the object (by handle) can use. */
	public String[] getFormulae(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The mapping names of the summaries the object (by handle) can use. */
	public String[] getSummaries(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The mapping names of the parameters of the catalog. */
	public String[] getParameter() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the queries of the catalog. */
	public String[] getQueries() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the group of node is by group1 and its inner group by group2. */
	boolean checkGroupby(JetObject node, String group1, String group2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Creates a report in the file, on the query of the data source (one of queries) of the
	 * catalog; returns the handle of the report.
	 */
	String create(File file, String handle, String query, String[] queries, String sourceName, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The formats the node can take, by the data type of what it shows in the catalog. */
	String[] getFormats(JetObject node, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The fields (formulas) that change the property of obj. */
	Vector getChangedByFields(JetObject obj, String propertyName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean delete(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	int getClassType(JetObject obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Checks the user (or calling program) the designer was opened with; sets isOK. */
	void checkUser() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCallerID(String callerID) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Opens the report of the given file; returns its handle, or null. */
	public String open(String fileName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean save(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean saveSelfReport(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean close(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean closeReportSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Closes the reports opened, and the catalog. */
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Saves and closes the reports opened, and closes the catalog. */
	public void exitAndSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void quit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFilePath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReporthome() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportHandle(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportFileName(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetObject getReport(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportPanel getReportPanel(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataSource getDataSource(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The field the summaries of the object break by, or null. */
	String getBrkByField(JetObject obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the chart type may be combined with another. */
	boolean isPermittedComboType(int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the name is one of the set. */
	boolean isInSet(String[] set, String name) {
		if (set == null || name == null)
			return false;
		for (int i = 0; i < set.length; i++) {
			if (name.equals(set[i]))
				return true;
		}
		return false;
	}

	/** Whether the mapping name is one of the names (ignoring case). */
	boolean checkMappingName(String[] names, String mapping) {
		if (names == null || mapping == null)
			return false;
		for (int i = 0; i < names.length; i++) {
			if (mapping.equalsIgnoreCase(names[i]))
				return true;
		}
		return false;
	}

	/** Whether the mapping name of every crosstab row or column field is one of the names. */
	boolean checkMappingName(String[] names, CTRowColFieldInfo[] infos) {
		if (infos == null)
			return true;
		for (int i = 0; i < infos.length; i++) {
			if (!checkMappingName(names, infos[i].mapping))
				return false;
		}
		return true;
	}

	/** Whether the mapping name of every crosstab summary field is one of the names. */
	boolean checkMappingName(String[] names, CTAggFieldInfo[] infos) {
		if (infos == null)
			return true;
		for (int i = 0; i < infos.length; i++) {
			if (!checkMappingName(names, infos[i].mapping))
				return false;
		}
		return true;
	}

	/** A text of the crosstab fields, for messages: the class name, then the fields in braces. */
	String ctChildrenInfo(String className, Object[] infos) {
		StringBuffer sb = new StringBuffer(className);
		if (infos == null)
			return sb.append(" null").toString();
		sb.append('{');
		for (int i = 0; i < infos.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(infos[i]);
		}
		return sb.append('}').toString();
	}

	/** The mapping names of the database fields the report of the handle may show. */
	public String[] getDBFields(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The default format of the mapping name in the report of the object. */
	String getFormat(JetObject node, String mapping) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The default format of the mapping name in the report of the object, on the given catalog. */
	String getFormat(JetObject node, String mapping, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}
}
