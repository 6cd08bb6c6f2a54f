package jet.dataengine8.core.pushdown;

import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.universe.JetUSupportInfo;

public class ExpPushDownParser {

	public static ExpPushDownParser getInstance(ISetExpression iSetExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ExpPushDownParser getInstance(ITupleExpression iTupleExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ExpPushDownParser getInstance(IExpression iExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression getLocalConditionExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSQLConditionString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSQLSortString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
