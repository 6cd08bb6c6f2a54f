package jet.rptservice.engine.accessor.cube;

import jet.rptservice.engine.infocenter.DimensionDesc;
import jet.rptservice.engine.infocenter.MDimensionDesc;

public class DimensionNameManager {

	public void addDimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMdimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean containsKey(DimensionDesc arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean containsKey(MDimensionDesc arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCurDimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCurMdimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDimName(DimensionDesc arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDimName(MDimensionDesc arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDimNameByMappingName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMappingNameByDimName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void put(DimensionDesc arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void put(MDimensionDesc arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
