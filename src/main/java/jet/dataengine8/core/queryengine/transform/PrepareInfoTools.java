package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.SpecialFields;

public class PrepareInfoTools {

	/** Gives the special fields the condition refers to their values; no condition needs none. */
	public static void setSpecialFieldsValue(ITupleExpression iTupleExpression, SpecialFields specialFields) {
		if (iTupleExpression == null)
			return;
		throw new UnsupportedOperationException("not written yet");
	}

	public static void setSpecialFieldsValue(IExpression iExpression, SpecialFields specialFields) {
		throw new UnsupportedOperationException("not written yet");
	}
}
