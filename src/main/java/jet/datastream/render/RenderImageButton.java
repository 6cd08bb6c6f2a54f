package jet.datastream.render;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

public class RenderImageButton extends Render {



	public int getImageType() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The size the image is drawn at, in units. */
	public Dimension getdrawSize() {
		throw new UnsupportedOperationException("not written yet");
	}

}
