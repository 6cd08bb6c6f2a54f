package jet.datastream;

import java.io.DataInput;

/**
 * Data loader of charts streamed by version 262145 (7.23) and older, whose chart data follows
 * the platform's properties in the stream.
 */
public class DSChartDataLoader723 extends DSChartDataLoader {

	public DSChartDataLoader723(DSChartPlatform platform) {
		super(platform);
	}

	public void readProperties(DataInput in, DSDataStreamable ds) {
		throw new UnsupportedOperationException("not written yet");
	}

}
