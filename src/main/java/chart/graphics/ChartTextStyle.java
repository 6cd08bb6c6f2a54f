package chart.graphics;

import chart.ChartEnv;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

import jet.util.JRInterruptedException;

/**
 * Lays out, measures and draws one string with font, underline, strikethrough, rotation, shear and
 * special effects. The last layout is cached for its string until a setter calls invailidate.
 */
public class ChartTextStyle implements Cloneable
{
	private boolean validate;

	/**
	 * color used for shadow, emboss and engrave effects
	 */
	private final static ChartColorPattern shadowColor = new ChartColorPattern(new Color(0x808080));

	public static final int ROT_LEFT       = 0;
	public static final int ROT_MID        = 1;
	public static final int ROT_RIGHT      = 2;

	/**
	 * underline list
	 */
	private static final String[] builtinUnderlines =
	{	"NONE", "Single", "Single Lower", "Bold Line", "Bold Lower",
		"Double Lines", "Bold Double", "Patterned Line", "Bold Patterned"
	};

	/**
	 * strikethrough list
	 */
	private static final String[] builtinStrikethrough =
	{	"NONE", "Thin Line", "Bold Line", "Double Lines"
	};

	/**
	 * font styles 
	 */
	private static final String[] builtinStyles =
	{	"Plain", "Bold", "Italic", "Bold Italic"
	};

	/**
	 * These are bit flags combined in specialEffects.
	 */
	public static final int NONE		= 0x00;
	public static final int EMBOSSED	= 0x01;
	public static final int ENGRAVED	= 0x02;
	public static final int SHADOWED	= 0x04;
	public static final int SUPERSCRIPT	= 0x08;
	public static final int SUBSCRIPT	= 0x10;
	public static final int DRAWOUTLINE	= 0x20;

	private String fontName;
	private int    fontSize;
	private int    fontStyle;
	private ChartPenStyle   fontPen;
	private ChartFillPattern   fontColor;

	private int	   underline;
	private int	   strikethrough;
	private double rotate;
	private float  shear;

	private int    specialEffects;
	private GeneralPath underpath;
	private GeneralPath strikepath;
	private TextLayout textlayout;
	private String layoutStr;

	private float underthick;
	private float strikethick;
	private AffineTransform ATF;
	
	/**
	 * Setters clamp negative widths to 0, so after any setter is called wrapping is active.
	 */
	private float wrappingWidth = -1.0f; //no limits means the width is -1.0F 
	private boolean wordWrapper;
	private int textLineNums = 1;
	private Rectangle2D[] wrapperBounds;
	private Vector layouts;

	private double px;
	private double py;

	private float underlineHeight = 0;

	public ChartTextStyle() {
		this("SansSerif", 12, 0, new ChartPenStyle(), null, 0, 0, 0.0,
			0.0f, 0, false);
	}
	
	
	public ChartTextStyle( String familyname, int fontsize, int fontstyle ) {
		this(familyname, fontsize, fontstyle, new ChartPenStyle(), null, 0, 0, 0.0,
			0.0f, 0, false);
	}


	public ChartTextStyle(String familyname, int fontsize, int fontstyle,
		ChartPenStyle penstyle, ChartFillPattern fillptn, int underline,
		int strike, double rotate, float shear, int specialEffects, boolean wordWrapper)
	{
		fontName = familyname;
		fontSize = fontsize;
		fontStyle = fontstyle;
		fontPen = penstyle;
		fontColor = fillptn;
		this.underline = underline;
		strikethrough = strike;
		this.rotate = rotate;
		this.shear = shear;
		this.specialEffects = specialEffects;
		this.wordWrapper = wordWrapper;
	}

	private void locate(FontRenderContext frc, String str) {
		if (str == null || str.length() <= 0) {
			textlayout = null;
			return;
		}

		// The cached layout is reused for the same string until a setter that affects layout calls
		// invailidate. Pen, colour and emboss/engrave/shadow/outline changes do not affect layout,
		// so they do not invalidate.
		if (validate && textlayout != null && str.equals(layoutStr)) {
			return;
		}

		// This overwrites the field itself. Once a rotated style has been laid out, word wrap
		// stays off after the rotation returns to zero, until setWordWrapper or setWordWrap turns
		// it back on.
		wordWrapper = (rotate != 0.0) ? false : wordWrapper;

		Font basefont = new Font(fontName, fontStyle, fontSize);
		if (fontName.startsWith("*")) {
			basefont = ChartEnv.getRealFont(fontName, fontStyle, fontSize);
		}

		if (frc == null) {
			ATF = new AffineTransform();
			frc = new FontRenderContext(ATF, true, true);
		} else {
			// ATF starts as identity, because the context transform is already on the graphics.
			// Scale, shear and rotation are added only to ATF, so textlayout is built without them
			// and the transform is applied later by drawText.
			ATF = new AffineTransform();
		}

		LineMetrics lm = basefont.getLineMetrics(str, frc);
		TextLayout tl = new TextLayout(str, basefont, frc);
		float vadv = tl.getVisibleAdvance();

		underlineHeight = 0.0f;
		underthick = lm.getUnderlineThickness();
		if (underline != 0) {
			locateUnderline(lm, vadv);
		}
		if (strikethrough != 0) {
			locateStrikethrough(lm, vadv);
		}

		float sub = isSuperscript() ? -1.f : 0.f;
		// A subscript takes precedence if both flags are set, although the toggles keep the two
		// flags exclusive.
		sub = isSubscript() ? 1.f : sub;
		
		if (sub != 0.0f) {
			// A superscript moves the glyphs up by half the ascent and a subscript moves them down
			// by the same amount. The text is also drawn at 2/3 size and pushed right by vadv/6,
			// so the smaller run sits centred over the width of the full-size text.
			float vsuboffset = lm.getAscent() / 2; //super or sub script offset
			float subscale = 2.f / 3.f;
			float hsuboffset = vadv * (1.f - subscale) / 2; 
			
			ATF.scale(subscale, subscale);
			// The translation comes after the scale, so its offsets are in scaled units. For
			// example, with vadv 60 and ascent 12 the shift is (10, ∓6), which lands as about
			// (6.7, ∓4) before scaling.
			ATF.translate(hsuboffset, sub * vsuboffset);
		}

		ATF.shear(shear, 0.0);
		ATF.rotate(rotate);
		textlayout = new TextLayout(str, basefont, frc);

		if (wordWrapper && wrappingWidth >= 0.0f) {
			wordWrapper(frc, str);
		} 

		layoutStr = str;
		validate = true;
	}

	public Rectangle2D getDimension(Graphics2D g2, String str)
	{
		FontRenderContext frc = g2.getFontRenderContext();
		return getDimension(frc, str);
	}

	public Rectangle2D getDimension(String str)
	{
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
		return getDimension(frc, str);
	}

	public Rectangle2D getZeroRotationDimension(String str)
	{
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
		double orgRotation=this.rotate;
		this.rotate=0d;
		Rectangle2D r=getDimension(frc, str);
		this.rotate=orgRotation;
		invailidate();
		return r;
	}
	
	private Rectangle2D getDimension(FontRenderContext frc, String str)
	{
		Rectangle2D bounds;

		// Measurement always lays the text out again, so the layout matches the context passed in.
		validate = false;
		locate(frc, str);

		if (textlayout != null && str != null) {

			if (wordWrapper && wrappingWidth >= 0.f) {
				Rectangle2D rect = ((TextLayout) layouts.get(0)).getBounds();
				double w = rect.getWidth();
				double h = wrapperBounds[0].getHeight();
				for (int i = 1; i < textLineNums; i++) {
					// Height is the sum of the line heights plus one gap per line, the first line
					// included. For example, three lines of 14 with a gap of 2 give 14*3 + 2*2 + 2
					// = 48.
					h += wrapperBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
					rect.createUnion(wrapperBounds[i]);
					w = w < wrapperBounds[i].getWidth() ? wrapperBounds[i].getWidth() : w;
				}

				h += ChartEnv.WORDWRAPPER_GAP;

				rect.setRect(textlayout.getBounds().getX(), textlayout.getBounds().getY(), w, h);

				px = textlayout.getBounds().getX();
				// px and py give the top-left corner: the layout's own origin, raised by the total
				// height.
				py = textlayout.getBounds().getY() - h;

				GeneralPath p = new GeneralPath();
				p.append(rect.getPathIterator(ATF), false);
				bounds = p.getBounds2D();

			} else {
				Rectangle2D rect = textlayout.getBounds();
				Shape shape = textlayout.getOutline(ATF);
				bounds = shape.getBounds2D();
				if (rotate != 0.0) {
					final double PI = 3.141592653589793;
					double sin = Math.abs(Math.sin(rotate));
					double cos = Math.abs(Math.cos(rotate));
					// This is the axis-aligned box of the rotated layout bounds. For example, a
					// 100x20 box rotated by pi/2 gives w 20 and h 100. The origin is reset to (0,
					// 0).
					double w = rect.getWidth() * cos + rect.getHeight() * sin;
					double h = rect.getWidth() * sin + rect.getHeight() * cos;
					bounds.setRect(0, 0, w, h);
				}

				px = rect.getX();
				py = rect.getY() - bounds.getHeight();
			}

			return bounds;
		}

		return new Rectangle2D.Float();
	}

	/**
	 * Renders text item to 2D graphics context with specified origin.
	 *
	 * @param	g2	2D graphics context.
	 * @param	str	string in this text item.
	 * @param	x	horizon offset of output origin.
	 * @param	y	vertical offset of output origin.
	 */
	public void drawText(Graphics2D g2, String str, float x, float y)
	{
		// Layout is redone when invalidated or when the string changes. Otherwise the layout and
		// ATF from the last locate are used, which may come from an earlier getDimension call with
		// a different render context.
		if (!validate || str == null || !str.equals(layoutStr)) {
			locate(g2.getFontRenderContext(), str);
		}

		if (textlayout == null) {
			return;
		}


		boolean effect = false;
		float offset = 0.0f;
		if (isShadowed()) {
			offset = underthick;
			effect = true;
		} else if (isEmbossed()) {
			offset = 1.0f;
			effect = true;
		} else if (isEngraved()) {
			offset = -1.0f;
			effect = true;
		}

		g2.translate(x, y);
		g2.transform(ATF);

		// The effect copy is drawn first in shadow colour, shifted diagonally, so the normal text
		// covers it. Emboss shifts by +1, engrave by -1 and shadow by the underline thickness.
		// Shadow takes precedence over emboss, and emboss over engrave.
		if (effect) {
			g2.translate(offset, offset);
			renderUnderline(g2, true);
			renderText(g2, true);
			renderStrikethrough(g2, true);
			g2.translate(-offset, -offset);
		}

		renderUnderline(g2, false);
		renderText(g2, false);
		renderStrikethrough(g2, false);

		try {
			g2.transform(ATF.createInverse());
		} catch ( JRInterruptedException jrinterrupt ) {
			throw jrinterrupt;
		} catch ( Exception e ) {
			JRLog.error(2, e);
		}

		g2.translate(-x, -y);
	}


	private void renderText(Graphics2D g2, boolean effect) {
		Rectangle2D rect = textlayout.getBounds();
		Paint pnt = (fontColor == null) ? null : fontColor.getPaint(g2, rect);
		if (pnt == null || isOutlined()) {
			renderTextByFill(g2, effect);
		} else {
			renderTextByPaint(pnt, g2, effect);
		}
	}


	private void renderTextByFill(Graphics2D g2, boolean effect) {
		Shape outline = textlayout.getOutline(null);
		
		if (effect) {
			shadowColor.fill(g2, outline);
		} else {
		
			if (fontColor != null) {
				fontColor.fill(g2, outline);
			} else if (!isOutlined()) {
				getFontColor().fill(g2, outline);
			}

			if (isOutlined()) {
				fontPen.draw(g2, outline);
			}
		}
	}


	private void renderTextByPaint(Paint pnt, Graphics2D g2, boolean effect) {
		Paint old = g2.getPaint();
		if (effect) {
			g2.setColor(shadowColor.getColor());
		} else {
			g2.setPaint(pnt);
		}
		
		// Multi-line wrapped drawing is reached only through this path. The fill path always draws
		// the single unwrapped textlayout.
		if (wordWrapper && textLineNums > 1) {
			drawWrapperText(g2);
		} else {
			renderTextByFill(g2, effect);
		}
		
		g2.setPaint(old);
	}


	private void renderUnderline(Graphics2D g2, boolean effect) {
		if (underline != 0 && underpath != null) {
			switch (underline) {
			case 1:
			case 2:
			case 5: // thin
				if (effect) {
					drawShadowedLine(g2, underpath);
				} else {
					fontPen.draw(g2, underpath);
				}
				break;

			case 3:
			case 4:
			case 6: // bold
				{
					// The pen width is switched to the metric thickness for bold lines only and
					// restored afterwards, because the pen is shared with the outline and
					// strikethrough.
					float old = fontPen.getPenWidth();
					fontPen.setPenWidth(underthick);

					if (effect) {
						drawShadowedLine(g2, underpath);
					} else {
						fontPen.draw(g2, underpath);
					}
					
					fontPen.setPenWidth(old);
				}
				break;

			case 7:
			case 8: // solid

				if (effect) {
					shadowColor.fill(g2, underpath);
				} else {
					if (fontColor != null) {
						fontColor.fill(g2, underpath);
					} else if (!isOutlined()) {
						getFontColor().fill(g2, underpath);
					}

					if (isOutlined()) {
						fontPen.draw(g2, underpath);
					}
				}

				break;
			}
		}
	}


	private void drawShadowedLine(Graphics2D g2, GeneralPath path) {
		// The pen colour is swapped temporarily, so the shared pen keeps its own colour for the
		// normal pass.
		ChartColorPattern pencolor = fontPen.getPenColor();
		fontPen.setPenColor(shadowColor);
		fontPen.draw(g2, path);

		fontPen.setPenColor(pencolor);
	}


	private void renderStrikethrough(Graphics2D g2, boolean effect)
	{
		if (strikethrough != 0) {
			if (strikethrough == 2) {
				float old = fontPen.getPenWidth();
				fontPen.setPenWidth(strikethick);

				if (effect) {
					drawShadowedLine(g2, strikepath);
				} else {
					fontPen.draw(g2, strikepath);
				}
				
				fontPen.setPenWidth(old);
			} else {
				if (effect) {
					drawShadowedLine(g2, strikepath);
				} else {
					fontPen.draw(g2, strikepath);
				}
			}
		}
	}


	private void locateUnderline(LineMetrics lm, float vadv) {
		underlineHeight = 0.0f;
		underthick = lm.getUnderlineThickness();
		if (underpath == null) {
			underpath = new GeneralPath();
		} else {
			underpath.reset();
		}

		float undoff = lm.getUnderlineOffset();
		float undlow = lm.getDescent();
		float thk = underthick;

		// Both candidate line positions are pushed down by a third of the underline thickness. For
		// example, offset 1.5 and thickness 1.2 give 1.9. Offsets are measured from the baseline,
		// positive downward.
		undoff += (thk / 3.0f);
		undlow += (thk / 3.0f);

		// Cases follow the index order of builtinUnderlines. Any other index leaves the path
		// empty.
		switch (underline) {
		case 1: // single upper
			underpath.moveTo(0.0f, undoff);
			underpath.lineTo(vadv, undoff);
			// underlineHeight records how far below the baseline the lowest drawn line sits.
			underlineHeight += undoff;
			break;
		case 2: // single lower
			underpath.moveTo(0.0f, undlow);
			underpath.lineTo(vadv, undlow);
			underlineHeight += undlow;
			break;
		case 3: // bold upper
			underpath.moveTo(0.0f, undoff + (thk / 2.0f));
			underpath.lineTo(vadv, undoff + (thk / 2.0f));
			underlineHeight += undoff + (thk / 2.0f);
			break;
		case 4: // bold lower
			underpath.moveTo(0.0f, undlow + (thk / 2.0f));
			underpath.lineTo(vadv, undlow + (thk / 2.0f));
			underlineHeight += undlow + (thk / 2.0f);
			break;
		case 5: // double line
			underpath.moveTo(0.0f, undoff);
			underpath.lineTo(vadv, undoff);
			underpath.moveTo(0.0f, undlow);
			underpath.lineTo(vadv, undlow);
			underlineHeight += undlow;
			break;
		case 6: // double bold
			underpath.moveTo(0.0f, undoff + (thk / 2.0f));
			underpath.lineTo(vadv, undoff + (thk / 2.0f));
			underpath.moveTo(0.0f, undlow + (thk / 2.0f));
			underpath.lineTo(vadv, undlow + (thk / 2.0f));
			underlineHeight += undlow + (thk / 2.0f);
			break;
		case 7: // solid upper
			underpath.moveTo(0.0f, undoff);
			underpath.lineTo(vadv, undoff);
			underpath.lineTo(vadv, undoff + thk);
			underpath.lineTo(0.0f, undoff + thk);
			underpath.closePath();
			underlineHeight += undoff + thk;
			break;
		case 8: // solid lower
			// This is a closed band from the upper underline position down to the descent line,
			// filled by renderUnderline.
			underpath.moveTo(0.0f, undoff);
			underpath.lineTo(vadv, undoff);
			underpath.lineTo(vadv, undlow);
			underpath.lineTo(0.0f, undlow);
			underpath.closePath();
			underlineHeight += undlow;
			break;
		}
	}

	private void locateStrikethrough(LineMetrics lm, float vadv)
	{
		float strkoff = lm.getStrikethroughOffset();

		if (strikepath == null) {
			strikepath = new GeneralPath();
		} else {
			strikepath.reset();
		}

		float thk = lm.getStrikethroughThickness();
		strikethick = thk;

		// Cases follow builtinStrikethrough. Double lines sit one thickness above and one below
		// the strike offset.
		switch (strikethrough) {
		case 1: // thin line
			strikepath.moveTo(0.0f, strkoff);
			strikepath.lineTo(vadv, strkoff);
			break;
		case 2: // bold line
			strikepath.moveTo(0.0f, strkoff + (thk / 2.0f));
			strikepath.lineTo(vadv, strkoff + (thk / 2.0f));
			break;
		case 3: // double line
			strikepath.moveTo(0.0f, strkoff - thk);
			strikepath.lineTo(vadv, strkoff - thk);
			strikepath.moveTo(0.0f, strkoff + thk);
			strikepath.lineTo(vadv, strkoff + thk);
			break;
		}
	}

	private void wordWrapper(FontRenderContext frc, String str)
	{
		AttributedString attributedString = new AttributedString(str, getFont().getAttributes());		
		AttributedCharacterIterator attributedCharacterIterator = attributedString.getIterator();

		LineBreakMeasurer measurer = new LineBreakMeasurer(attributedCharacterIterator, frc);
		TextLayout layout;
		textLineNums = 0;
		layouts = new Vector(0, 1);
		// Every wrapped line holds at least one character, so the line count never exceeds the
		// string length.
		wrapperBounds = new Rectangle2D[str.length()];

		for (layout = measurer.nextLayout(wrappingWidth); layout != null; layout = measurer.nextLayout(wrappingWidth)) {
			layouts.add(layout);
			wrapperBounds[textLineNums] = (Rectangle2D.Float) layout.getBounds();
			textLineNums++;
		}

		formatWrapperBounds();
	}

	private void drawWrapperText(Graphics2D g2) {
		float y = 0;
		for (int i = 0; i < textLineNums; i++) {
			// Line i is drawn at the sum of the heights of lines 1..i plus i gaps. For example,
			// with lines 14 high and a gap of 2, line 1 is at 16 and line 2 is at 32.
			y += i == 0 ? 0f : (float) wrapperBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
			g2.translate(0.0, y);
			
			Shape outline = ((TextLayout) layouts.get(i)).getOutline(null);
			g2.fill(outline);
			
			g2.translate(0, -y);
		}
	}

	private void formatWrapperBounds() {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < textLineNums; i++) {
			p.reset();
			// Line bounds are mapped through ATF in place. wrapperBounds are therefore in
			// transformed space, while the layouts stay untransformed.
			p.append(wrapperBounds[i].getPathIterator(ATF), false);
			wrapperBounds[i] = (Rectangle2D.Float) p.getBounds2D();
		}
	}

	/**
	 * <p>Returns the font family name of this text.</p>
	 *
	 * @return font family name of this text.
	 */
	public String getFontName()
	{
		return fontName;
	}

	/**
	 * <p>Returns the font style of this text.</p>
	 *
	 * @return font style of this text.
	 */
	public int getFontStyle()
	{
		return fontStyle;
	}

	/**
	 * <p>Returns the font size of this text.</p>
	 *
	 * @return font size of this text.
	 */
	public int getFontSize()
	{
		return fontSize;
	}

	/**
	 * getFontPen
	 */
	public ChartPenStyle getFontPen()
	{
		return fontPen;
	}

	/**
	 * getFontColor
	 */
	public ChartFillPattern getFontColor()
	{
		if (fontColor != null) {
			return fontColor;
		}
		
		// A fresh default pattern is returned and not stored. Changes to it do not reach this
		// style.
		return new ChartColorPattern();
	}

	/**
	 * getTextColor
	 */
	public Color getTextColor()
	{
		if (fontColor != null) {
			// This assumes the fill is a ChartColorPattern. A different fill type throws
			// ClassCastException.
			return ((ChartColorPattern) fontColor).getColor();
		}
		
		return new Color(0);
	}

	/**
	 * <p>Returns underline of this text.</p>
	 * <p>The returned integer is index of underline in underline pool.</p>
	 *
	 * @return underline index of this text.
	 */
	public int getUnderline()
	{
		return underline;
	}

	/**
	 * @return the underline Height of ChartText.
	 */
	public float getUnderlineHeight()
	{
		return underlineHeight;
	}

	/**
	 * <p>Returns strikethrough of this text.</p>
	 * <p>The returned integer is index of strikethrough in strikethrough pool.
	 *
	 * @return strikethrough index of this text.
	 */
	public int getStrikethrough()
	{
		return strikethrough;
	}

	/**
	 * <p>Returns rotation force(radians) of this text.</p>
	 *
	 * @return rotation force of this text.
	 */
	public double getRotation()
	{
		return rotate;
	}

	/**
	 * <p>Returns shearing force of this text.</p>
	 *
	 * @return shearing force of this text.
	 */
	public float getShearing()
	{
		return shear;
	}

	/**
	 * <p>Returns whether or not this text is embossed.</p>
	 *
	 * @return true if this text is embossed.
	 */
	public boolean isEmbossed()
	{
		return (specialEffects & EMBOSSED) == EMBOSSED;
	}

	/**
	 * <p>Returns whether or not this text is engraved.</p>
	 *
	 * @return true if this text is engraved.
	 */
	public boolean isEngraved()
	{
		return (specialEffects & ENGRAVED) == ENGRAVED;
	}

	/**
	 * <p>Returns whether or not this text is shadowed.</p>
	 *
	 * @return true if this text is shadowed.
	 */
	public boolean isShadowed()
	{
		return (specialEffects & SHADOWED) == SHADOWED;
	}

	/**
	 * <p>Returns whether or not this text is superscript.</p>
	 *
	 * @return true if this text is superscript.
	 */
	public boolean isSuperscript()
	{
		return (specialEffects & SUPERSCRIPT) == SUPERSCRIPT;
	}

	/**
	 * <p>Returns whether or not this text is subscript.</p>
	 *
	 * @return true if this text is subscript.
	 */
	public boolean isSubscript()
	{
		return (specialEffects & SUBSCRIPT) == SUBSCRIPT;
	}

	/**
	 * <p>Returns whether or not this text is outlined.</p>
	 *
	 * @return true if this text is outlined.
	 */
	public boolean isOutlined()
	{
		return (specialEffects & DRAWOUTLINE) == DRAWOUTLINE;
	}

	/**
	 * <p>Sets the font family name of this text.</p>
	 *
	 * @param	fontname	font family name.
	 */
	public void setFontName(String fontname)
	{
		fontName = fontname;
		invailidate();
	}

	/**
	 * <p>Sets the font style of this text.</p>
	 *
	 * @param	fontstyle	font style.
	 */
	public void setFontStyle(int fontstyle)
	{
		fontStyle = fontstyle;
		invailidate();
	}

	/**
	 * <p>Sets the font size of this text.</p>
	 *
	 * @param	fontsize	font size.
	 */
	public void setFontSize(int fontsize)
	{
		fontSize = fontsize;
		invailidate();
	}

	/**
	 * setFontPen(penstyle)
	 *
	 * @param penstyle	this pen style will take place of the current pen style
	 */
	public void setFontPen(ChartPenStyle penstyle)
	{
		this.fontPen = penstyle;
	}

	/**
	 * setFontColor(fillptn)
	 *
	 * @param fillptn fill pattern
	 */
	public void setFontColor(ChartFillPattern fillptn)
	{
		this.fontColor = fillptn;
	}

	/**
	 * <p>Sets underline of this text.</p>
	 * <p>The specified integer should be index of underline in underline pool.</p>
	 *
	 * @param	index	underline index to set.
	 */
	public void setUnderline(int index)
	{
		underline = index;
		invailidate();
	}

	/**
	 * <p>Sets strikethrough of this text.</p>
	 * <p>The specified integer should be index of strikethrough in strikethrough pool.</p>
	 *
	 * @param	index	strikethrough index to set.
	 */
	public void setStrikethrough(int index)
	{
		strikethrough = index;
		invailidate();
	}

	/**
	 * <p>Sets rotation force(radians) of this text.</p>
	 *
	 * @param	t	rotation force to set.
	 */
	public void setRotation(double t)
	{
		rotate = t;
		invailidate();
	}

	/**
	 * <p>Sets shearing force of this text.</p>
	 *
	 * @param	s	shearing force to set.
	 */
	public void setShearing(float s)
	{
		shear = s;
		invailidate();
	}

	/**
	 * <p>Embosses or unembosses this text.</p>
	 */
	public void toggleEmbossed()
	{
		specialEffects ^= EMBOSSED;
		// Emboss excludes shadow, engrave and outline. Only super- and subscript toggles
		// invalidate, because only they change ATF.
		specialEffects &= ~(SHADOWED | ENGRAVED | DRAWOUTLINE);
	}

	/**
	 * <p>Engraves or unengraves this text.</p>
	 */
	public void toggleEngraved()
	{
		specialEffects ^= ENGRAVED;
		specialEffects &= ~(SHADOWED | EMBOSSED | DRAWOUTLINE);
	}

	/**
	 * <p>Shadows or unshadows this text.</p>
	 */
	public void toggleShadowed()
	{
		specialEffects ^= SHADOWED;
		// Shadow can combine with outline but not with emboss or engrave.
		specialEffects &= ~(ENGRAVED | EMBOSSED);
	}

	/**
	 * <p>Outlines or un-outlines this text.</p>
	 */
	public void toggleOutlined()
	{
		specialEffects ^= DRAWOUTLINE;
		specialEffects &= ~(ENGRAVED | EMBOSSED);
	}

	/**
	 * <p>Superscripts or unsuperscrips this text.</p>
	 */
	public void toggleSuperscript()
	{
		specialEffects ^= SUPERSCRIPT;
		specialEffects &= ~SUBSCRIPT;
		invailidate();
	}

	/**
	 * <p>Makes this text subscript or non-subscript.</p>
	 */
	public void toggleSubscript()
	{
		specialEffects ^= SUBSCRIPT;
		specialEffects &= ~SUPERSCRIPT;
		invailidate();
	}

	private void invailidate()
	{
		validate = false;
	}
	
	public Font getFont() {
		Font f = new Font(fontName,fontStyle,fontSize);
		// Names starting with '*' are resolved through ChartEnv instead of by the AWT font lookup.
		if(fontName.startsWith("*")) {
			f = ChartEnv.getRealFont(fontName, fontStyle, fontSize);
		}
		return f;
	}

	public static String[] getBuiltinFontStyles()
	{
		return builtinStyles;
	}

	public static String[] getBuiltinUnderlines()
	{
		// This returns the shared static array with no copy, so changes made by callers affect
		// every user.
		return builtinUnderlines;
	}

	public static String[] getBuiltinStrikethrough()
	{
		return builtinStrikethrough;
	}

	/**
	 * setWordWrap
	 *
	 * @param width wrapping text width
	 */
	public void setWordWrap(float width)
	{
		wrappingWidth = width < 0f ? 0f : width;
		wordWrapper = true;
		invailidate();
	}

	public boolean getWordWrapper() {
		return wordWrapper;
	}


	public void setWordWrapper(boolean wrapper) {
		wordWrapper = wrapper;
		invailidate();
	}


	public int getWrapperGap() {
		return ChartEnv.WORDWRAPPER_GAP;
	}


	public double getX() {
		return px;
	}


	public double getY() {
		return py;
	}

	@Override
	public Object clone(){
		ChartFillPattern p = null;
		if(this.fontColor!=null){
			p = (ChartFillPattern) this.fontColor.clone();
		}
		// Layout caches and the wrapping width are not carried over. The clone starts unwrapped
		// with a width of -1.
		return new ChartTextStyle(this.fontName,this.fontSize,this.fontStyle,
			(ChartPenStyle)this.fontPen.clone(), p
			, this.underline , this.strikethrough, this.rotate, this.shear, this.specialEffects, this.wordWrapper);
	}


	public void setForeground(Color c) {
		// The pen colour object is changed in place. A fill that is not a ChartColorPattern is
		// replaced by a new colour pattern.
		this.fontPen.getPenColor().setColor(c);
		ChartFillPattern ptn = this.fontColor;
		if (ptn != null && ptn instanceof ChartColorPattern) {
			((ChartColorPattern)ptn).setColor(c);
		} else {
			this.fontColor = new ChartColorPattern(c);
		}
	}


	public void setFont(Font f) {	
		// This stores the face name, which for a styled font can differ from its family name.
		this.fontName=f.getFontName();
		this.fontSize=f.getSize();
		this.fontStyle=f.getStyle();
		invailidate();
	}


	public double getWordWrapFristLineHeight() {
		if (wrapperBounds != null) {
			return wrapperBounds[0].getHeight();
		} else {
			// -1 means no wrapped layout has been made yet.
			return -1; 
		}
	}
	
	public float getTextDescend()
	{
		// Descent and leading are reported only for unrotated, unwrapped text. Otherwise they are
		// 0.
		if (textlayout != null && rotate == 0f 
				&& (!wordWrapper || !(wrappingWidth >= 0.f))) {
			return textlayout.getDescent();
		} else {
			return 0f;
		}
	}
	
	public float getTextLeading()
	{
		if (textlayout != null && rotate == 0f 
				&& (!wordWrapper || !(wrappingWidth >= 0.f))) {
			return textlayout.getLeading();
		} else {
			return 0f;
		}
	}
	/**
	 * setWordWrapWidth
	 *
	 * @param width wrapping text width
	 */
	public void setWordWrapWidth(float width)
	{
		wrappingWidth = width < 0f ? 0f : width;
		wordWrapper = true;
		invailidate();
	}

	/**
	 * getWordWrapWidth
	 *
	 * @return wrapping text width
	 */
	public float getWordWrapWidth()
	{
		return wrappingWidth;
	}

}
