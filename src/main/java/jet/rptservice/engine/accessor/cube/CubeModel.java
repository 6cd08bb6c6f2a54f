package jet.rptservice.engine.accessor.cube;

public class CubeModel {

	public boolean getDimensions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getMeasures() {
		throw new UnsupportedOperationException("not written yet");
	}

}
