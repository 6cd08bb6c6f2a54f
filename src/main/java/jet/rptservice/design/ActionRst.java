/*
 * A concrete AbstractActionRst that hands every constructor argument to the superclass and
 * supplies no structure result of its own.
 */
package jet.rptservice.design;

import java.util.List;
import java.util.Map;

import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataContainerNode;

public class ActionRst extends AbstractActionRst
{
	/**
	 * Built from action result infos, together with the view, the data-container tree and the
	 * backed-up DataSet information captured before the action ran. The superclass constructor
	 * does the work and may throw JRScheduleException.
	 */
	public ActionRst(List<ActionResultInfo> actionResultInfos, AbstractActionExecutor actionExecutor, 
								String rptName, String viewName, JetRptReport oriView, DataContainerNode oriDcRootNode, Map mBackupDataSetInfo, 
								InfoCenterProvider provider) throws JRScheduleException
	{
		super(actionResultInfos, actionExecutor, rptName, viewName, oriView, oriDcRootNode, mBackupDataSetInfo, provider);
	}
	
	/**
	 * Built directly from data-container and DataSet action results for the named report and view.
	 */
	public ActionRst(String rptName, String viewName, DataContainerActionResult[] dcRsts, DataSetActionResult[] dsRsts, 
			InfoCenterProvider provider)
	{
		super(rptName, viewName, dcRsts, dsRsts, provider);
	}

	/**
	 * Returns null for every report set and view center, so this type never yields a
	 * StructureRptSetRst.
	 */
	@Override
	public StructureRptSetRst getStructureRptSetRst(JetRptReportSet rptSet,
			IReportViewCenter viewCenter)
	{
		return null;
	}
}
