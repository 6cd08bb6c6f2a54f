package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;

public class RenderRank {

	public String getAlt() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle getBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getImageRankTitle() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getImageType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public double getRotation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

}
