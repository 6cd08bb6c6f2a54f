package jet.rptengine.util;

import jet.connect.DbValue;

import jet.dataengine.api.dbbuffer.JRecord;

public class TargetDbValueComparer {

	public String targetInstName;

	public Object columnName;

	public Object value;

	public Object operator;

	public boolean compare(JRecord arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

}
