package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

/**
 * Base of the builders that pivot (swap) columns, groups or crosstab headers. Each builder starts
 * with one empty action, which its build adds the atomic actions to and returns.
 */
public abstract class PivotingActionBuilder extends BuilderService implements ActionBuilder {

	private int builderType = 5;

	private Action action = new Action();

	public int getBuilderType() {
		return builderType;
	}

	public Action getAction() {
		return action;
	}
}
