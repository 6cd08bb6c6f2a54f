package jet.dataservice.util;

import jet.dataengine.api.expression.IExpression;
import jet.util.DbValueComparer;

public class DSTools {
}
