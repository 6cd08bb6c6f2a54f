package jet.dataengine8.core.queryengine.atapter;

public class QueryOptionAtapter {

	public static QueryOption getOption(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
