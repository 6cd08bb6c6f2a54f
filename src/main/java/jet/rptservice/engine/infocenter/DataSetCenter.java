package jet.rptservice.engine.infocenter;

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
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.structurengine.engine.SReportEngine;
import jet.universe.JetUUniverse;

/**
 * The information center of a data set of a report run by the layout engine.
 */
public class DataSetCenter implements IDataSetCenter {

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[][] getBindInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCubeQueryId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataSet getDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDbFieldFormulaMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getMappingNames(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isApplyBrowseFilter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needInitCubeQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needInitQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(ReportViewCenter arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedInitCubeQuery(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedInitQuery(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedRefresh(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNeedRefreshCube(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRptSetInstName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CubeModel getCubeModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needRefresh() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean needRefreshCube() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDataSetType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getJoinPathNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IDynamicQueryInfo getDynamicQueryInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecordSecurityContainer getSecContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getParamNamesUsedInDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptFormula[] getConstantPass1Formulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getCFFormulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getFlyFormulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula[] getCFJavaFormulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula[] getFlyJavaFormulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRawDataQuery getRawDataQuery() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Integer getRawDataQueryId() throws DSException, JRScheduleException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ShareInfo getShareInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refreshRecSecurity(JetUUniverse unv, boolean ignoreSecurity) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(SReportEngine rptEngine) throws JRTemplateParseException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeQuery(boolean isRefreshData) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Refreshes the data set center against the catalog (after it changed). */
	public void refresh(JetUUniverse universe) {
		throw new UnsupportedOperationException("not written yet");
	}

}
