package jet.web.dhtml.scene.bsfilter;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;
import jet.web.dhtml.scene.filter.Editor;

/**
 * Edits the filter of a component: columns to choose from, the filter it starts with.
 */
public class BSFilterEditor extends Editor {
	public BSFilterEditor(UISceneContainer container, String[][] columns, IExpression exp, String rptSetId,
			String rptName, String engineKey, String comName) {
		this.exp = exp;
	}

	/** The editor of the normal (not advanced) mode: this editor, of the same filter. */
	public Editor getNormalModeEditor() {
		return this;
	}

	/** True when a condition is set on the column. */
	public boolean haveColumnCondition(String column) throws ConditionException {
		return remove(exp, column) != exp;
	}

	/** Drops the conditions on the column. */
	public void removeColumn(String column) throws ConditionException {
		exp = remove(exp, column);
	}

	/**
	 * e without the conditions on the column: a group of two keeps the other one; null when none
	 * is left; e itself when it has none on the column.
	 */
	private static IExpression remove(IExpression e, String column) throws ConditionException {
		if (e instanceof IConditionExpression)
			return new Condition(e).getColumn().equalsIgnoreCase(column) ? null : e;
		if (!(e instanceof IBinaryLogicExpression))
			return e;
		IBinaryLogicExpression logic = (IBinaryLogicExpression) e;
		IExpression e1 = remove(logic.getExpression1(), column), e2 = remove(logic.getExpression2(), column);
		if (e1 == logic.getExpression1() && e2 == logic.getExpression2())
			return e;
		if (e1 == null || e2 == null)
			return e1 == null ? e2 : e1;
		return ExpressionFactoryCreator.getIExpressionFactory().createBinaryLogicExp(
				(IBinaryLogicOperator) logic.getOperator(), (IBooleanExpression) e1, (IBooleanExpression) e2);
	}
}
