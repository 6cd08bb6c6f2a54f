package jet.datastream.chartConditionFC.cache;

public class CacheChartInfo {

	public CacheShowValue_ConditionInfo getConditionInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
