package jet.dataengine8.core.pushdown;

import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.universe.JetUSupportInfo;

/** Splits an expression of a query into what the statement can do (SQL text) and what stays local. */
public class ExpPushDownParser {
	private final IExpression expression;
	private final ResourceContainer resourceContainer;

	private ExpPushDownParser(IExpression expression, ResourceContainer resourceContainer) {
		this.expression = expression;
		this.resourceContainer = resourceContainer;
	}

	public static ExpPushDownParser getInstance(ISetExpression iSetExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		return new ExpPushDownParser(iSetExpression, resourceContainer);
	}

	public static ExpPushDownParser getInstance(ITupleExpression iTupleExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		return new ExpPushDownParser(iTupleExpression, resourceContainer);
	}

	public static ExpPushDownParser getInstance(IExpression iExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		return new ExpPushDownParser(iExpression, resourceContainer);
	}

	/**
	 * The part of a condition that stays local: all of it, since a condition's values go into no
	 * statement's text (see getSQLConditionString); none for a sort.
	 */
	public IExpression getLocalConditionExpression() {
		return ExpressionToolKit.isTupleExp(expression.expressionType()) ? expression : null;
	}

	/** The condition as the statement's where text: "" (no condition's values are put into SQL; the engine applies it locally). */
	public String getSQLConditionString() {
		return "";
	}

	/**
	 * The sort as the statement's order ("AMOUNT DESC, ID ASC"), when every column it sorts
	 * ascending or descending is a database field of the data source; else "" (the sort stays
	 * local: a formula or parameter is no column of the statement).
	 */
	public String getSQLSortString() {
		if (!ExpressionToolKit.isSortExp(expression.expressionType()))
			return "";
		ISortInformationCollector c = (ISortInformationCollector) ((ISortOperator) ((ISortExpression) expression)
				.getOperator()).getOperatorInformation();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.size(); i++) {
			ISortInformation info = c.getSortInformation(i);
			if (info.getSortType() != 1 && info.getSortType() != 2)
				continue;
			String name = info.getReference().getAttributeName();
			if (!resourceContainer.isDBField(name))
				return "";
			sb.append(sb.length() == 0 ? "" : ", ").append(name).append(info.getSortType() == 1 ? " ASC" : " DESC");
		}
		return sb.toString();
	}
}
