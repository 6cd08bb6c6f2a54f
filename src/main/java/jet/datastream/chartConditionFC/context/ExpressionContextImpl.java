package jet.datastream.chartConditionFC.context;

import java.util.Hashtable;
import jet.connect.DbValue;

public class ExpressionContextImpl {

	public ExpressionContextImpl(DbValue[] arg0, DbValue[] arg1, Hashtable arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
