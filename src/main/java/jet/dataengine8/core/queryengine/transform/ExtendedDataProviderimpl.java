package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.relational.localrelation.extend.ExtendedDataProvider;
import jet.connect.DbValue;

/** Gives constant values for the added columns: the same values on every row. */
public class ExtendedDataProviderimpl extends ExtendedDataProvider {
	private final DbValue[] values;

	public ExtendedDataProviderimpl(DbValue[] dbValue) {
		this.values = dbValue;
	}

	public DbValue getValue(int index) {
		return values[index];
	}
}
