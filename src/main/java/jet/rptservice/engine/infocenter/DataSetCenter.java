package jet.rptservice.engine.infocenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.RSDTools;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.ie.io.PJFDataOutput;
import com.mirevo.util.JRLog;
import jet.formula.ParamDesc;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.api.EngineEnv;
import java.util.Vector;
import jet.formula.FormulaQueue;
import jet.reportset.DataSet;
import jet.rptengine.ContainerInfo;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.DynamicQueryInfoContainer;
import jet.rptservice.pub.RSDResultSet;
import jet.ie.VersionException;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.ShareInfo;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.structurengine.engine.SReportEngine;
import jet.universe.JetUUniverse;

/**
 * The information center of a data set of a report run by the layout engine: it builds and shares
 * the data set's raw data query, of the names the views' data containers bound to it use.
 */
public class DataSetCenter extends SDataSetCenter {

	/** The names the containers use, upper case: 0 db fields, 1 parameters, 2 pass 1 formulas, 3 constant formulas, 4 global formulas. */
	private Vector<String>[] names = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector(), new Vector() };

	/** The pass 1 and constant formulas the containers use. */
	private Vector<JetRptFormula> rptFormulas = new Vector<JetRptFormula>();

	private final JRptSetEngine rptSetEngine;

	public DataSetCenter(JetRptDataSet dataSet, String rptSetInstName, JRptSetEngine rptSetEngine) {
		super(dataSet, new DataSetFullInfo(dataSet, rptSetEngine.getUniverse()), rptSetInstName, rptSetEngine.getUniverse(),
				rptSetEngine.getCatalogKey(), withParams(rptSetEngine), rptSetEngine.getDataService().getQueryFactory(),
				rptSetEngine.getDataService());
		this.rptSetEngine = rptSetEngine;
	}

	/**
	 * In a run of a result data file (.rsd), the data set's records are those the file keeps for its
	 * set (a subreport's set: for the values its parameters now have, those of the parent row).
	 */
	public IDynamicQueryInfo getDynamicQueryInfo() {
		if (!rptSetEngine.isRsd())
			return super.getDynamicQueryInfo();
		DynamicQueryInfoContainer records = new DynamicQueryInfoContainer();
		try {
			records.setResultSet(new RSDResultSet(rptSetEngine.getRSDInfo().getLoader(), rptSetEngine.getRSDKey(),
					rptSetEngine instanceof JSubRptSetEngine ? recordsKey() : getDataSetName()).getResultSet());
		} catch (VersionException e) {
			throw new IllegalStateException(e);
		}
		return records.getDynamicQueryInfo(getDataSourceName());
	}

	/**
	 * In a subreport's set, the records each raw query of the run gave (a query a parent row), by
	 * the data set's name and the values of its parameters it ran with: a result data file keeps
	 * them (JRptSetEngine.genRSDInfo).
	 */
	private final Hashtable<String, ResultSet> runRecords = new Hashtable<String, ResultSet>();

	/** The key of the records of the raw query now open, and its id; null when none is to be kept. */
	private String openKey;

	private Integer openId;

	/** The data set's name and the values of the parameters its query uses. */
	private String recordsKey() {
		String key = getDataSetName();
		String[] params = ParseParametersForQueryFactory.CreateParseParametersForQuery(rptSetEngine.getUniverse(),
				getDataSourceName(), getQueryName()).getParameterNamesInQuery();
		for (int i = 0; params != null && i < params.length; i++) {
			ParamDesc param = (ParamDesc) rptSetEngine.getParamsBuffer().get(params[i].toUpperCase());
			key += "&" + params[i] + "=" + Arrays.toString(param == null ? null : param.getMultiStrValue());
		}
		return key;
	}

	public synchronized Integer getRawDataQueryId() throws DSException, JRScheduleException, JRStopEngineException {
		Integer id = super.getRawDataQueryId();
		if (openKey == null && id != null && rptSetEngine instanceof JSubRptSetEngine && !rptSetEngine.isRsd()) {
			openKey = recordsKey();
			openId = id;
		}
		return id;
	}

	public synchronized void closeQuery(boolean isRefreshData) throws DSException {
		keepRecords();
		super.closeQuery(isRefreshData);
	}

	/** Keeps the records of the raw query now open, unless those of the same parameter values are kept. */
	private synchronized void keepRecords() {
		if (openKey != null && !runRecords.containsKey(openKey)) {
			// copied as a result data file holds them: the data service lets them go when the query closes
			try {
				RSDTools tools = new RSDTools(null);
				tools.setCompression(false);
				RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
				tools.writeResultSet(new PJFDataOutput(bytes), rptSetEngine.getDataService().getDataResult(openId.intValue()));
				runRecords.put(openKey, tools.loadResultSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())),
						131873, jet.ie.RSDSaveControler.FLAG));
			} catch (IOException | SQLException | DSException | JRStopEngineException e) {
				JRLog.error(2, e);
			}
		}
		openKey = null;
	}

	/** Puts the records the run's raw queries gave (the open one's too) into records, by their keys. */
	public void putRunRecords(Hashtable records) {
		keepRecords();
		records.putAll(runRecords);
	}

	/** The set's environment, whose parameters are the set's parameter buffer (the layout engine's environment keeps none). */
	private static EngineEnv withParams(final JRptSetEngine rptSetEngine) {
		return (EngineEnv) Proxy.newProxyInstance(EngineEnv.class.getClassLoader(), new Class[] { EngineEnv.class },
				(proxy, m, args) -> {
					if (m.getName().equals("getParamBuf"))
						return rptSetEngine.getParamsBuffer();
					try {
						return m.invoke(rptSetEngine.getEngineEnv(), args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	/** Takes the names and formulas of the view's data containers bound to this data set. */
	public void refresh(ReportViewCenter viewCenter) {
		String[] dcNames = viewCenter.getAllDataContainerNames();
		for (int i = 0; i < dcNames.length; i++) {
			ContainerInfo info = viewCenter.getContainerInfo(dcNames[i]);
			MappingFieldContainer mf = viewCenter.getMappingFieldContainer(dcNames[i]);
			DataSet dataSet = info == null ? null : ReportTools.getDataSet(info.getContainer());
			if (mf == null || dataSet == null || !getDataSetName().equals(dataSet.getName()))
				continue;
			Vector[] v = { mf.getDbFieldNames(), mf.getParamNames(), mf.getFormulaNames(0), mf.getConstantFormulaNames(),
					mf.getGlobalFormulaNames() };
			for (int k = 0; k < v.length; k++)
				for (Object n : v[k])
					if (!names[k].contains(n.toString().toUpperCase()))
						names[k].add(n.toString().toUpperCase());
			flyFormulas.putAll(viewCenter.getReportViewEngine().getHtJetRptFlyFormulaCollection(info));
			jet.formula.JavaFormula fly = viewCenter.getReportViewEngine().getFlyJavaFormula(getDataSourceName(), getQueryName(), dataSet.getBlName());
			if (fly != null)
				flyJavaFormulas.put(viewCenter.getViewName(), fly);
			FormulaQueue queue = mf.getFormulaQueue();
			if (queue != null) {
				Tools.merge(rptFormulas, queue.getByRecordQueue(0));
				Tools.merge(rptFormulas, queue.getConstFmlQueue());
			}
		}
	}

	/** The names the containers use first, then the data set's own. */
	public String[] getMappingNames(int mappingType) {
		Vector<String> v = new Vector<String>(names[mappingType]);
		String[] own = super.getMappingNames(mappingType);
		for (int i = 0; i < own.length; i++)
			if (!v.contains(own[i]))
				v.add(own[i]);
		return v.toArray(new String[v.size()]);
	}

	public JetRptFormula[] getConstantPass1Formulas() {
		return rptFormulas.toArray(new JetRptFormula[rptFormulas.size()]);
	}

	/** The layout engine computes the report's own formulas in its containers: the raw query takes none of them (but the on-the-fly ones, below). */
	public Hashtable getCFFormulas() {
		return new Hashtable();
	}

	/** The on-the-fly formulas of the views bound to the data set: the raw query computes them for each record. */
	private Hashtable flyFormulas = new Hashtable();

	private Hashtable<String, JavaFormula> flyJavaFormulas = new Hashtable<String, JavaFormula>();

	public Hashtable getFlyFormulas() {
		return flyFormulas;
	}

	public JavaFormula[] getCFJavaFormulas() {
		return null;
	}

	public JavaFormula[] getFlyJavaFormulas() {
		return flyJavaFormulas.isEmpty() ? null : flyJavaFormulas.values().toArray(new JavaFormula[0]);
	}

	public void clear() {
		super.clear();
		for (int k = 0; k < names.length; k++)
			names[k].clear();
		flyFormulas.clear();
		flyJavaFormulas.clear();
		rptFormulas.clear();
	}

	public String[][] getBindInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCubeQueryId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDbFieldFormulaMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the raw query, the cube query, the data and the cube of the data set are to be made again (after an action). */
	private boolean needInitQuery, needInitCubeQuery, needRefresh, needRefreshCube;

	/** Whether the filters a browser asks (in the view center) apply to the data set's records. */
	private boolean applyBrowseFilter = true;

	public boolean isApplyBrowseFilter() {
		return applyBrowseFilter;
	}

	public void setNeedInitCubeQuery(boolean need) {
		needInitCubeQuery = need;
	}

	public boolean needInitCubeQuery() {
		return needInitCubeQuery;
	}

	public void setNeedInitQuery(boolean need) {
		needInitQuery = need;
	}

	public boolean needInitQuery() {
		return needInitQuery;
	}

	public void setNeedRefresh(boolean need) {
		needRefresh = need;
	}

	public boolean needRefresh() {
		return needRefresh;
	}

	public void setNeedRefreshCube(boolean need) {
		needRefreshCube = need;
	}

	public boolean needRefreshCube() {
		return needRefreshCube;
	}

	/** Refreshes the data set center against the catalog (after it changed). */
	public void refresh(JetUUniverse universe) {
		// the records the user may see, as the catalog's security tells
		refreshRecSecurity(universe, false);
	}

}
