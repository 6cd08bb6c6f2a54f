package jet.dataengine.util;

import jet.universe.JetUUniverse;

public class ParseParametersForQueryFactory {

	public static IParseParametersForQuery CreateParseParametersForQuery(JetUUniverse jetUUniverse, String s, String s2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
