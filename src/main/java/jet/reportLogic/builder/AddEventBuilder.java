/*
 * Builds an action that attaches event-to-action mappings to a component that implements
 * Renderable. One constructor wraps a single event type, condition and report action in a
 * one-entry list; the other takes a whole list. build prepares one EventAction with that list and
 * adds it to the builder's action.
 */
package jet.reportLogic.builder;

import java.util.List;
import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.Renderable;
import jet.report.mode.common.RptAction;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.EventAction;
import jet.reportLogic.objectInfo.EventToActionInfo;

public class AddEventBuilder extends EditingActionBuilder {

	IReport originalReport;
	JetRptObject rendererOwner;
	private List<EventToActionInfo> e2aInfos;
	
	public AddEventBuilder(Object originalReport, Object rendererOwner, int eventType, int[] condition, Object action){
		// These checks throw IllegalAccessError, which is an Error, not an Exception.
		if (action == null)
			throw new IllegalAccessError("Error parameters on action");
		// Any owner that does not implement Renderable is refused before anything is stored.
		if (!(rendererOwner instanceof Renderable))
			throw new IllegalAccessError("This builder only for Render Now");
		
		this.originalReport = (IReport)originalReport;
		this.rendererOwner = (JetRptObject)rendererOwner;
		
		// Wrapping the single mapping in a list lets both constructors use the same build path.
		e2aInfos = new Vector<EventToActionInfo>();
		e2aInfos.add(new EventToActionInfo(eventType, condition, (RptAction)action));
	}
	
	public AddEventBuilder(IReport originalReport, JetRptObject rendererOwner, List<EventToActionInfo> e2aInfos){
		if (e2aInfos == null)
			throw new IllegalAccessError("Error parameters on EtoAInfo");
		if (!(rendererOwner instanceof Renderable))
			throw new IllegalAccessError("This builder only for Render Now");
		
		this.originalReport = originalReport;
		this.rendererOwner = rendererOwner;
		// The caller's list is stored as given, so any later change the caller makes to it is seen
		// when build runs.
		this.e2aInfos = e2aInfos;
	}
		
	public Action build() {
		EventAction eventAction = new EventAction();
		eventAction.prepareToInsertEvent(originalReport, rendererOwner, false, e2aInfos);
		getAction().addAtomicAction(eventAction);
		return getAction();
	}

}
