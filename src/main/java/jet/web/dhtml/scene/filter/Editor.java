package jet.web.dhtml.scene.filter;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.scene.UIScene;

/**
 * The scene of a filter editor.
 */
public class Editor implements UIScene {
	/** The filter edited. */
	protected IExpression exp;

	/** The root of the conditions edited. */
	public Condition getRootCondition() throws ConditionException {
		return exp == null ? null : new Condition(exp);
	}

	/** The filter edited as an expression. */
	public IExpression toIExpression() {
		return exp;
	}

	public void destroy() {
		exp = null;
	}
}
