/*
 * Maps a SpecFormulaInfo to a string key through one static method.
 */
package jet.dataengine.api;

import jet.formula.SpecFormulaInfo;

public class SumrySpecKeyTool {

	public static String getSpecKey(SpecFormulaInfo specFormulaInfo) {
		throw new UnsupportedOperationException("not written yet");
	}
}
