package jet.dataengine8.core.queryengine.transform;

import jet.universe.JetUUniverse;

public class FormulaFetcher4Universe {

	public FormulaFetcher4Universe(JetUUniverse jetUUniverse, String s, Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
