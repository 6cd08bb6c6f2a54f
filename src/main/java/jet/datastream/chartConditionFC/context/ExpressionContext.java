package jet.datastream.chartConditionFC.context;

import jet.connect.DbValue;

public class ExpressionContext {

	public void updateRecordVlaues(DbValue[] arg0, DbValue[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
