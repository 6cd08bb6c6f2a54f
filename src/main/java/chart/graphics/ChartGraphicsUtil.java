/*
 * Static helpers for chart drawing: colour arithmetic (blend toward white or black, invert, XOR,
 * transparency), loading images into ARGB BufferedImages, and selection decorations. The image
 * loaders try a string as a local file first and fall back to reading it as a URL, and they return
 * null instead of throwing. Highlighting combines a black and white double outline with eight
 * small white handle squares, while drawSelectedShape puts the same handles on key points of
 * paths, arcs, lines and rectangles. get3DEffectFill derives a light and dark colour pair from a
 * fill, using getDarkColor to choose the source colour, and wraps the pair in a gradient pattern.
 */
package chart.graphics;

import chart.util.ChartRenderTools;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

public class ChartGraphicsUtil {

	public static final ChartPenStyle HighlightPen = new ChartPenStyle(1, new ChartColorPattern("Green"));

	// Keeps the RGB components and only changes the transparency
	public static Color setTransparency(Color c, float alpha) {
		// getRGBColorComponents returns channels scaled to 0..1, matching the float Color
		// constructor; alpha must also be in 0..1 or that constructor throws
		// IllegalArgumentException.
		float[] rgb = c.getRGBColorComponents(null);
		return new Color(rgb[0], rgb[1], rgb[2], alpha);
	}

	// percentage : -100--100
	public static Color highlight(Color c, int percentage) {
		// Blends each channel toward white when percentage is positive and toward black when
		// negative, keeping alpha; e.g. r=100 at 40 gives (100*60+255*40)/100=162, and at -20
		// gives 100*80/100=80. Values outside -100..100 can push a channel outside 0..255, which
		// the Color constructor rejects.
		if(c != null) {
			int rgb = c.getRGB();
			int a = c.getAlpha();
			int r = (rgb >> 16) & 0xFF;
			int g = (rgb >> 8) & 0xFF;
			int b = rgb & 0xFF;
			int i;
			// i picks the blend target: 1 means 255 (white), 0 means 0 (black).
			if(percentage >= 0)
				i = 1;
			else
				i = 0;
			percentage = Math.abs(percentage);
			r = (r*(100 - percentage) + i*255*percentage)/100;
			g = (g*(100 - percentage) + i*255*percentage)/100;
			b = (b*(100 - percentage) + i*255*percentage)/100;

			return new Color(r, g, b, a);
		}
		return null;
	}

	public static BufferedImage copyImage(String imagename, Component obs) {
		Image	img = Toolkit.getDefaultToolkit().getImage(imagename);

		// A name that is not an existing file is retried as a URL; a malformed one yields null.
		if(imagename != null && !new File(imagename).exists()) {
			try {
				img = Toolkit.getDefaultToolkit().getImage(new URL(imagename));
			} catch(MalformedURLException e) {
				return null;
			}
		}

		if(img == null)
			return null;

		// Toolkit images load asynchronously, so the tracker blocks until loading ends; without it
		// getWidth can be -1 and the BufferedImage constructor would throw. Load errors and
		// interruption both return null.
		MediaTracker	mt = new MediaTracker(obs);

		mt.addImage(img, 0);

		try {
			mt.waitForID(0);

			if(mt.isErrorAny())
				return null;
		}
		catch(InterruptedException ie) {
			return null;
		}

		int		w = img.getWidth(obs);
		int		h = img.getHeight(obs);
		// Redrawing into TYPE_INT_ARGB gives the caller a pixel-accessible copy that keeps
		// transparency.
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();

		g2.drawImage(img, 0, 0, obs);
		g2.dispose();

		return bi;
	}

	/**
	 * Synchronous ImageIO variant: an existing file is read directly, anything else is parsed as a
	 * URL; a malformed URL is logged and null is returned.
	 */
	public static BufferedImage copyImage(String imgPath) {
		BufferedImage buf = null;
		File imgfile = new File(imgPath);

		if(imgfile.exists())
			buf = copyImage(imgfile);
		else {
			try {
				buf = copyImage(new URL(imgPath));
			} catch(MalformedURLException e) {
				JRLog.error(2, e);
				buf = null;
			}
		}

		return buf;
	}

	public static BufferedImage copyImage(File imgfile) {
		BufferedImage buf;

		try {
			// ImageIO.read returns null when no registered reader handles the format, and read
			// errors are turned into null here, so callers only need a null check.
			buf = ImageIO.read(imgfile);
		} catch(IOException e) {
			buf = null;
		}

		return buf;
	}

	public static BufferedImage copyImage(URL url) {
		BufferedImage buf;

		try {
			buf = ImageIO.read(url);
		} catch(IOException e) {
			buf = null;
		}

		return buf;
	}

	/**
	 * Uses a null observer, so img must already be fully loaded; otherwise its size is -1 and
	 * creating the BufferedImage fails.
	 */
	public static BufferedImage copyImage(Image img) {

		if(img == null)
			return null;

		int				w = img.getWidth(null);
		int				h = img.getHeight(null);
		BufferedImage	bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D 		g2 = bi.createGraphics();

		g2.drawImage(img, 0, 0, null);
		g2.dispose();

		return bi;
	}

	/**
	 * Two adjacent one-pixel outlines, black inset 2 and white inset 3, stay visible on light or
	 * dark backgrounds; for rect (10,10,100,50) they are (12,12,96,46) and (13,13,94,44). The
	 * caller's colour is restored afterwards.
	 */
	public static void drawHighlightBorder(Graphics2D g2, ChartPenStyle pen, Rectangle rect, boolean showBlock) {
		Rectangle	outerRect = new Rectangle(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
		Rectangle	innerRect = new Rectangle(rect.x + 3, rect.y + 3, rect.width - 6, rect.height - 6);
		Color	oldColor = g2.getColor();

		g2.setColor(Color.BLACK);
		g2.draw(outerRect);
		g2.setColor(Color.WHITE);
		g2.draw(innerRect);
		g2.setColor(oldColor);

		if(showBlock) {
			// The white marks are drawn before the handles so the handles end up on top.
			decorateBorderWithOtherColor(g2, rect);
			drawBlock(g2, pen, rect);
		}
	}

	/**
	 * This overload ignores showBlock and overwrites the caller's pen with width 4 and GRAY
	 * lightened by 40%: (128*60+255*40)/100 gives 178 per channel.
	 */
	public static void drawHighlightBorder(Graphics2D g2, ChartPenStyle pen, Shape shape, boolean showBlock) {
		Color	c = ChartGraphicsUtil.highlight(Color.GRAY, 40);

		pen.setPenWidth(4);
		pen.setPenColor(new ChartColorPattern(c));
		pen.draw(g2, shape);
	}

	private static void drawBlock(Graphics2D g2, ChartPenStyle pen, Rectangle rect) {
		int x1 = rect.x;
		int y1 = rect.y;
		// Handles are 5 pixels wide, so x2 and y2 sit 5 in from the right and bottom edges; for
		// rect (10,10,100,50) the handles go at x 10, 57, 105 and y 10, 32, 55.
		int x2 = rect.x + rect.width - 5;
		int y2 = rect.y + rect.height - 5;
		int m1 = (x1 +x2)/2;
		int m2 = (y1 +y2)/2;
		drawBlock(g2, x1, y1);
		drawBlock(g2, x1, y2);
		drawBlock(g2, x2, y1);
		drawBlock(g2, x2, y2);
		drawBlock(g2, m1, y1);
		drawBlock(g2, m1, y2);
		drawBlock(g2, x1, m2);
		drawBlock(g2, x2, m2);
	}

	private static void drawBlock(Graphics2D g2, int x, int y) {
		Color	oldColor = g2.getColor();

		g2.setColor(Color.WHITE);
		// fillRect covers 5x5, but drawRect outlines through x+5 and y+5, so each handle spans 6x6
		// pixels; callers subtract 3 to centre it on a point.
		g2.fillRect(x, y, 5, 5);
		g2.setColor(Color.BLACK);
		g2.drawRect(x, y, 5, 5);
		g2.setColor(oldColor);
	}

	private static void decorateBorderWithOtherColor(Graphics2D g2, Rectangle rect) {
		ChartPenStyle pen = new ChartPenStyle();

		pen.setPenColor(new ChartColorPattern(Color.white));

		Rectangle	rect1 = new Rectangle(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
		// The marks follow an outline grown by one pixel on each side.
		Rectangle	rect2 = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);

		decorateBlockWithOtherColor(g2, rect2);
	}

	/**
	 * Builds one path of eight open strokes, each inside a 6x6 area: an L at each corner and a
	 * three-sided bracket open toward the edge at each side midpoint. All of them are drawn in
	 * white with a default pen.
	 */
	private static void decorateBlockWithOtherColor(Graphics2D g2, Rectangle rect) {
		ChartPenStyle pen = new ChartPenStyle();
		pen.setPenColor(new ChartColorPattern(Color.white));
		int x, y, blockWidth = 6, blockHeight = 6;
		GeneralPath tempPath = new GeneralPath();
		GeneralPath  path = new GeneralPath();

		tempPath.reset();
		x = rect.x;
		y = rect.y;
		tempPath.moveTo(x + blockWidth/2, y + blockHeight);
		tempPath.lineTo(x + blockWidth, y + blockHeight);
		tempPath.lineTo(x + blockWidth, y + blockHeight/2);
		// append with connect false keeps each piece separate and copies its segments, so
		// resetting tempPath for the next piece leaves the earlier ones in path.
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y + rect.height/2;
		x = rect.x;
		tempPath.moveTo(x + blockWidth/2, y + blockHeight/2);
		tempPath.lineTo(x + blockWidth, y + blockHeight/2);
		tempPath.lineTo(x + blockWidth, y - blockHeight/2);
		tempPath.lineTo(x + blockWidth/2, y - blockHeight/2);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y + rect.height;
		x = rect.x;
		tempPath.moveTo(x + blockWidth, y - blockHeight/2);
		tempPath.lineTo(x + blockWidth, y - blockHeight);
		tempPath.lineTo(x + blockWidth/2, y - blockHeight);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y + rect.height;
		x = rect.x + rect.width/2;
		tempPath.moveTo(x - blockWidth/2, y - blockHeight/2);
		tempPath.lineTo(x - blockWidth/2, y - blockHeight);
		tempPath.lineTo(x + blockWidth/2, y - blockHeight);
		tempPath.lineTo(x + blockWidth/2, y - blockHeight/2);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y + rect.height;
		x = rect.x + rect.width;
		tempPath.moveTo(x - blockWidth/2, y - blockHeight);
		tempPath.lineTo(x - blockWidth, y - blockHeight);
		tempPath.lineTo(x - blockWidth, y - blockHeight/2);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y + rect.height/2;
		x = rect.x + rect.width;
		tempPath.moveTo(x - blockWidth/2, y - blockHeight/2);
		tempPath.lineTo(x - blockWidth, y - blockHeight/2);
		tempPath.lineTo(x - blockWidth, y + blockHeight/2);
		tempPath.lineTo(x - blockWidth/2, y + blockHeight/2);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y;
		x = rect.x + rect.width;
		tempPath.moveTo(x - blockWidth, y + blockHeight/2);
		tempPath.lineTo(x - blockWidth, y + blockHeight);
		tempPath.lineTo(x - blockWidth/2, y + blockHeight);
		path.append(tempPath, false);

		tempPath.reset();
		y = rect.y;
		x = rect.x + rect.width/2;
		tempPath.moveTo(x - blockWidth/2, y + blockHeight/2);
		tempPath.lineTo(x - blockWidth/2, y + blockHeight);
		tempPath.lineTo(x + blockWidth/2, y + blockHeight);
		tempPath.lineTo(x + blockWidth/2, y + blockHeight/2);
		path.append(tempPath, false);

		pen.draw(g2, path);
	}

	public static Color getComplementaryColor(Color color) {
		// Each channel becomes |128 - value|, so 200 becomes 72, 0 becomes 128 and 255 becomes
		// 127; results stay in 0..128 and alpha is dropped.
		int rv = Math.abs(-color.getRed() + 128);
		int gv = Math.abs(-color.getGreen() + 128);
		int bv = Math.abs(-color.getBlue() + 128);
		Color newColor = new Color(rv, gv, bv);
		return newColor;
	}

	public static final Color getXORColor(Color color1, Color color2) {
		// use XOR to get color
		int r1 = color1.getRed();
		int g1 = color1.getGreen();
		int b1 = color1.getBlue();

		int r2 = color2.getRed();
		int g2 = color2.getGreen();
		int b2 = color2.getBlue();
		int r, g, b;
		r = r1 ^ r2;
		g = g1 ^ g2;
		b = b1 ^ b2;

		// XOR with black would return the other colour unchanged, so the result is inverted
		// instead; e.g. red with black gives (0,255,255). equals also compares alpha, so only
		// opaque black triggers this.
		if(color1.equals(Color.BLACK) || color2.equals(Color.BLACK)) {
			r = r ^ Color.WHITE.getRed();
			g = g ^ Color.WHITE.getGreen();
			b = b ^ Color.WHITE.getBlue();
		}

		Color awtColor = new Color(r, g, b);
		return awtColor;
	}

	public static final Color getSupplementColor(Color color) {
		// use 255 - color to get supplement color
		int r = 255 - color.getRed();
		int g = 255 - color.getGreen();
		int b = 255 - color.getBlue();
		return new Color(r, g, b);
	}

	public static void drawSelectedShape(Graphics2D g2, Shape shape) {
		// GeneralPath is tested first; shapes matching none of these four types get no handles.
		if(shape instanceof GeneralPath)
			drawSelectedPath(g2, (GeneralPath)shape);
		else if(shape instanceof Arc2D) {
			drawSelectedArc(g2, (Arc2D)shape);
		} else if(shape instanceof Line2D) {
			drawSelectedLine(g2, (Line2D)shape);
		} else if(shape instanceof Rectangle2D) {
			drawSelectedRectangle(g2, (Rectangle2D)shape);
		}
	}

	private static void drawSelectedPath(Graphics2D g2, GeneralPath path) {
		Vector points = ChartRenderTools.getCoordFromPath(path);
		int size = points.size();
		for(int i = 0; i < size; i++) {
			// Elements must be java.awt.Point or the cast throws ClassCastException.
			Point p = (Point)points.get(i);
			drawBlock(g2, p.x - 3, p.y - 3);
		}
	}

	private static void drawSelectedArc(Graphics2D g2, Arc2D arc2D) {
		int centerX = (int)arc2D.getCenterX();
		int centerY = (int)arc2D.getCenterY();
		// Arc2D angles are in degrees, counter-clockwise with y pointing up, so the sine is
		// subtracted for screen y; start 0 and extent 90 give mid 45, about 35 pixels right of and
		// above centre for width and height 100.
		double midAngle = arc2D.getAngleStart() + arc2D.getAngleExtent() / 2.0;
		Point2D startPoint = arc2D.getStartPoint();
		Point2D endPoint = arc2D.getEndPoint();
		int midX = (int)(centerX + (arc2D.getWidth() / 2.0) * Math.cos(midAngle * Math.PI / 180.0));
		int midY = (int)(centerY - (arc2D.getHeight() / 2.0) * Math.sin(midAngle * Math.PI / 180.0));

		drawBlock(g2, centerX - 3, centerY - 3);
		drawBlock(g2, (int)startPoint.getX() - 3, (int)startPoint.getY() - 3);
		drawBlock(g2, (int)endPoint.getX() - 3, (int)endPoint.getY() - 3);
		drawBlock(g2, midX - 3, midY - 3);
	}

	private static void drawSelectedLine(Graphics2D g2, Line2D line2D) {
		int startX = (int)line2D.getX1();
		int startY = (int)line2D.getY1();
		int endX = (int)line2D.getX2();
		int endY = (int)line2D.getY2();
		drawBlock(g2, startX - 3, startY - 3);
		// Midpoint uses integer averages, so it may be half a pixel off for odd sums.
		drawBlock(g2, (startX + endX) / 2 - 3, (startY + endY) / 2 - 3);
		drawBlock(g2, endX - 3, endY - 3);
	}

	private static void drawSelectedRectangle(Graphics2D g2, Rectangle2D rectangle2D) {
		int x1 = (int)(rectangle2D.getX());
		int y1 = (int)(rectangle2D.getY());
		// x2 and y3 are built from the truncated x1 and y1, so fractional origins shift the far
		// corners too.
		int x2 = (int)(x1 + rectangle2D.getWidth());
		int y2 = y1;
		int x3 = x2;
		int y3 = (int)(y1 + rectangle2D.getHeight());
		int x4 = x1;
		int y4 = y3;
		drawBlock(g2, x1 - 3, y1 - 3);
		drawBlock(g2, x2 - 3, y2 - 3);
		drawBlock(g2, x3 - 3, y3 - 3);
		drawBlock(g2, x4 - 3, y4 - 3);
	}

	public static Color cloneColor(Color color)
	{
		// Only RGB is copied, so the clone is always opaque.
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		return new Color(r, g, b);
	}

	public static ChartGradientPattern get3DEffectFill(ChartFillPattern fill) {

		if(fill == null) {

			return null;
		}

		Color c1 = Color.white;
		Color c2 = Color.black;
		// Solid colour c=(100,150,200) gives light (239,244,249) at 90% toward white and dark
		// (80,120,160) at 20% toward black. Fills of any other type keep the white-to-black
		// default.
		if(fill instanceof ChartColorPattern) {

			Color c = ((ChartColorPattern)fill).getColor();
			c1 = highlight(c, 90);
			c2 = highlight(c, -20);

		} else if(fill instanceof ChartGradientPattern) {

			// Gradients use the darker of their end and start colours as the base for both shades.
			c2 = getDarkColor(((ChartGradientPattern)fill).getEndColor().getColor(), ((ChartGradientPattern)fill).getStartColor().getColor());
			c1 = highlight(c2, 90);
			c2 = highlight(c2, -20);

		} else if(fill instanceof ChartTexturePattern) {

			// Textures use the darker of background and foreground, lightened by 50% for c1 while
			// c2 stays unmodified.
			c2 = getDarkColor(((ChartTexturePattern)fill).getBackground().getColor(), ((ChartTexturePattern)fill).getForeground().getColor());
			c1 = highlight(c2, 50);
		}
		ChartColorPattern pattern1 = new ChartColorPattern(c1);
		ChartColorPattern pattern2 = new ChartColorPattern(c2);

		Point2D.Float p1 = new Point2D.Float(0.24f, 0.24f);
		Point2D.Float p2 = new Point2D.Float(0.91f, 0.91f);
		ChartGradientPattern fillPattern = new ChartGradientPattern(3, true, pattern1, p1, pattern2, p2);
		return fillPattern;
	}

	/**
	 * Returns the non-null colour when one is null. Otherwise it compares the sums of the RGB
	 * channels and returns the lower, with ties going to c1; (200,0,0) with sum 200 against
	 * (50,50,50) with sum 150 returns the second.
	 */
	static Color getDarkColor(Color c1, Color c2) {

		if(c1 == null) {

			return c2;
		} else if(c2 == null) {

			return c1;
		}
		int a1 = c1.getRGB();
		int a2 = c2.getRGB();
		int satur1 = ((a1 >> 16) & 0xFF) + ((a1 >> 8) & 0xFF) + (a1 & 0xFF);
		int satur2 = ((a2 >> 16) & 0xFF) + ((a2 >> 8) & 0xFF) + (a2 & 0xFF);

		return satur1 > satur2 ? c2 : c1;
	}
}
