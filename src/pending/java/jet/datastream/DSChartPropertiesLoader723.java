package jet.datastream;

public class DSChartPropertiesLoader723 {

	public DSChartPropertiesLoader723(DSChartPlatform arg0, DSChartDataLoader723 arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
