package jet.rptservice.engine.infocenter;

public class DimensionDesc {

	public DimensionDesc(String arg0, String arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
