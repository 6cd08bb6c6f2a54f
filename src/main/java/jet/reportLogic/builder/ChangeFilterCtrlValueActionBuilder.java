/*
 * Builds an undoable action that sets a filter control's selected values, optionally together with
 * the values of related filter controls. Both constructors reject a null report, filter control or
 * view center with an ActionBuilderException. build wraps everything in a single FilterCtrlAction
 * appended to the shared action.
 */
package jet.reportLogic.builder;

import java.util.List;
import java.util.Map;

import jet.ireport.IReport;
import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class ChangeFilterCtrlValueActionBuilder extends EditingActionBuilder
{

	private IReport report;
	private JetRptFilterControl filterCtrl;
	private List<String> value;
	private IReportViewCenter viewCenter;
	
	// related values of filter control.
	private Map<String,List<String>> relatedValues;

	public ChangeFilterCtrlValueActionBuilder(Object report, JetRptFilterControl filterCtrl, List value, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		if( report != null && filterCtrl != null && viewCenter != null )
		{
			this.report = (report == null ? null : (IReport)report);
			this.filterCtrl = filterCtrl;
			// The list is kept by reference, so changes the caller makes to it before build runs
			// are what the action receives.
			this.value = value;
			this.viewCenter = viewCenter;
		}else{
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterCtrl + "  viewCenter: " + viewCenter);
		}
	}
	
	/**
	 * Stores relatedFCValues as given, possibly null; the shorter constructor leaves relatedValues
	 * null, and build passes whichever it holds to prepareToChangeValue.
	 */
	public ChangeFilterCtrlValueActionBuilder(Object report, JetRptFilterControl filterCtrl, List value, Map<String,List<String>> relatedFCValues, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		if( report != null && filterCtrl != null && viewCenter != null )
		{
			this.report = (report == null ? null : (IReport)report);
			this.filterCtrl = filterCtrl;
			this.value = value;
			this.relatedValues = relatedFCValues;
			this.viewCenter = viewCenter;
		}else{
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterCtrl + "  viewCenter: " + viewCenter);
		}
	}
	
	public Action build()
	{
		FilterCtrlAction action = new FilterCtrlAction();
		action.prepareToChangeValue(report, filterCtrl, value, relatedValues, viewCenter);
		getAction().addAtomicAction(action);

		return getAction();
	}


}
