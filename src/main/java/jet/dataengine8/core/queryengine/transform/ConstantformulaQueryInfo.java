/*
 * Extends the dynamic query info with getFormulaNames, which throws UnsupportedOperationException
 * on every call.
 */
package jet.dataengine8.core.queryengine.transform;

public class ConstantformulaQueryInfo extends DynamicQueryInfo {

	public String[] getFormulaNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
