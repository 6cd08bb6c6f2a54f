package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.SpecialFields;

public class PrepareInfoTools {

	/** Gives the special fields the condition refers to their values; no condition needs none. */
	public static void setSpecialFieldsValue(ITupleExpression iTupleExpression, SpecialFields specialFields) {
		setSpecialFieldsValue((IExpression) iTupleExpression, specialFields);
	}

	/** As the condition's form above; a condition without special fields has nothing to set. */
	public static void setSpecialFieldsValue(IExpression iExpression, SpecialFields specialFields) {
		if (!ExpressionToolKit.checkSPFieldInExp(iExpression))
			return;
		throw new UnsupportedOperationException("not written yet");
	}
}
