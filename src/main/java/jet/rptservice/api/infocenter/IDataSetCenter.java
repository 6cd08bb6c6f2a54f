/*
 * Interface for the run-time information of one data set of a report set instance. Its getters
 * give the data set's identity, its query (data source, query name, join paths, dynamic info), its
 * formulas and record security. Other methods change its state: refresh, refreshRecSecurity,
 * closeQuery, clear and clearMem.
 */
package jet.rptservice.api.infocenter;

import java.util.Hashtable;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.ShareInfo;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.structurengine.engine.SReportEngine;
import jet.universe.JetUUniverse;

/**
 * The information center of a data set of a running report.
 */
public interface IDataSetCenter {

	public String getDataSetName();

	public JetRptDataSet getDataSet();

	public String getRptSetInstName();

	public CubeModel getCubeModel();

	public boolean needRefresh();

	public boolean needRefreshCube();

	public boolean needInitCubeQuery();

	public boolean needInitQuery();

	public int getDataSetType();

	public String getDataSourceName();

	public String getQueryName();

	public String[] getJoinPathNames();

	public IDynamicQueryInfo getDynamicQueryInfo();

	public JRecordSecurityContainer getSecContainer();

	public String[] getMappingNames(int mappingType);

	public JetRptFormula[] getConstantPass1Formulas();

	public Hashtable getCFFormulas();

	public Hashtable getFlyFormulas();

	public JavaFormula[] getCFJavaFormulas();

	public JavaFormula[] getFlyJavaFormulas();

	/**
	 * Of the getters, only this one and getRawDataQueryId declare checked exceptions. Fetching the
	 * query can fail with JRScheduleException; fetching its id can also fail with DSException or
	 * JRStopEngineException.
	 */
	public JRawDataQuery getRawDataQuery() throws JRScheduleException;

	public Integer getRawDataQueryId() throws DSException, JRScheduleException, JRStopEngineException;

	public ShareInfo getShareInfo();

	public void refreshRecSecurity(JetUUniverse unv, boolean ignoreSecurity);

	public void refresh(SReportEngine rptEngine) throws JRTemplateParseException;

	/**
	 * Declares DSException, so closing the query can fail on the data source side and callers must
	 * handle it.
	 */
	public void closeQuery(boolean isRefreshData) throws DSException;

	public JavaFormula getJavaFormula();

	public void clear();

	/**
	 * Declared alongside clear; the two are separate entry points for releasing the data set's
	 * state.
	 */
	public void clearMem();
}
