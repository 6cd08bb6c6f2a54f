/*
 * Produces a tiled fill from one of eleven built-in patterns drawn in a foreground and a
 * background color. The pattern number picks a drawing routine in createBufferedImage, which
 * paints a small ARGB tile through createGraphics. getPaint wraps that tile in a TexturePaint
 * anchored at the user-space origin, and fill uses that paint for a shape. The tile is cached and
 * reused until setPattern, setForeground, setBackground or setAlpha clears it, and the next
 * getPaint then redraws it.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class ChartTexturePattern implements ChartFillPattern
{

  //builtIn Patterns
  private final static String[] BUILTINPATTERNS = { "Small Dot",
      "Big Dot", "Horizontal Line", "Vertical Line", "Grid", "Diagonal Up",
      "Diagonal Down", "Diamond Grid", "Triangle", "Raised Rectangle",
      "Blurred Diamond" };

  /**
   * Index into BUILTINPATTERNS; any value outside 0 to 10, such as the -1 that getBuiltinTexture
   * returns for an unknown name, yields no tile and a null paint.
   */
  private int Pattern;

  private ChartColorPattern Foreground;

  private ChartColorPattern Background;

  //Buffered Cached Image
  private BufferedImage cached;

  public ChartTexturePattern(int Pattern,
                             ChartColorPattern Foreground,
                             ChartColorPattern Background)
  {
    this.Pattern = Pattern;
    this.Foreground = Foreground;
    this.Background = Background;
    cached = null;
  }

  public ChartTexturePattern(int Pattern)
  {
    this(Pattern, new ChartColorPattern("Black"), new ChartColorPattern(
        "White"));
  }

  public ChartTexturePattern(String PatternName)
  {
    // An unrecognized name, or one differing only in case, maps to -1 and gives a pattern that
    // paints nothing; a null name throws NullPointerException inside getBuiltinTexture.
    this(getBuiltinTexture(PatternName));
  }

  public int getPattern()
  {
    return Pattern;
  }

  /**
   * Returns the stored object itself; changing its color or alpha directly does not clear the
   * cached tile, unlike setForeground.
   */
  public ChartColorPattern getForeground()
  {
    return Foreground;
  }

  public ChartColorPattern getBackground()
  {
    return Background;
  }

  @Override
  public void setAlpha(float alpha)
  {
    // Both colors take the alpha, and clearing the cache makes the next getPaint redraw the tile
    // with it.
    Foreground.setAlpha(alpha);
    Background.setAlpha(alpha);
    cached = null;
  }

  @Override
  public float getAlpha()
  {
    // Reports the foreground's alpha only; setAlpha keeps both colors in step, but colors passed
    // to the setters separately may differ.
    return Foreground.getAlpha();
  }

  public void setPattern(int Pattern)
  {
    this.Pattern = Pattern;
    cached = null;
  }

  public void setForeground(ChartColorPattern Foreground)
  {
    this.Foreground = Foreground;
    cached = null;
  }

  public void setBackground(ChartColorPattern Background)
  {
    this.Background = Background;
    cached = null;
  }

  @Override
  public Paint getPaint(Graphics2D g2, Rectangle2D area)
  {
    //construct the buffered image
    createBufferedImage();

    //check again
    if (cached == null)
    {
      // Reached when the pattern number has no drawing routine or the foreground color is null.
      return null;
    }

    // The anchor is one tile at the origin, so the pattern repeats every tile width and height
    // from user-space (0,0) wherever the shape lies; the area argument is not used.
    Rectangle2D.Float anchor = new Rectangle2D.Float(0.0f,
        0.0f, cached.getWidth(), cached.getHeight());

    TexturePaint tp = new TexturePaint(cached, anchor);

    return tp;
  }

  @Override
  public void fill(Graphics2D g2, Shape region)
  {
    // Passing null for the area works because getPaint ignores it.
    Paint tp = getPaint(g2, null);
    if (tp == null)
    { //do nothing
      return;
    }
    // The caller's paint is put back afterwards so later drawing on the same Graphics2D is
    // unaffected.
    Paint oldPaint = g2.getPaint();
    g2.setPaint(tp);
    g2.fill(region);
    g2.setPaint(oldPaint);
  }

  @Override
  public void highLightFill(Graphics2D g2, Shape region, int index)
  {
  }

  //Create BufferedImage base on the Pattern Properties
  private void createBufferedImage()
  {
    // Redraws only after the cache was cleared; otherwise the tile from an earlier call is reused.
    if (cached == null)
    {
      switch (Pattern)
      {
        case 0:
          createSmallDotPattern();//Small Dot
          break;
        case 1:
          createBigDotPattern();//Big Dot
          break;
        case 2:
          createHLinePattern(); //Horizontal Line
          break;
        case 3:
          createVLinePattern(); //Vertical Line
          break;
        case 4:
          createGridPattern(); //Grid
          break;
        case 5:
          createDiagonalUpPattern(); //Diagonal Up
          break;
        case 6:
          createDiagonalDownPattern(); //Diagonal Down
          break;
        case 7:
          createDiamondGridPattern(); //Diamond Grid
          break;
        case 8:
          createTrianglePattern(); //Triangle
          break;
        case 9:
          createRaisedRectanglePattern(); //Raised Rectangle
          break;
        case 10:
          createBlurredDiamondPattern(); //Blurred Diamond
          break;
        default:
          // Unknown pattern numbers leave no tile, which getPaint turns into a null paint.
          cached = null;
      }
    }
  }

  //Small Dot
  private void createSmallDotPattern()
  {
    // A 2x2 tile with only pixel (1,1) in the foreground: tiled, it gives one dot every second
    // pixel in each direction.
    Graphics2D g2 = createGraphics(2, 2);
    if (g2 == null)
    {
      return;
    }
    Color fg = Foreground.getColor();
    // setRGB writes the packed ARGB value directly, including the foreground's alpha, instead of
    // blending it over the background.
    cached.setRGB(1, 1, fg.getRGB());
    g2.dispose();
  }

  //Large Dot
  private void createBigDotPattern()
  {
    Graphics2D g2 = createGraphics(5, 5);
    if (g2 == null)
    {
      return;
    }
    Color fg = Foreground.getColor();
    int fgRGB = fg.getRGB();
    // Pixels 2 to 4 on both axes form a 3x3 dot; in the 5x5 tile this leaves a 2-pixel background
    // gap between dots.
    for (int i = 2; i < 5; i++)
    {
      for (int j = 2; j < 5; j++)
      {
        cached.setRGB(i, j, fgRGB);
      }
    }
    g2.dispose();
  }

  //Horizontal Line
  private void createHLinePattern()
  {
    Graphics2D g2 = createGraphics(16, 6);
    if (g2 == null)
    {
      return;
    }
    // The line runs along row 5, the last row of the 6-pixel-high tile, so tiled lines repeat
    // every 6 pixels.
    g2.draw(new Line2D.Float(0, 5, 15, 5));
    g2.dispose();
  }

  //Vertical Line
  private void createVLinePattern()
  {
    Graphics2D g2 = createGraphics(6, 16);
    if (g2 == null)
    {
      return;
    }
    g2.draw(new Line2D.Float(5, 0, 5, 15));
    g2.dispose();
  }

  //Grid
  private void createGridPattern()
  {
    Graphics2D g2 = createGraphics(6, 6);
    if (g2 == null)
    {
      return;
    }
    // One line down the right column and one along the bottom row; tiling joins them into a grid
    // of 6-pixel cells.
    g2.draw(new Line2D.Float(5, 0, 5, 5));
    g2.draw(new Line2D.Float(0, 5, 5, 5));
    g2.dispose();
  }

  //Diagonal Up
  private void createDiagonalUpPattern()
  {
    Graphics2D g2 = createGraphics(5, 5);
    if (g2 == null)
    {
      return;
    }
    // Corner to corner across the 5x5 tile, so neighboring tiles meet end to end and form unbroken
    // diagonals.
    g2.draw(new Line2D.Float(0, 4, 4, 0));
    g2.dispose();
  }

  //Diagonal Down
  private void createDiagonalDownPattern()
  {
    Graphics2D g2 = createGraphics(5, 5);
    if (g2 == null)
    {
      return;
    }
    g2.draw(new Line2D.Float(0, 0, 4, 4));
    g2.dispose();
  }

  //Diamond Grid
  private void createDiamondGridPattern()
  {
    Graphics2D g2 = createGraphics(5, 5);
    if (g2 == null)
    {
      return;
    }
    g2.draw(new Line2D.Float(0, 4, 4, 0));
    g2.draw(new Line2D.Float(0, 0, 4, 4));
    g2.dispose();
  }

  //Triangle
  private void createTrianglePattern()
  {
    Graphics2D g2 = createGraphics(10, 10);
    if (g2 == null)
    {
      return;
    }

    //create path
    GeneralPath path = new GeneralPath();
    // Since y grows downward, the base lies along the top edge and the point at the bottom center,
    // giving a downward-pointing filled triangle per tile.
    path.moveTo(0, 0);
    path.lineTo(5, 10);
    path.lineTo(10, 0);
    path.closePath();
    //draw
    g2.fill(path);
    g2.dispose();
  }

  //Raised Rectangle
  private void createRaisedRectanglePattern()
  {
    Graphics2D g2 = createGraphics(10, 10);
    if (g2 == null)
    {
      return;
    }
    // fill3DRect shades the edges with lighter and darker variants of the current color, which
    // createGraphics set to the foreground; the 6x6 square is inset 3 pixels.
    g2.fill3DRect(3, 3, 6, 6, true);
    g2.dispose();
  }

  //Blurred Diamond
  private void createBlurredDiamondPattern()
  {
    int w = 30, h = 30;
    Graphics2D g2 = createGraphics(w, h);
    if (g2 == null)
    {
      return;
    }
    // Read back from the graphics so the background includes the transparent fallback
    // createGraphics may have substituted.
    Color fg = g2.getColor();
    Color bg = g2.getBackground();

    // Each quadrant fades from background at its outer tile corner to foreground 35% of the way
    // in, and the acyclic gradient stays foreground beyond that; for 30x30 the end points are
    // (10.5,10.5), (19.5,10.5), (10.5,19.5) and (19.5,19.5). Bands run perpendicular to each
    // corner-to-center direction, so together they outline a diamond.
    g2.setPaint(new GradientPaint(0, 0, bg, w * 0.35f, h * 0.35f, fg));
    g2.fillRect(0, 0, w / 2, h / 2);
    g2.setPaint(new GradientPaint(w, 0, bg, w * 0.65f, h * 0.35f, fg));
    g2.fillRect(w / 2, 0, w / 2, h / 2);
    g2.setPaint(new GradientPaint(0, h, bg, w * 0.35f, h * 0.65f, fg));
    g2.fillRect(0, h / 2, w / 2, h / 2);
    g2.setPaint(new GradientPaint(w, h, bg, w * 0.65f, h * 0.65f, fg));
    g2.fillRect(w / 2, h / 2, w / 2, h / 2);
    g2.dispose();
  }

  //create a new graphics 2d for drawing of pattern
  private Graphics2D createGraphics(int w, int h)
  {
    Color bg = Background.getColor();
    Color fg = Foreground.getColor();

    // Without a foreground no tile is made and cached stays null, so getPaint returns null.
    if (fg == null)
    {
      return null;
    }

    if (bg == null)
    { //transparent
      // A null background is replaced by a transparent variant built from a darker foreground and
      // the current alpha.
      bg = ChartColorPattern.transparent(fg.darker(), getAlpha());
    }
    //create a buffered image
    cached = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2 = cached.createGraphics();

    // The background must be set before clearRect, which fills with the background color, so every
    // pixel the drawing routines leave alone shows it.
    g2.setBackground(bg);
    //set the background of the buffered image
    g2.clearRect(0, 0, w, h);
    //set the drawing color
    g2.setColor(fg);

    // The caller owns the returned graphics and must dispose it after drawing; the image itself is
    // already stored in cached.
    return g2;
  }

  //clone
  @Override
  public Object clone()
  {
    if (this == null)
    {
      return null;
    }
    // The copy gets cloned colors and a cache of null, so it draws its own tile on first use.
    return new ChartTexturePattern(Pattern, (ChartColorPattern) this.Foreground
        .clone(), (ChartColorPattern) this.Background.clone());
  }

  public static String[] getBuiltinTextureNames()
  {
    return BUILTINPATTERNS;
  }

  public static int getBuiltinTexture(String name)
  {
    for (int i = 0; i < BUILTINPATTERNS.length; i++)
    {
      // Matching is exact and case-sensitive; the first match wins, and -1 signals no match.
      if (name.equals(BUILTINPATTERNS[i]))
      {
        return i;
      }
    }
    return -1;
  }

}
