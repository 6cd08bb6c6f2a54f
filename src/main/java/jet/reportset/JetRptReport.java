package jet.reportset;

import java.io.IOException;

import jet.controls.JetColor;
import jet.exception.UserException;
import jet.util.TreeIterater;
import jet.controls.JetEnumeration;
import jet.naming.EnumerationConstant;
import jet.report.JetRptTOC;
import jet.report.lc.JetRptConfig;
import jet.report.JetRptFilterControl;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.datastream.DSTemplatible;
import java.util.List;
import jet.controls.JetNumber;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import java.util.Stack;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.ireport.IReport;
import jet.ireport.IRptBody;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.report.JetRptViews;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.reportset.exportoption.ExportOption;
import jet.universe.JetUUniverse;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptReport extends JetRptReportPanel implements IReport {
	private JetNumber status = new JetNumber(this, "Status", 0);

	/** The kind of the report, set when it is created (0 for a new report). */
	private JetNumber type = new JetNumber(this, "Type", 0);

	public JetString universeName = new JetString(this, "UniverseName");

	public JetBoolean columned = new JetBoolean(this, "Columned");

	public JetString stlGroup = new JetString(this, "StlGroup");

	public String sNRootLabel;

	/** The label of the root of the result's table of contents (sNRootLabel), empty for none. */
	public JetString rootLabel = new JetString(this, "RootLabel", "");

	public JetBoolean noTempFile = new JetBoolean(this, "NoTempFile");

	public JetBoolean nationalLanguageSupport = new JetBoolean(this, "nationalLanguageSupport");

	public JetBoolean fastPass = new JetBoolean(this, "FastPass");

	/** Whether the report is a portlet report, which stands alone in its set (ReportSetLogicImpl.addReport). */
	public JetBoolean portletReport = new JetBoolean(this, "PortletReport");

	public boolean bNCompressIfNoRecord;

	public String sNNoRecordTip;

	/** The error of the last run, if any. */
	public String errorMsg;

	public JetString beforeRun = new JetString(this, "BeforeRun");

	public JetString afterRun = new JetString(this, "AfterRun");

	public JetString afterInitParameter = new JetString(this, "AfterInitParameter");

	public JetBoolean isColumned = new JetBoolean(this, "IsColumned");

	public JetString pageMode = new JetString(this, "PageMode");

	public boolean bNShowSubHeaderFooter;

	public JetString stlGrpOfDHTML = new JetString(this, "StlGrpOfDHTML");

	public JetString stlGrpOfRST = new JetString(this, "StlGrpOfRST");

	public JetString stlGrpOfHTML = new JetString(this, "StlGrpOfHTML");

	public JetString stlGrpOfExcel = new JetString(this, "StlGrpOfExcel");

	public JetString stlGrpOfPDF = new JetString(this, "StlGrpOfPDF");

	public JetString stlGrpOfText = new JetString(this, "StlGrpOfText");

	public JetString stlGrpOfRTF = new JetString(this, "StlGrpOfRTF");

	public JetString stlGrpOfXML = new JetString(this, "StlGrpOfXML");

	public JetString stlGrpOfPS = new JetString(this, "StlGrpOfPS");

	public JetString stlGrpOfFax = new JetString(this, "StlGrpOfFax");

	public JetBoolean precisionSense = new JetBoolean(this, "PrecisionSense");

	/** Whether the report was made by an evaluation copy: set when it is created under an evaluation licence, saved with it. */
	public JetBoolean evaluation = new JetBoolean(this, "Evaluation");

	public void setStatus(int newStatus) {
		status.set(newStatus);
	}

	public JetUUniverse getUniverse() {
		JetRptReportSet set = getReportset();
		return set == null ? null : set.getUniverse();
	}

	public String getResourcePath() {
		// the report set's file: the images the report names lie beside it
		JetRptReportSet set = getReportset();
		return set == null ? null : set.getFullFileName();
	}

	public int getStatus() {
		return status.get();
	}

	/**
	 * Prepares the report to be saved, as a library component is (LCObjectLogic.beforeSavingLCObject):
	 * equal modes are merged and unused ones dropped, and the conditional formatting formulas are
	 * compiled; a failure compiling them does not stop saving.
	 */
	public void beforeSave() {
		ObjectLogicFactory.getModeRendererLogic().regroupModeContainer(child(JetRptModeContainer.class));
		try {
			getConditionalFormattingManager().compileCfFormula();
		} catch (IOException e) {
		}
	}

	/** The page mode of the current view, where the designer sets it; the report's own when it has no view. */
	public String getPageMode() {
		JetRptView view = getCurrentViewObject();
		return view != null ? view.getPageMode() : pageMode.get();
	}

	/** The configuration child of the report, or null. */
	public JetRptConfig getConfiguration() {
		return child(JetRptConfig.class);
	}

	/** Frees what a report no longer in use holds beside its objects: its conditional formatting. */
	public void clearReport() {
		clearConditionalFormattingManager();
	}

	public String[] getOpenedViewNames() {
		// status 0: the view is open
		Vector<String> names = new Vector<String>();
		String[] all = getAllViewName();
		for (int i = 0; i < all.length; i++)
			if (getViewObject(all[i]).getStatus() == 0)
				names.add(all[i]);
		return names.toArray(new String[names.size()]);
	}

	public Vector getUsedDataSet() {
		JetRptReportBody body = getRptBody();
		return body == null ? new Vector() : new Vector(body.getUsedDataSet());
	}

	/** The stage the engine's last run of the report reached; the engine sets 4 when the run failed. */
	private transient int level;

	public void setLevel(int newLevel) throws UserException {
		level = newLevel;
	}

	/** The table of contents of the report, or null. */
	public JetRptTOC getTOC() {
		return child(JetRptTOC.class);
	}

	/** The built-in filter controls: those in the report's built-in filter control container. */
	public List<JetRptFilterControl> getBuildInFilterControls() {
		List<JetRptFilterControl> ret = new Vector<JetRptFilterControl>();
		JetObject cons = getBuildInFilterCtrlContainer();
		if (cons != null)
			for (Object o : cons.getChildren())
				if (o instanceof JetRptFilterControl)
					ret.add((JetRptFilterControl) o);
		return ret;
	}

	/** The export option child of the report, or null when the export format is None. */
	public ExportOption getExportOption() {
		return child(ExportOption.class);
	}

	/** The export format: an index of EnumerationConstant.EXPORT_FORMAT_STR_NAMES, 0 for none. */
	public int getExportFormat() {
		return exportFormat.get();
	}

	public Stack<String> getFontNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setType(int newType) {
		type.set(newType);
	}

	private JetEnumeration exportFormat = new JetEnumeration(this, "ExportFormat");
	{
		for (int i = 0; i < EnumerationConstant.EXPORT_FORMAT_STR_NAMES.length; i++)
			exportFormat.add(EnumerationConstant.EXPORT_FORMAT_STR_NAMES[i], Integer.valueOf(i));
	}

	private JetString curViewName = new JetString(this, "CurViewName");
	private JetString description = new JetString(this, "Description");

	private transient ConditionalFormattingManager cfManager;

	public String getInstancePrefix() {
		return "Report";
	}

	/** The report that holds obj (obj itself when it is a report), or null. */
	public static JetRptReport getReport(JetObject obj) {
		Object o = obj;
		while (o instanceof JetObject && !(o instanceof JetRptReport))
			o = ((JetObject) o).getParent();
		return (JetRptReport) o;
	}

	/** The report set this report belongs to, or null. */
	public JetRptReportSet getReportset() {
		Object o = getParent();
		while (o instanceof JetObject && !(o instanceof JetRptReportSet))
			o = ((JetObject) o).getParent();
		return (JetRptReportSet) o;
	}

	/** The first child of the given class, or null. */
	private <T> T child(Class<T> cls) {
		for (Object o : getChildren())
			if (cls.isInstance(o))
				return cls.cast(o);
		return null;
	}

	/** The first child of the given class, made and added when missing. */
	private synchronized <T extends JetObject> T childOrNew(Class<T> cls) {
		T c = child(cls);
		if (c == null) {
			try {
				c = cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("can't make " + cls.getName() + ": " + e);
			}
			add(c);
		}
		return c;
	}

	/** The body of the report, or null. */
	public JetRptReportBody getRptBody() {
		return child(JetRptReportBody.class);
	}

	public IRptBody getIRptBody() {
		return getRptBody();
	}

	// ---- views

	/** The JetRptViews child, or null. */
	public JetRptViews getViews() {
		return child(JetRptViews.class);
	}

	public String getCurViewName() {
		return curViewName.get();
	}

	public void setCurViewName(String name) {
		curViewName.set(name);
	}

	/** The view named name, or null. */
	public JetRptView getViewObject(String name) {
		JetRptViews views = getViews();
		if (views == null || name == null)
			return null;
		for (Object o : views.getChildren())
			if (o instanceof JetRptView && name.equals(((JetRptView) o).getInstName()))
				return (JetRptView) o;
		return null;
	}

	/** The current view, or null. */
	public JetRptView getCurrentViewObject() {
		return getViewObject(getCurViewName());
	}

	/** The names of the views, in order. */
	public String[] getAllViewName() {
		Vector<String> names = new Vector<String>();
		JetRptViews views = getViews();
		if (views != null)
			for (Object o : views.getChildren())
				if (o instanceof JetRptView)
					names.add(((JetRptView) o).getInstName());
		return names.toArray(new String[names.size()]);
	}

	public String getDescription() {
		return description.get();
	}

	public void setDescription(String text) {
		description.set(text);
	}

	// ---- aid objects: actions, modes, conditional formats, formulas

	public JetRptActionContainer getActionContainer() {
		return childOrNew(JetRptActionContainer.class);
	}

	public JetRptModeContainer getModeContainer() {
		return childOrNew(JetRptModeContainer.class);
	}

	public JetRptConditionalFormatSet getConditionalFormatSet() {
		return childOrNew(JetRptConditionalFormatSet.class);
	}

	public JetRptReportFormulaClassSet getConditionalFormatClassSet() {
		return childOrNew(JetRptReportFormulaClassSet.class);
	}

	/** The formula set of the data source, made and added when missing. */
	public synchronized JetRptReportUFormulaSet getUFormulaSet(String dataSourceName) {
		for (Object o : getChildren())
			if (o instanceof JetRptReportUFormulaSet) {
				String ds = ((JetRptReportUFormulaSet) o).getDataSourceName();
				if (ds == null ? dataSourceName == null : ds.equals(dataSourceName))
					return (JetRptReportUFormulaSet) o;
			}
		JetRptReportUFormulaSet set = new JetRptReportUFormulaSet(dataSourceName);
		add(set);
		return set;
	}

	/** Takes out the formula class set and every formula set. */
	public synchronized void removeAllJetUFormulaAndClass() {
		for (Object o : new Vector(getChildren()))
			if (o instanceof JetRptReportUFormulaSet || o instanceof JetRptReportFormulaClassSet)
				remove((JetObject) o);
	}

	/**
	 * The conditional formatting manager of the report, made once from its conditional format
	 * set: each format list is compiled for the data source of the first object it applies to.
	 */
	public synchronized ConditionalFormattingManager getConditionalFormattingManager() {
		if (cfManager == null) {
			cfManager = new ConditionalFormattingManager(this);
			Vector lists = getConditionalFormatSet().getChildren();
			for (int i = 0; i < lists.size(); i++) {
				JetRptConditionalFormatList list = (JetRptConditionalFormatList) lists.get(i);
				if (list.getRefObjects().isEmpty())
					continue;
				ConditionalFormatable obj = (ConditionalFormatable) list.getRefObjects().get(0);
				JetRptDataSet dataSet = obj.getDataSet();
				if (dataSet != null)
					cfManager.addCompileUnit(obj, dataSet.getDataSourceName(), list);
			}
			if (getConditionalFormatClassSet().getChildren().size() > 0)
				cfManager.forceRecompile(false);
		}
		return cfManager;
	}

	/** Drops the manager, so that the next getConditionalFormattingManager makes it again. */
	public synchronized void clearConditionalFormattingManager() {
		cfManager = null;
	}

	public JetString sheetName = new JetString(this, "SheetName");

	public JetColor background = new JetColor(this, "Background");

	public int iNExcelBufferSize;

	public int iNRowsPerSheet;

	public String sNColWidthList;

	/** The widths of the predefined columns of an Excel result (sNColWidthList), empty for none. */
	public JetString colWidthList = new JetString(this, "ColWidthList", "");

	public JetBoolean initRptCube = new JetBoolean(this, "InitRptCube");

	/**
	 * The name the report runs under, which the run names of its banded objects and subreports
	 * begin with: its instance name, or the run name of the subreport it runs for.
	 */
	public String getRuntimeReportAlias() {
		return runtimeReportAlias != null ? runtimeReportAlias : getInstName();
	}

	private transient String runtimeReportAlias;

	public void setRuntimeReportAlias(String alias) {
		runtimeReportAlias = alias;
	}

	public boolean ie() {
		return evaluation.get();
	}

	/**
	 * The on-the-fly formula measure set of the given catalog, data source, business view and
	 * query, or null.
	 */
	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(String catName, String dsName, String rcName, String queryName, int dataResourceType) {
		// names match ignoring case, the kind exactly; the catalog name is not compared
		for (Object o : getChildren()) {
			if (o instanceof JetRptFlyFormulaMeasureSet) {
				JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet) o;
				if (sameName(set.getRCName(), rcName) && sameName(set.getQueryName(), queryName)
						&& sameName(set.getDatasourceName(), dsName) && set.getDataSourceType() == dataResourceType)
					return set;
			}
		}
		return null;
	}

	private static boolean sameName(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The container of the built-in filter controls (the first among the children), or null. */
	public JetObject getBuildInFilterCtrlContainer() {
		return child(JetRptBnFilterCtrlContainer.class);
	}

	private transient boolean editable;

	/** Makes the report's layout editable. */
	public void setEditable() {
		super.setEditable();
		editable = true;
	}

	/** True once the report's layout was made editable. */
	public boolean isEditable() {
		return editable;
	}

	/** The object named name in this report, else in the rest of its tree; null when none. */
	public JetObject nameToObject(String name) {
		if (name == null)
			return null;
		TreeIterater it = new TreeIterater(this, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetObject && name.equals(((JetObject) o).getInstName()))
				return (JetObject) o;
		return super.nameToObject(name);
	}
}
