package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.relational.localrelation.extend.ExtendedDataProvider;
import jet.connect.DbValue;

public class ExtendedDataProviderimpl extends ExtendedDataProvider {

	public ExtendedDataProviderimpl(DbValue[] dbValue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
