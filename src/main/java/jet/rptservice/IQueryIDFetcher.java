/*
 * Declares the query side of a report run. It looks up query ids by name, fetches DataFragment
 * results for a filter control, a value list or a container's data, and closes queries at several
 * scopes. It also gives a browser filter expression by name. Every fetch and every close method
 * except closeAllQuerys declares JRScheduleException.
 */
package jet.rptservice;

import jet.rptservice.structurengine.engine.SReportViewEngine;

import jet.rptservice.structurengine.engine.SDataManager;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

/**
 * Gives the ids of the queries of a report.
 */
public interface IQueryIDFetcher {

	public SDataManager getSDataManager();

	/**
	 * Returns a boxed Integer, so null is a possible answer for a name.
	 */
	public Integer getGroupQueryId(String dcInstName);

	public DataFragment getResult(SReportViewEngine sReportViewEngine, JetRptFilterControl filterCtrl, AdapterInfo adapterInfo) throws DSException, JRStopEngineException, JRScheduleException;

	public DataFragment getValueList(String containerName, AdapterInfo adapterInfo, int valueListType) throws JRScheduleException, JRStopEngineException;

	public DataFragment getData(JetRptDataContainer container, AdapterInfo adapterInfo, SReportViewEngine engine) throws JRScheduleException, JRStopEngineException;

	public void setRptSetName(String strRptSetName);

	/**
	 * Unlike the other close methods, which take only a name, this one also takes a level and the
	 * view center.
	 */
	public void closeQuerysForSelf(String dcInstName, int level, SReportViewCenter center) throws JRScheduleException;

	public void closeComponentQuery(String containerName) throws JRScheduleException;

	public void closeGroupQuery(String containerName) throws JRScheduleException;

	public void closeAllQuerys();

	public int[] getComponentQueryIDs(String dcInstName);

	public IExpression getBrowserFilter(SReportViewCenter center, String dcName);
}
