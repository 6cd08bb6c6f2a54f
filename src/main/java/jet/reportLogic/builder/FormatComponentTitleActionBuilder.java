/*
 * Builds an editing action that applies title formatting from a DisplayFieldInfo to a report
 * component. build appends one FieldAction for the given component. When getOriginalObject returns
 * a different object for that component, build appends a second FieldAction that applies the same
 * title info to it. It then returns the action obtained from getAction().
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

public class FormatComponentTitleActionBuilder extends EditingActionBuilder { 
	
	private IReport report;
	private JRObjectTemplate component;
	private DisplayFieldInfo tilteInfo;
	/**
	 * The casts run here, so a report or component of the wrong type fails with ClassCastException
	 * at construction rather than in build.
	 */
	public FormatComponentTitleActionBuilder(Object report, Object component, DisplayFieldInfo titleInfo) {
		this.report = report == null ? null : (IReport)report;
		this.component = (JRObjectTemplate)component;
		this.tilteInfo = titleInfo;
	}

	public Action build() {
		FieldAction action = new FieldAction();
		action.prepareToFormatComponentTitle(component, tilteInfo);
		getAction().addAtomicAction(action);
		
		Object realObj = getOriginalObject(report, component);
		if (realObj != component) {
			action = new FieldAction();
			action.prepareToFormatComponentTitle((JRObjectTemplate)realObj, tilteInfo);
			getAction().addAtomicAction(action);
		}
		
		return getAction();
	}

}
