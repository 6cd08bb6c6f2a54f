package jet.parameter.definition;

public class BindColumn {

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBindType() {
		throw new UnsupportedOperationException("not written yet");
	}

}
