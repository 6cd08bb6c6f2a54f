package jet.dataengine8.core.queryengine.atapter;

import jet.dataengine.api.DSException;

public class QueryOptionAtapter {

	public static QueryOption getOption(Object o) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
