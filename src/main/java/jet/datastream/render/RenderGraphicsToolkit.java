package jet.datastream.render;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class RenderGraphicsToolkit {

	public static BufferedImage convertGraphicsToGraphics2D(Graphics arg0, Rectangle arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getBounds(String arg0, Font arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Font getFont(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Font getFont(String arg0, int arg1, float arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
