/*
 * Every method throws UnsupportedOperationException on any call, but the implicit no-argument
 * constructor completes, so an instance can be made and not used. The methods come in pairs, one
 * taking a DimensionDesc and one an MDimensionDesc. Two String lookups go between a dimension name
 * and a mapping name, one in each direction.
 */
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

	public boolean containsKey(DimensionDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean containsKey(MDimensionDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCurDimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCurMdimIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * This overload is declared to return Object, while the MDimensionDesc overload returns
	 * String, so callers that need a String must cast it.
	 */
	public Object getDimName(DimensionDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDimName(MDimensionDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDimNameByMappingName(String mappingName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMappingNameByDimName(String dimName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void put(DimensionDesc desc, String dimName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void put(MDimensionDesc desc, String dimName) {
		throw new UnsupportedOperationException("not written yet");
	}

}
