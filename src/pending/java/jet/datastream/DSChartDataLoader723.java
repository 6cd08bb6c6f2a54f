package jet.datastream;

import java.io.DataInput;

public class DSChartDataLoader723 {

	public DSChartDataLoader723(DSChartPlatform arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void readProperties(DataInput arg0, DSDataStreamable arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
