package jet.rptservice.api.infocenter;

import jet.dataservice.api.JDataService;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportSetCenter;
import jet.universe.JetUUniverse;

/**
 * Gives the information centers of a running report set.
 */
public interface InfoCenterProvider {

	public void createDataSetCenters(String[] dataSetNames);

	public void clearDataSetCenters(String[] dataSetNames);

	public int getType();

	public SDataSetCenter getDataSetCenter(String dataSetName);

	public String[] getDataSetNames();

	public String[] getReportNames();

	public SReportEngine getReportEngine(String rptName);

	public SReportViewEngine getReportViewEngine(String rptName, String viewName);

	public SReportViewEngine[] getAllReportViewEngines();

	public SReportSetCenter getRptSetCenter();

	public String getRptSetName();

	public JetRptReportSet getReportSet();

	public JetUUniverse getUniverse();

	public JDataService getDataService();

	public EngineEnv getEngineEnv();

	public void initReport(String rptName) throws JRScheduleException;

	public void initReport(String rptName, boolean bAction) throws JRScheduleException;

	public void initDataSets(String[] dataSetNames) throws JRScheduleException;

	public void initDataSets() throws JRScheduleException;

	public InfoCenterProvider getInfoCenterProvider();

	public RptSetDirectInfo getRptSetDirInfo();

	public RptSetFullInfo getRptSetFullInfo();

	public Object getEngineKey();

	public ExternalEnv getExternalEnv();

}
