/*
 * Holds one conditional format: an expression as its condition, plus the font, colour, border,
 * image and shadow values that go with it. The full constructor passes the condition, borders,
 * font and colours to the shorter one, then sets the image and shadow values, so both constructors
 * fill the shared fields the same way. Objects built by the shorter constructor keep the image and
 * shadow sizes at zero, their URLs at null and the proportion flag false. There are no setters, so
 * every value is fixed at construction and the getters return the fields as stored.
 */
package jet.reportLogic.objectInfo;

import java.awt.Color;
import jet.dataengine.api.expression.IExpression;

/**
 * A conditional format: the condition (an expression) and the format applied when it holds: image, shadow, borders, font and colours.
 */
public class ConditionalFormatInfo {

	/**
	 * The condition, stored as given without any null check.
	 */
	private IExpression iExpression;
	/**
	 * The image and shadow sizes stay zero when the shorter constructor is used.
	 */
	private int imageWidth;
	private int imageHeight;
	private int shadowWidth;
	private int shadowHeight;
	private String imageUrl;
	private String shadowImageUrl;
	private boolean imageConstrainProportion;
	private int topBorder;
	private int bottomBorder;
	private int leftBorder;
	private int rightBorder;
	private String fontFace;
	private int fontSize;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private Color fontColor;
	private Color bgColor;

	/**
	 * Takes every value, including the image and shadow ones that the shorter constructor leaves
	 * unset.
	 */
	public ConditionalFormatInfo(IExpression iExpression, int imageWidth, int imageHeight, int shadowWidth,
			int shadowHeight, String imageUrl, String shadowImageUrl, boolean imageConstrainProportion,
			int topBorder, int bottomBorder, int leftBorder, int rightBorder, String fontFace, int fontSize,
			boolean bold, boolean italic, boolean underline, Color fontColor, Color bgColor) {
		// Java requires this call to come first, so the shared fields are set before the image and
		// shadow fields below.
		this(iExpression, topBorder, bottomBorder, leftBorder, rightBorder, fontFace, fontSize, bold, italic,
				underline, fontColor, bgColor);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.shadowWidth = shadowWidth;
		this.shadowHeight = shadowHeight;
		this.imageUrl = imageUrl;
		this.shadowImageUrl = shadowImageUrl;
		this.imageConstrainProportion = imageConstrainProportion;
	}

	/** A format without image or shadow. */
	public ConditionalFormatInfo(IExpression iExpression, int topBorder, int bottomBorder, int leftBorder,
			int rightBorder, String fontFace, int fontSize, boolean bold, boolean italic, boolean underline,
			Color fontColor, Color bgColor) {
		this.iExpression = iExpression;
		this.topBorder = topBorder;
		this.bottomBorder = bottomBorder;
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
		this.fontFace = fontFace;
		this.fontSize = fontSize;
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		this.fontColor = fontColor;
		this.bgColor = bgColor;
	}

	public IExpression getIExpression() {
		return iExpression;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getShadowWidth() {
		return shadowWidth;
	}

	public int getShadowHeight() {
		return shadowHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShadowImageUrl() {
		return shadowImageUrl;
	}

	public boolean isImageConstrainProportion() {
		return imageConstrainProportion;
	}

	public int getTopBorder() {
		return topBorder;
	}

	public int getBottomBorder() {
		return bottomBorder;
	}

	public int getLeftBorder() {
		return leftBorder;
	}

	public int getRightBorder() {
		return rightBorder;
	}

	public String getFontFace() {
		return fontFace;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public Color getBgColor() {
		return bgColor;
	}

}
