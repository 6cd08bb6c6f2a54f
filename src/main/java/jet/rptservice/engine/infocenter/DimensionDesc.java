/*
 * Declares a dimension constructor taking a name, based field name, sort type and depth.
 */
package jet.rptservice.engine.infocenter;

public class DimensionDesc {

	public DimensionDesc(String dimensionName, String basedFieldName, int sortType, int depth) {
		throw new UnsupportedOperationException("not written yet");
	}

}
