package jet.datastream.render;

import jet.datastream.DSSlider;

public class RenderSlider {

	public RenderSlider(DSSlider arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void locate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResolution(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
