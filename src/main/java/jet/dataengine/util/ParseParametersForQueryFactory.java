package jet.dataengine.util;

import jet.dataengine.api.DSException;
import jet.universe.JetUUniverse;

public class ParseParametersForQueryFactory {

	public static IParseParametersForQuery CreateParseParametersForQuery(JetUUniverse jetUUniverse, String s, String s2) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
