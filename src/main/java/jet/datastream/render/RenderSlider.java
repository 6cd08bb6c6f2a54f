/*
 * A Render subclass whose only constructor takes a DSSlider.
 */
package jet.datastream.render;

import jet.datastream.DSSlider;

public class RenderSlider extends Render {

	public RenderSlider(DSSlider slider) {
		throw new UnsupportedOperationException("not written yet");
	}



}
