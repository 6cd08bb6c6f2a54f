package jet.dataengine8.core.queryengine.transform;

import jet.connect.DbValue;

public class ExtendedDataProviderimpl {

	public ExtendedDataProviderimpl(DbValue[] dbValue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
