/*
 * A Render subclass declaring accessors for an image rank title, an integer image type and a
 * string value; it holds no fields.
 */
package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;

public class RenderRank extends Render {




	public String getImageRankTitle() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getImageType() {
		throw new UnsupportedOperationException("not written yet");
	}


	public String getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

}
