package jet.export.util;

import java.awt.Color;
import java.awt.Image;

/**
 * How the background of a report object is filled: a plain color, an image or a gradient
 * between two colors.
 */
public class FillPatternProperties {

	/** Filled with the background color (the value of "BackgroundType" in older reports). */
	public static final int FILL_COLOR = 0;

	/** Filled with an image. */
	public static final int FILL_IMAGE = 1;

	/** Filled with a gradient from the start color to the end color. */
	public static final int FILL_GRADIENT = 2;

	private int fillPatternType = FILL_COLOR;
	private Color backgroundColor;
	private Image image;
	private int imageWidth;
	private int imageHeight;
	private Color gradientStartColor;
	private Color gradientEndColor;
	private int gradientStyle;
	private int transparency;

	public int getFillPatternType() {
		return fillPatternType;
	}

	public void setFillPatternType(int fillPatternType) {
		this.fillPatternType = fillPatternType;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Color getGradientStartColor() {
		return gradientStartColor;
	}

	public void setGradientStartColor(Color gradientStartColor) {
		this.gradientStartColor = gradientStartColor;
	}

	public Color getGradientEndColor() {
		return gradientEndColor;
	}

	public void setGradientEndColor(Color gradientEndColor) {
		this.gradientEndColor = gradientEndColor;
	}

	/** The gradient mode, as chart.graphics.ChartGradientPattern numbers them. */
	public int getGradientStyle() {
		return gradientStyle;
	}

	public void setGradientStyle(int gradientStyle) {
		this.gradientStyle = gradientStyle;
	}

	/** The transparency in percent (0 opaque, 100 invisible). */
	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}
}
