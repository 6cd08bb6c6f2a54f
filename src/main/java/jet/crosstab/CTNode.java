package jet.crosstab;

public class CTNode {

	public Object[] getColBindValues() {
		throw new UnsupportedOperationException("not written yet");
	}
}
