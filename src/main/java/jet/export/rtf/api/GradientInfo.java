package jet.export.rtf.api;

import java.awt.Color;

/**
 * A gradient fill of an RTF shape: its start and end colors and its transparency.
 */
public class GradientInfo {

	private Color startColor;
	private Color endColor;
	private int transparency;

	public GradientInfo(Color startColor, Color endColor, int transparency) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.transparency = transparency;
	}

	public Color getStartColor() {
		return startColor;
	}

	public Color getEndColor() {
		return endColor;
	}

	public int getTransparency() {
		return transparency;
	}
}
