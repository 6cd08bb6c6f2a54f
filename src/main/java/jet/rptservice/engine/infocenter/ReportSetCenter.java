package jet.rptservice.engine.infocenter;

import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.RptSetInfoFactory;
import com.mirevo.util.JRLog;



import java.sql.Time;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import java.util.List;
import java.util.Vector;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.dataengine.api.DSException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.MemoryCacheQueryParameterProvider;
import jet.rptservice.util.QueryParameterProvider;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptengine.JReportEngine;
import jet.formula.JavaFormula;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;

public class ReportSetCenter implements IReportSetCenter {

	private JRptSetEngine rptSetEngine;

	/** The center of each data set the run uses, by data set name. */
	private Hashtable<String, DataSetCenter> htDataSetCenter = new Hashtable<String, DataSetCenter>();

	/** What is kept of each data set between actions, by data set name. */
	private Hashtable<String, DataSetInfo> htDataSetInfo = new Hashtable<String, DataSetInfo>();

	/** The parameter names of each query asked, kept once read. */
	private MemoryCacheQueryParameterProvider queryParamProvider;

	/** The last serial number handed out to the run's objects. */
	private int serialNo;

	public ReportSetCenter(JRptSetEngine rptSetEngine) {
		this.rptSetEngine = rptSetEngine;
		queryParamProvider = new MemoryCacheQueryParameterProvider(new QueryParameterProvider(rptSetEngine.getEngineEnv(), false));
	}

	public DataSetCenter getDataSetCenter(String dataSetName) {
		return dataSetName == null ? null : htDataSetCenter.get(dataSetName);
	}

	/** What is kept of the data set dataSetName between actions, begun at its first asking. */
	public DataSetInfo getDataSetInfo(String dataSetName) {
		if (dataSetName == null)
			return null;
		DataSetInfo info = htDataSetInfo.get(dataSetName);
		if (info == null)
			htDataSetInfo.put(dataSetName, info = new DataSetInfo());
		return info;
	}

	public String[] getDataSetNames() {
		return htDataSetCenter.keySet().toArray(new String[htDataSetCenter.size()]);
	}

	/** The names of the parameters the data set dataSetName itself uses (its filters), as its center keeps them. */
	public String[] getDataSetParamsWithCache(String dataSetName) {
		DataSetCenter center = getDataSetCenter(dataSetName);
		return center == null ? null : center.getParamNamesUsedInDataSet();
	}

	/** The names of the parameters the query queryName of the data source dataSourceName uses, kept after the first time; null for none. */
	public String[] getQueryParamsWithCache(String dataSourceName, String queryName) throws JRScheduleException {
		try {
			return queryParamProvider.getQueryParamNames(rptSetEngine.getUniverse(), dataSourceName, queryName);
		} catch (DSException e) {
			throw new JRScheduleException(e);
		}
	}

	public ReportCenter getReportCenter(String rptName) {
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		return rptEngine == null ? null : rptEngine.getReportCenter();
	}

	public ReportViewCenter getReportViewCenter(String rptName, String viewName) {
		JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
		return viewEngine == null ? null : viewEngine.getReportViewCenter();
	}

	public JetRptReportSet getRptSet() {
		return rptSetEngine.getReportSet();
	}

	public JRptSetEngine getRptSetEngine() {
		return rptSetEngine;
	}

	public String getRptSetName() {
		return rptSetEngine.getRptSetName();
	}

	public int getSerialNo() {
		return ++serialNo;
	}

	/** The names of the data sets the views of the reports use. */
	public Vector getUsedDataSet(String[] rptNames, Vector[] viewNames) {
		Vector<String> names = new Vector<String>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			for (int j = 0; viewNames[i] != null && j < viewNames[i].size(); j++) {
				JetRptReport view = getRptSet().getReportView(rptNames[i], (String) viewNames[i].get(j));
				addUsedDataSets(view, names);
			}
		}
		return names;
	}

	/** The names of the data sets the reports use, of the given kind. */
	public Vector getUsedDataSet(int type) {
		// the kind of reports: 0 the current one, 1 the opened ones, 2 all
		JetRptReportSet rptSet = getRptSet();
		String[] rptNames;
		switch (type) {
			case 0:
				rptNames = new String[] { rptSet.getCurReportId() };
				break;
			case 1:
				rptNames = rptSet.getOpenedRptNames();
				break;
			default:
				rptNames = rptSet.getAllReportsName();
		}
		Vector<String> names = new Vector<String>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			String[] views = type == 0 ? new String[] { rpt.getCurViewName() }
					: type == 1 ? rpt.getOpenedViewNames() : rpt.getAllViewName();
			for (int j = 0; views != null && j < views.length; j++)
				addUsedDataSets(rptSet.getReportView(rptNames[i], views[j]), names);
		}
		return names;
	}

	/** The index of this report set in the RSD file it is run on. */
	public int getRsdIndex() {
		return rptSetEngine.getRSDKey();
	}

	/**
	 * Gives a formula instance what the run of the set tells it: the language, the security
	 * context, the set's name, the user name and the modified date and time of the set.
	 */
	public void prepareJavaFormula(JavaFormula javaFormula) {
		Locale loc = rptSetEngine.getLocale();
		javaFormula.LOCAL_LANGUAGE((loc == null ? Locale.getDefault() : loc).getLanguage());
		DbSecurityContext context = new DbSecurityContext();
		context.set(rptSetEngine.getSecurityContext());
		javaFormula.setSecurityContext(context);
		javaFormula.REPORT_NAME(getRptSetName());
		javaFormula.__sys__USERNAME(new DbChar(rptSetEngine.getUserName()));
		Date modified = rptSetEngine.getSysVariable().getModifiedDate();
		if (modified != null) {
			javaFormula.__sys__MODIFIEDDATE(new DbDate(new java.sql.Date(modified.getTime())));
			javaFormula.__sys__MODIFIEDTIME(new DbTime(new Time(modified.getTime())));
		}
	}

	/** Makes the centers of the data sets the view uses, if not made yet, and gives them the names its containers use. */
	public void refreshDataSetCenter(ReportViewCenter viewCenter) {
		Vector<String> names = new Vector<String>();
		addUsedDataSets(viewCenter.getOriReportView(), names);
		for (String name : names) {
			DataSetCenter center = htDataSetCenter.get(name);
			if (center == null) {
				center = new DataSetCenter(getRptSet().getDataSet(name), getRptSet().getInstName(), rptSetEngine);
				htDataSetCenter.put(name, center);
			}
			center.refresh(viewCenter);
		}
	}

	/** What the templates of the report set tell directly. */
	public RptSetDirectInfo getRptSetDirectInfo() {
		try {
			return RptSetInfoFactory.createRptSetDirectInfo(getRptSet());
		} catch (JRScheduleException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the templates of the report set tell with the catalog. */
	public RptSetFullInfo getRptSetFullInfo() {
		try {
			return RptSetInfoFactory.createRptSetFullInfo(getRptSetDirectInfo(), rptSetEngine.getUniverse());
		} catch (JRScheduleException e) {
			throw new IllegalStateException(e);
		}
	}

	public JetRptReportSet getReportSet() {
		return getRptSet();
	}

	public String[] getReportNames() {
		return rptSetEngine.getReportNames();
	}

	/** The formulas of the catalog's data source, loaded; null when they can't be. */
	public JavaFormula getJavaFormula(String dataSourceName) {
		try {
			return rptSetEngine.getUniverse().loadJavaFormula(dataSourceName);
		} catch (Exception e) {
			JRLog.error(2, e);
			return null;
		}
	}

	/** Drops the centers of the data sets, each closing its raw query in the data service first. */
	public void clearMem() {
		for (DataSetCenter center : htDataSetCenter.values())
			center.clearMem();
		htDataSetCenter.clear();
	}

	/** Adds the names of the data sets the view uses that are not in names yet. */
	private static void addUsedDataSets(JetRptReport view, Vector<String> names) {
		if (view == null)
			return;
		List<JetRptDataSet> used = ObjectLogicFactory.getReportLogic().getUsedDataSet(view);
		for (int k = 0; used != null && k < used.size(); k++) {
			String name = used.get(k).getInstName();
			if (!names.contains(name))
				names.add(name);
		}
	}

}
