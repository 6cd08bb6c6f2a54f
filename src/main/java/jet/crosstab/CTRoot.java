package jet.crosstab;

import java.util.Vector;

public class CTRoot extends CTNode {

	public Vector getNodeList(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
