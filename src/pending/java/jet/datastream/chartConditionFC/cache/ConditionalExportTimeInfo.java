package jet.datastream.chartConditionFC.cache;

import java.io.DataInputStream;
import java.io.DataOutput;
import jet.datastream.DSChartConditional;
import jet.datastream.DSTemplatible;
import jet.datastream.chartConditionFC.calculating.CalculatingManager;

public class ConditionalExportTimeInfo {

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CacheChartInfo getCacheChartInfo(DSTemplatible arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CalculatingManager getCalManagerFactory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSChartConditional getDSChartConditionalInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void read(DataInputStream arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDSChartConditionalInfo(String arg0, DSChartConditional arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void write(DataOutput arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
