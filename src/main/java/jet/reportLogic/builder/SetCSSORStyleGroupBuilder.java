/*
 * Produces a single property action that sets the view's CSSFileName property to the given style
 * name, with the view serving as both the context and the edited object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class SetCSSORStyleGroupBuilder extends EditingPropertyActionBuilder {

	private IReport report;
	private JetRptView view;
	private String styleName;

	public SetCSSORStyleGroupBuilder(Object report, Object view,
			String styleName) {

		this.report = (report == null ? null : (IReport) report);
		this.view = (JetRptView) view;
		this.styleName = styleName;
	}

	public Action build() {
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, view, "CSSFileName", styleName, false);
		getAction().addAtomicAction(pAction);
		
		return getAction();
	}

}
