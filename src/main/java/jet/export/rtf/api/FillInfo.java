package jet.export.rtf.api;

import java.awt.Color;

/**
 * The fill of an RTF shape: a color, an image or a gradient (null when not of that kind).
 */
public class FillInfo {

	private Color color;
	private ImageInfo image;
	private GradientInfo gradient;

	public Color getColor() {
		return color;
	}

	public void setFillColor(Color color) {
		this.color = color;
	}

	public ImageInfo getImage() {
		return image;
	}

	public void setImage(ImageInfo image) {
		this.image = image;
	}

	public GradientInfo getGradient() {
		return gradient;
	}

	public void setGradient(GradientInfo gradient) {
		this.gradient = gradient;
	}
}
