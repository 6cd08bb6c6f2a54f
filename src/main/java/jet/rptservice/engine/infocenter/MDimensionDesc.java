package jet.rptservice.engine.infocenter;

public class MDimensionDesc {

	/** The id (Integer) of each function type, by its name. */
	public static java.util.Hashtable FunTypeMap;

	public MDimensionDesc(String dimensionName, String basedFieldName, int functionType, int calculateType) {
		throw new UnsupportedOperationException("not written yet");
	}

}
