/*
 * Describes and paints a small chart marker: one of the named built-in shapes, an image loaded
 * from a file name, or nothing. The builtin index picks the shape in paintIcon, and
 * BUILTINICON.length means there is no built-in shape. The fill color, outline pen, size,
 * line-icon flag and strikethrough flag control how it is drawn. A line icon gets a short colored
 * line first, with the shape shrunk to the center. With strikethrough, a line crosses the full
 * width and the shape takes the middle third.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class ChartIcon implements Cloneable {

	/**
	 * Names of the built-in shapes; a name's index is the builtin value and the case number in
	 * paintIcon, so the order must match the switch there. Index 9, "None", has no case of its
	 * own.
	 */
	public static final String[] BUILTINICON = new String[] { "Rectangle",
			"Diamond", "Triangle Up", "Triangle Down", "Triangle Left",
			"Triangle Right", "Circle", "Cross1", "Cross2", "None", "Star1",
			"Star2" };

	private static final String[] V_ALIGNMENT = new String[] { "Top", "Center",
			"Bottom" };
	private static final String[] H_ALIGNMENT = new String[] { "Left", "Center",
			"Right" };
	public static final int NUMBUILTINICON = BUILTINICON.length;

	private ChartFillPattern color;
	private ChartPenStyle pen;
	private boolean strikethrough = false;
	/**
	 * Changed in place by the size setters and by setStrikethrough.
	 */
	private Dimension size;
	/**
	 * Index into BUILTINICON; BUILTINICON.length (12) marks an icon with no built-in shape.
	 */
	private int builtin;
	private String customIcon;
	/**
	 * Cached image for customIcon, filled by the String constructor or on first paint.
	 */
	private BufferedImage iconImage;
	private boolean isLine;
	private ChartPenStyle linePen;
	/**
	 * Fill for the short line drawn behind a line icon; only the single color reduced from it is
	 * used.
	 */
	private ChartFillPattern lineColor;
	private boolean isNodeMark;
	boolean isUseCondition;
	boolean isLineSeriesIcon;

	/**
	 * Starts with no built-in shape and no image, so isNoIcon returns true until a style or file
	 * is set.
	 */
	public ChartIcon() {
		builtin = BUILTINICON.length;
		size = new Dimension(12, 12);
	}

	public ChartIcon(int builtin) {
		this.builtin = builtin;
		size = new Dimension(12, 12);
	}

	public ChartIcon(int builtin, int width, int height) {
		this.builtin = builtin;
		size = new Dimension(width, height);
	}

	/**
	 * If the image cannot be copied, the constructor returns at once. The file name is kept for a
	 * later reload and size keeps the default 12×12.
	 */
	public ChartIcon(String customIcon) {

		this.customIcon = customIcon;
		builtin = BUILTINICON.length;
		size = new Dimension(12, 12);
		iconImage = ChartGraphicsUtil.copyImage(customIcon);
		if (iconImage == null) {
			return;
		}
		// The icon takes the image's own pixel size in place of the default.
		size = new Dimension(iconImage.getWidth(), iconImage.getHeight());
	}
	
	protected ChartIcon(int builtin,
						Dimension size,
						String customIcon,
						ChartPenStyle pen,
						ChartFillPattern color,
						boolean strikethrough) {
	 
		// The arguments are stored; the image is loaded lazily when painted.
		this.builtin = builtin;
		this.size = size;		
		this.customIcon = customIcon;
		this.pen = pen;
		this.color = color;
		this.strikethrough=strikethrough;
	}

    /**
     * Pen and fill are cloned, so edits to the copy do not reach this icon. Strikethrough is set
     * before the width: setStrikethrough(true) triples the default 12 to 36, then setIconWidth
     * overwrites it with this icon's stored width, which already includes any tripling. The line
     * pen is shared, and the file name, image and line color are not carried over.
     */
    public Object clone()
	{
		ChartPenStyle p = null;
		ChartFillPattern f = null;
        if (pen != null)
            p = (ChartPenStyle)pen.clone();
        if (color != null)
            f = (ChartFillPattern)color.clone();
        ChartIcon i = new ChartIcon();
        i.setColor(f);
        i.setPen(p);
        i.setStrikethrough(getStrikethrough());
        i.setIconWidth(getIconWidth());
        i.setIconHeight(getIconHeight());
        i.setIconStyle(getIconStyle());
        i.setIsLineIcon(isLine);
        i.setLineStylePen(linePen);
        return i;
    }

	/**
	 * True only when builtin is BUILTINICON.length and no file name is set; a file name alone
	 * counts as an icon even if its image fails to load.
	 */
	public boolean isNoIcon() {
		return !((builtin != BUILTINICON.length) || (customIcon != null));
	}

	/**
	 * Reads the same field as getIconType.
	 */
	public int getIconStyle() {
		return builtin;
	}

	public void setIconStyle(int style) {
		builtin = style;
	}
       
	/**
	 * The width holds three slots: a line across all of them and the shape in the middle one.
	 * Switching on triples the width (12 to 36); switching off divides by three with integer
	 * division (40 to 13). Setting the current value again changes nothing.
	 */
	public void setStrikethrough(boolean strikethrough) {
		if (strikethrough && ! this.strikethrough)
			size.width *= 3;
		if ( ! strikethrough && this.strikethrough)
			size.width /=3;
		this.strikethrough = strikethrough;
	}

	public boolean getStrikethrough() {
		return strikethrough;
	}

	public void setColor(ChartFillPattern color) {
		this.color = color;
	}

	public ChartFillPattern getColor() {
		return color;
	}

	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	public ChartPenStyle getPen() {
		return pen;
	}

	public String getIconFileName() {
		return customIcon;
	}

	/**
	 * Setting builtin to BUILTINICON.length makes paintIcon skip every shape case and draw the
	 * image instead.
	 */
	public void setIconFileName(String customIcon) {
		this.customIcon = customIcon;
		builtin = BUILTINICON.length;
	}

	public int getIconType() {
		return builtin;
	}

	public void setIconType(int builtin) {
		this.builtin = builtin;
	}

	public int getIconHeight() {
		return size.height;
	}

	public void setIconHeight(int height) {
		size.height = height;
	}

	public int getIconWidth() {
		return size.width;
	}

	public void setIconWidth(int width) {
		size.width = width;
	}

	/**
	 * Paints at (x, y) within size. A null pen is replaced by a blue pen stored in the field, so
	 * later calls reuse it.
	 */
	public void paintIcon(final java.awt.Graphics g, int x, int y) {

		if (pen == null)
			pen = new ChartPenStyle(new ChartColorPattern(Color.blue));

		Graphics2D g2 = (Graphics2D) g;
		int w = size.width;
		int h = size.height;
		GeneralPath path = new GeneralPath();

		Shape s = null;
		// Line icon: a 2-pixel line through the vertical middle, in the color reduced from
		// lineColor, skipped when that is null. The path is then renewed so the line is not drawn
		// again with the shape.
		if(isLine)
		{
			path.moveTo(x, y + h / 2);
			path.lineTo(x + w, y + h / 2);
			ChartPenStyle nPen = new ChartPenStyle();
			nPen.setPenWidth(2.0F);
			ChartColorPattern c = getColorPattern(lineColor);
			if(c != null)
			{
				nPen.setPenColor(getColorPattern(lineColor));
				nPen.draw(g2, path);
			}
			path = new GeneralPath();
		}
		// The strikethrough line spans the full width, then w and x move to the middle third: w 36
		// at x 0 becomes w 12 at x 12.
		if (strikethrough) {
			path.moveTo(x, y + h / 2 - 1);
			path.lineTo(x + w - 1, y + h / 2 - 1);
			pen.draw(g2,  path);
			path = new GeneralPath();
			w /= 3;
			x += w;
		}
		// Cases 0 to 6 are closed shapes, filled with color and outlined by pen unless
		// strikethrough; cases 7, 8, 10 and 11 are open strokes. A line icon uses the inner box
		// from w/4 to 3w/4 and h/4 to 3h/4, so 12×12 at the origin gives 3 to 9.
		switch (builtin) {
		case 0:
			if(!isLine)
			{
				s = new Rectangle(x,y,w-1,h-1);
			}
			else
				s = new Rectangle(x+w/4, y+h/4,w/2,h/2);
			if (color != null)
				color.fill(g2, s);
			if (!strikethrough)
				pen.draw(g2, s);				
			return;
		case 1:
									
			if(!isLine)
			{
				path.moveTo(x + w / 2, y);
				path.lineTo(x + w, y + h / 2);
				path.lineTo(x + w / 2, y + h);
				path.lineTo(x, y + h / 2);
			}
			else
			{
				path.moveTo(x + w / 2, y + h/4);
				path.lineTo(x + w*3/4, y + h / 2);
				path.lineTo(x + w / 2, y + h*3/4);
				path.lineTo(x + w / 4, y + h / 2);
			}
			path.closePath();
			if (color != null)
				color.fill(g2, path);
			if (!strikethrough)
				pen.draw(g2, path);
			return;
		case 2:
									
			if(!isLine)
			{
				path.moveTo(x + w / 2 - 1, y);
				path.lineTo(x + w - 1, y + h - 1);
				path.lineTo(x, y + h - 1);
			}
			else
			{
				path.moveTo(x + w / 2, y + h/4);
				path.lineTo(x + w*3/4, y + h*3/4);
				path.lineTo(x + w / 4, y + h*3/4);
			}
			path.closePath();
			if (color != null)
				color.fill(g2, path);
			if (!strikethrough)
				pen.draw(g2, path);
			return;

		case 3:
			if(!isLine)
			{
				path.moveTo(x + w / 2 - 1, y + h - 1);
				path.lineTo(x + w - 1, y);
				path.lineTo(x, y);
			}
			else
			{
				path.moveTo(x + w / 2, y + h*3/4);
				path.lineTo(x + w*3/4, y +h/4);
				path.lineTo(x + w /4 , y + h/4);
			}
				
			path.closePath();
			if (color != null)
				color.fill(g2, path);
			if (!strikethrough)
				pen.draw(g2, path);
			return;

		case 4:
			if(!isLine)
			{
				path.moveTo(x, y + h / 2 - 1);
				path.lineTo(x + w - 1, y);
				path.lineTo(x + w - 1, y + h - 1);
			}
			else
			{
				path.moveTo(x + w/4, y + h/2);
				path.lineTo(x + w*3/4, y + h/4);
				path.lineTo(x + w*3/4, y + h*3/4);
			}
			path.closePath();
			if (color != null)
				color.fill(g2, path);
			if (!strikethrough)
				pen.draw(g2, path);
			return;

		case 5:
			if (!isLine)
			{
				path.moveTo(x, y);
				path.lineTo(x, y + h - 1);
				path.lineTo(x + w - 1, y + h / 2 - 1);
			}
			else
			{
				path.moveTo(x + w/4, y + h/4);
				path.lineTo(x + w/4, y + h*3/4);
				path.lineTo(x + w*3/4, y + h/2);
			}
			path.closePath();
			if (color != null)
				color.fill(g2, path);
			if (!strikethrough)
				pen.draw(g2, path);
			return;

		case 6:
			
			if (!isLine)
				s = new Ellipse2D.Float(x, y, w, h);
			else
				s = new Ellipse2D.Float(x + w/4, y + h/4, w/2, h/2);

			if (color != null)
				color.fill(g2, s);
			if (!strikethrough)
				pen.draw(g2, s);
			return;

		case 7:
			if(isLine)
			{
				path.moveTo(x + w / 2 - 1, y + h/4);
				path.lineTo(x + w / 2 - 1, y + 3*h/4);
				path.moveTo(x + w / 4, y + h / 2 - 1);
				path.lineTo(x + w*3/4, y + h / 2 - 1);
			}
			else
			{
				path.moveTo(x + w / 2 - 1, y);
				path.lineTo(x + w / 2 - 1, y + h - 1);
				path.moveTo(x, y + h / 2 - 1);
				path.lineTo(x + w - 1, y + h / 2 - 1);
			}
			// Strokes have no area to fill, so a set color instead recolors a copy of the pen
			// through drawShape.
			if(color == null)
				pen.draw(g2,path);
			else
				drawShape(g2, pen, getColorPattern(), path);
			return;

		case 8:
			if(!isLine)
			{
				path.moveTo(x, y);
				path.lineTo(x + w - 1, y + h - 1);
				path.moveTo(x + w - 1, y);
				path.lineTo(x, y + h - 1);
			}
			else
			{
				path.moveTo(x + w/4, y + h/4);
				path.lineTo(x + w*3/4, y + h*3/4);
				path.moveTo(x + w*3/4, y + h/4);
				path.lineTo(x + w/4, y + h*3/4);
			}
			if(color == null)
				pen.draw(g2,path);
			else
				drawShape(g2, pen, getColorPattern(), path);
			return;
		case 10:
			if(!isLine)
			{
				path.moveTo(x, y);
				path.lineTo(x + w, y + h);
				path.moveTo(x + w / 2, y);
				path.lineTo(x + w / 2, y + h);		
				path.moveTo(x + w, y);
				path.lineTo(x, y + h);
			}
			else
			{
				path.moveTo(x + w/4, y + h/4);
				path.lineTo(x + w*3/4, y + h*3/4);
				path.moveTo(x + w/2, y + h/4);
				path.lineTo(x + w/2, y + h*3/4);
				path.moveTo(x + w*3/4, y + h/4);
				path.lineTo(x + w/4, y + h*3/4);
			}
			if(color == null)
				pen.draw(g2,path);
			else
				drawShape(g2, pen, getColorPattern(), path);
			return;
		case 11:
			if(!isLine)
			{
				path.moveTo(x, y);
				path.lineTo(x + w, y + h);
				path.moveTo(x + w, y);
				path.lineTo(x , y + h);
				path.moveTo(x + w/2, y);
				path.lineTo(x + w/2, y + h);
				path.moveTo(x, y+h/2);
				path.lineTo(x + w, y+h/2);				
			}
			else
			{
				path.moveTo(x + w/4, y+h/4);
				path.lineTo(x + w*3/4, y + h*3/4);
				path.moveTo(x + w*3/4, y+h/4);
				path.lineTo(x + w/4, y + h*3/4);
				path.moveTo(x + w/2, y+h/4);
				path.lineTo(x + w/2, y+h*3/4);
				path.moveTo(x + w/4, y+h/2);
				path.lineTo(x + w*3/4, y + h/2);				
			}
			if(color == null)
				pen.draw(g2,path);
			else
				drawShape(g2, pen, getColorPattern(), path);
			// break, unlike the other cases' return, continues into the image code below, which
			// draws only when a file name is set.
			break;
		}
		// Only custom image icons reach here
		if ((customIcon == null) || (customIcon.length() == 0))
			return;

		// Reached by case 11 and by any builtin value without a case, such as 9 or
		// BUILTINICON.length. The image loads once on demand; a failed load just returns, and the
		// next paint tries again.
		if (iconImage == null) {
			iconImage = ChartGraphicsUtil.copyImage(customIcon);
			if (iconImage == null)
				return;
		}
		// The image is scaled to w×h, which is the middle third under strikethrough, and gets a
		// pen outline only without strikethrough.
		g.drawImage(iconImage, x, y, w, h, null);
		if (!strikethrough)
			pen.draw(g2, new Rectangle(x, y, w, h));
	}

	public static String[] getBuiltinIcons() {
		return BUILTINICON;
	}
	
	public static String[] getVAlignment() {
		return V_ALIGNMENT;
	}
	
	public static String[] getHAlignment() {
		return H_ALIGNMENT;
	}

	/**
	 * Exact, case-sensitive match against the names; returns a new 12×12 icon, or null when
	 * nothing matches. A null name throws NullPointerException.
	 */
	public static ChartIcon getBuiltinIcon(String name) {
		for (int i = 0; i < BUILTINICON.length; i++) {
			if (name.equals(BUILTINICON[i]))
				return new ChartIcon(i);
		}
		return null;
	}
	
	/**
	 * The adapter ignores the component and asks this icon for its size on every call, so later
	 * size changes show up.
	 */
	public Icon getPaintedIcon() {
		return new Icon() {

			public void paintIcon(Component cmp, Graphics g, int x, int y) {
				ChartIcon.this.paintIcon(g, x, y);
			}

			public int getIconWidth() {
				return ChartIcon.this.getIconWidth();
			}

			public int getIconHeight() {
				return ChartIcon.this.getIconHeight();
			}
		};
	}
	/**
	 * The pen is cloned before recoloring so the caller's pen keeps its color; a null pen or shape
	 * draws nothing.
	 */
	public void drawShape(Graphics2D g2, ChartPenStyle p, ChartColorPattern c, Shape s)
	{
		if (p==null || s==null || p==null)
			return;
		ChartPenStyle np = (ChartPenStyle)p.clone();
		np.setPenColor(c);
		np.draw(g2, s);
	}

	public void setIsLineIcon(boolean isLineIcon) {
		isLine = isLineIcon;
	}
	
	public boolean getIsLineIcon() {
		return isLine;
	}
	
	public void setLineStylePen(ChartPenStyle pen) {
		linePen = pen;
	}
	
	public ChartPenStyle getLineStylePen() {
		return linePen;
	}
	
	/**
	 * Reduces the fill to one color: a gradient's start color, a texture's foreground, a plain
	 * color itself, a round gradient's point color, otherwise a new default ChartColorPattern.
	 * Null gives null, and the checks run in that order.
	 */
	public ChartColorPattern getColorPattern()
	{
		if(color == null)
			return null;
		if(color instanceof ChartGradientPattern)
			return ((ChartGradientPattern)color).getStartColor();
		else if(color instanceof ChartTexturePattern)
			return ((ChartTexturePattern)color).getForeground();
		else if(color instanceof ChartColorPattern)
			return (ChartColorPattern)color;
		else if(color instanceof RoundGradientPaint)
			return ((RoundGradientPaint)color).getPointColor();
		else
			return new ChartColorPattern();		
	}
	
	public void setLineColor(ChartFillPattern fill)
	{
		lineColor = fill;
	}
	
	/**
	 * Same reduction as getColorPattern() but for any fill; paintIcon applies it to lineColor.
	 */
	public ChartColorPattern getColorPattern(ChartFillPattern fill)
	{
		if(fill == null)
			return null;
		if(fill instanceof ChartGradientPattern)
			return ((ChartGradientPattern)fill).getStartColor();
		else if(fill instanceof ChartTexturePattern)
			return ((ChartTexturePattern)fill).getForeground();
		else if(fill instanceof ChartColorPattern)
			return (ChartColorPattern)fill;
		else if(fill instanceof RoundGradientPaint)
			return ((RoundGradientPaint)fill).getPointColor();
		else
			return new ChartColorPattern();
				
	}
	
	public boolean getIsNodeMark()
	{
		return isNodeMark;
	}
	
	public void setIsNodeMark(boolean value)
	{
		isNodeMark = value;
	}
	
	public void setUseCondition(boolean value)
	{
		isUseCondition = value;
	}
	
	public boolean getUseCondition()
	{
		return isUseCondition;
	}
	
	public void setIsLineSeriesIcon(boolean value)
	{
		isLineSeriesIcon = value;
	}
	
	public boolean getIsLineSeriesIcon()
	{
		return isLineSeriesIcon;
	}
	
}
