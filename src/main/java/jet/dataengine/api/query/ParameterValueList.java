package jet.dataengine.api.query;

import jet.connect.DbValue;
import jet.formula.ParamDesc;

public class ParameterValueList {
	public static final int NULL_ParameterList = 0;

	public void addParameterValue(ParamDesc paramDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean contains(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc getParameterDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getParameterDescriptions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getValue(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getValue(ParamDesc paramDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}
}
