/*
 * Describes how a chart label is drawn, as a flat set of named property objects: its location and
 * rotation, background fill and gradient, border and pen, font face, fill, pen and effects, an
 * icon with its own fill, pen, size and image placement, and a plain image. Each field is built
 * with this label as owner and a fixed name string. The single method set lets a caller holding
 * only a name and a value change a property, by looking it up with getPropertyByName rather than
 * referring to the field.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;

public class JetRptChartLabel extends JRObjectTemplate {

	public JetEnumeration location = new JetEnumeration(this, "Location");

	/**
	 * Built with the two-argument constructor, while every other number in this class and the
	 * legend's FontRotation pass 0 as a third argument, so this one starts from whatever that
	 * constructor leaves.
	 */
	public JetNumber fontRotation = new JetNumber(this, "FontRotation");

	/**
	 * Kept apart from fontName further down; both are string properties, each under its own name.
	 */
	public JetString fontFace = new JetString(this, "FontFace");

	/** Sets the property named name to value. */
	public void set(String name, Object value) {
		// The name is resolved on every call through getPropertyByName from the template base;
		// nothing in this class maps names to fields itself.
		JetProperty p = getPropertyByName(name);
		// An unknown name ends the call with IllegalArgumentException carrying that name, before
		// any property is touched, so a misspelled name fails instead of being ignored.
		if (p == null)
			throw new IllegalArgumentException("no property " + name);
		// The value is passed on unchanged; any conversion or checking belongs to the property's
		// own set.
		p.set(value);
	}

	/**
	 * Background group: with bgTrans, borderStyle, borderTrans, endCaps, endColor, fillPattern,
	 * the GradX1 to GradY2 numbers, gradientStyle, startColor and textureStyle, these unprefixed
	 * names hold the label's own fill, while the Font and Icon prefixes repeat the set for text
	 * and icon.
	 */
	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetNumber bgTrans = new JetNumber(this, "BgTrans", 0);

	public JetEnumeration borderStyle = new JetEnumeration(this, "BorderStyle");

	public JetNumber borderTrans = new JetNumber(this, "BorderTrans", 0);

	public JetEnumeration endCaps = new JetEnumeration(this, "EndCaps");

	public JetColor endColor = new JetColor(this, "EndColor");

	public JetEnumeration fillPattern = new JetEnumeration(this, "FillPattern");

	public JetColor fontBackColor = new JetColor(this, "FontBackColor");

	public JetColor fontColor = new JetColor(this, "FontColor");

	public JetEnumeration fontEffect1 = new JetEnumeration(this, "FontEffect1");

	public JetEnumeration fontEffect2 = new JetEnumeration(this, "FontEffect2");

	public JetColor fontEndColor = new JetColor(this, "FontEndColor");

	public JetEnumeration fontFillPattern = new JetEnumeration(this, "FontFillPattern");

	public JetColor fontForeColor = new JetColor(this, "FontForeColor");

	/**
	 * The four font gradient numbers match gradX1 to gradY2 for the background and iconGradX1 to
	 * iconGradY2 for the icon, and each is passed 0.
	 */
	public JetNumber fontGradX1 = new JetNumber(this, "FontGradX1", 0);

	public JetNumber fontGradX2 = new JetNumber(this, "FontGradX2", 0);

	public JetNumber fontGradY1 = new JetNumber(this, "FontGradY1", 0);

	public JetNumber fontGradY2 = new JetNumber(this, "FontGradY2", 0);

	public JetEnumeration fontGradientStyle = new JetEnumeration(this, "FontGradientStyle");

	public JetString fontName = new JetString(this, "FontName");

	public JetColor fontPenColor = new JetColor(this, "FontPenColor");

	public JetEnumeration fontPenEndCaps = new JetEnumeration(this, "FontPenEndCaps");

	public JetEnumeration fontPenLineJoint = new JetEnumeration(this, "FontPenLineJoint");

	public JetBoolean fontPenOutlined = new JetBoolean(this, "FontPenOutlined");

	public JetEnumeration fontPenStyle = new JetEnumeration(this, "FontPenStyle");

	/**
	 * Only the label has this; the legend's font pen settings include no FontPenThickness.
	 */
	public JetNumber fontPenThickness = new JetNumber(this, "FontPenThickness", 0);

	public JetNumber fontPenTrans = new JetNumber(this, "FontPenTrans", 0);

	/**
	 * VariabledDash is spelled this way in the name string here and in iconVariabledDash and
	 * variabledDash, so name-based lookups have to use the same spelling.
	 */
	public JetNumber fontPenVariabledDash = new JetNumber(this, "FontPenVariabledDash", 0);

	public JetNumber fontShearing = new JetNumber(this, "FontShearing", 0);

	public JetNumber fontSize = new JetNumber(this, "FontSize", 0);

	public JetColor fontStartColor = new JetColor(this, "FontStartColor");

	public JetEnumeration fontStyle = new JetEnumeration(this, "FontStyle");

	public JetEnumeration fontTextureStyle = new JetEnumeration(this, "FontTextureStyle");

	public JetNumber fontTrans = new JetNumber(this, "FontTrans", 0);

	public JetNumber gradX1 = new JetNumber(this, "GradX1", 0);

	public JetNumber gradX2 = new JetNumber(this, "GradX2", 0);

	public JetNumber gradY1 = new JetNumber(this, "GradY1", 0);

	public JetNumber gradY2 = new JetNumber(this, "GradY2", 0);

	public JetEnumeration gradientStyle = new JetEnumeration(this, "GradientStyle");

	/**
	 * Icon group: alignment, colours, border transparency, end caps, fill, gradient, pen, size,
	 * text gap, style and texture, plus an IconImage with IconImageLayout and IconImgX, IconImgY,
	 * IconImgW and IconImgH; the legend has neither these icon image properties nor IconStyle.
	 */
	public JetEnumeration iconAlignment = new JetEnumeration(this, "IconAlignment");

	public JetColor iconBackColor = new JetColor(this, "IconBackColor");

	public JetColor iconBgColor = new JetColor(this, "IconBgColor");

	public JetNumber iconBorderTrans = new JetNumber(this, "IconBorderTrans", 0);

	public JetEnumeration iconEndCaps = new JetEnumeration(this, "IconEndCaps");

	public JetColor iconEndColor = new JetColor(this, "IconEndColor");

	public JetEnumeration iconFillPattern = new JetEnumeration(this, "IconFillPattern");

	public JetColor iconForeColor = new JetColor(this, "IconForeColor");

	public JetNumber iconGradX1 = new JetNumber(this, "IconGradX1", 0);

	public JetNumber iconGradX2 = new JetNumber(this, "IconGradX2", 0);

	public JetNumber iconGradY1 = new JetNumber(this, "IconGradY1", 0);

	public JetNumber iconGradY2 = new JetNumber(this, "IconGradY2", 0);

	public JetEnumeration iconGradientStyle = new JetEnumeration(this, "IconGradientStyle");

	public JetNumber iconHeight = new JetNumber(this, "IconHeight", 0);

	public JetString iconImage = new JetString(this, "IconImage");

	public JetEnumeration iconImageLayout = new JetEnumeration(this, "IconImageLayout");

	public JetNumber iconImgH = new JetNumber(this, "IconImgH", 0);

	public JetNumber iconImgW = new JetNumber(this, "IconImgW", 0);

	public JetNumber iconImgX = new JetNumber(this, "IconImgX", 0);

	public JetNumber iconImgY = new JetNumber(this, "IconImgY", 0);

	public JetEnumeration iconLineJoint = new JetEnumeration(this, "IconLineJoint");

	public JetBoolean iconOutlined = new JetBoolean(this, "IconOutlined");

	public JetColor iconPenColor = new JetColor(this, "IconPenColor");

	public JetEnumeration iconPenStyle = new JetEnumeration(this, "IconPenStyle");

	public JetNumber iconPenThickness = new JetNumber(this, "IconPenThickness", 0);

	public JetColor iconStartColor = new JetColor(this, "IconStartColor");

	public JetEnumeration iconStyle = new JetEnumeration(this, "IconStyle");

	public JetNumber iconTextGap = new JetNumber(this, "IconTextGap", 0);

	public JetEnumeration iconTextureStyle = new JetEnumeration(this, "IconTextureStyle");

	public JetNumber iconTrans = new JetNumber(this, "IconTrans", 0);

	public JetNumber iconVariabledDash = new JetNumber(this, "IconVariabledDash", 0);

	public JetNumber iconWidth = new JetNumber(this, "IconWidth", 0);

	/**
	 * The label's plain image, placed by imgX, imgY, imgWidth, imgHeight and imgLayout; it is
	 * separate from iconImage and its IconImg numbers.
	 */
	public JetString image = new JetString(this, "Image");

	public JetNumber imgHeight = new JetNumber(this, "ImgHeight", 0);

	public JetEnumeration imgLayout = new JetEnumeration(this, "ImgLayout");

	public JetNumber imgWidth = new JetNumber(this, "ImgWidth", 0);

	public JetNumber imgX = new JetNumber(this, "ImgX", 0);

	public JetNumber imgY = new JetNumber(this, "ImgY", 0);

	public JetEnumeration lineJoint = new JetEnumeration(this, "LineJoint");

	public JetBoolean outlined = new JetBoolean(this, "Outlined");

	public JetColor penColor = new JetColor(this, "PenColor");

	public JetEnumeration penStyle = new JetEnumeration(this, "PenStyle");

	public JetNumber penThickness = new JetNumber(this, "PenThickness", 0);

	public JetColor startColor = new JetColor(this, "StartColor");

	public JetEnumeration strikeThrough = new JetEnumeration(this, "StrikeThrough");

	public JetColor tBackColor = new JetColor(this, "TBackColor");

	public JetColor tForeColor = new JetColor(this, "TForeColor");

	public JetEnumeration textAlign = new JetEnumeration(this, "TextAlign");

	public JetEnumeration textureStyle = new JetEnumeration(this, "TextureStyle");

	public JetEnumeration underline = new JetEnumeration(this, "Underline");

	public JetNumber variabledDash = new JetNumber(this, "VariabledDash", 0);
}
