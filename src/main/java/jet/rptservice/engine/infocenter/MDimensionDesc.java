package jet.rptservice.engine.infocenter;

public class MDimensionDesc {

	/** The id (Integer) of each function type, by its name. */
	public static java.util.Hashtable FunTypeMap;

	public MDimensionDesc(String arg0, String arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
