package jet.crosstab;

public class CTHdrCell {

	public boolean getType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTNode getNode() {
		throw new UnsupportedOperationException("not written yet");
	}
}
