/*
 * Declares on-screen filter operations: loading original data, clearing, testing a value against a
 * filter by index or by parameter values, and listing available values. Each method throws
 * UnsupportedOperationException without reading its arguments, so any call ends in that exception
 * with no result and no change of state.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;
import java.util.Hashtable;
import jet.dataengine.api.query.ParameterValueList;

public class OnScreenFilter {

	public void appendOriginalData(OnScreenFilterOriginalData[] onScreenFilterOriginalData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean filter(Object o, int i, Hashtable hashtable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean filter(Object o, ParameterValueList parameterValueList, Hashtable hashtable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRelationData getAvailableValues(String[] s, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setOriginalData(OnScreenFilterOriginalData[] onScreenFilterOriginalData, String[] s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
