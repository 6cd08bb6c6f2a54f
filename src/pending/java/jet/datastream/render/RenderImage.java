package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;

public class RenderImage extends Render {



	public int getImageType() {
		throw new UnsupportedOperationException("not written yet");
	}


}
