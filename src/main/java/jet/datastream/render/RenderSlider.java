package jet.datastream.render;

import jet.datastream.DSSlider;

public class RenderSlider extends Render {

	public RenderSlider(DSSlider arg0) {
		throw new UnsupportedOperationException("not written yet");
	}



}
