/*
 * Lays out and paints a chart's background area: a fill, optional line and area layers,
 * bullet-chart bands, an LED outline, and a raised, recess, shadow or solid border. Margins are
 * fractions of the area's size. Together with the pen width, they drive the geometry helpers
 * getCoreArea, getBounds and getFillBounds. paintBackground first picks a mode (LED, bullet or
 * plain), fills through getFillBounds, and then draws the border chosen by the integer border
 * code. The pen is shared state: drawBorder temporarily changes its width and colour and restores
 * them before it returns.
 */
package chart.graphics;

import chart.chart2d.Graph2DBasicGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * This class defines a chart background. Raised, recess, shadow and solid
 * border styles can be defined by the user.
 */

public class  ChartBackground implements Cloneable {
    /**
     * Grey used only for the shadow border, drawn with the same width as the background pen.
     */
    private static final ChartColorPattern SHADOWCOLOR = new ChartColorPattern(new Color(128,128,128));
    /**
     * The index of each name equals the border code tested in paintBackground. Code 0 and any
     * value outside 1 to 4 match no case there, so no border is drawn.
     */
    private static final String[] BUILTINBORDERSTYLES = {"None", "Raised", "Recess", "Shadow", "Solid"};
    /**
     * Defines background pen
     */
    private ChartPenStyle pen;
    /**
     * Defines background pattern
     */
    private ChartFillPattern pattern;
    /**
     * Defines two layer patterns
     * the top layer line pattern
     * the bottom layer area pattern
     */
    private ChartFillPattern[] linePattern = new ChartFillPattern[2];//0:line,top;1:area,bottom
    /**
     * boolean for opaque or transparent
     * true if opaque
     * false if transparent
     */
    private boolean opaque = false;//true:opaque;false:transparent
    /**
     * int flag for raised, recess, shadow and solid border
     */
    private int border;//0,no border;1,raised;2,recess;3,shadow;4,solid
    /**
     * AxeChart areas margin
     */
    private float left, bottom, right, top;
    
    /*Bullet chart properties*/
    private ChartFillPattern bulletQualitativeRangesPattern;
    /**
     * If this field or the one above is non-null, paintBackground switches to the bullet layout
     * and skips the plain fill and the full solid frame.
     */
    private ChartFillPattern bulletComparativeMeasurePattern;
    
    /*Round border radius, -1 means taken from the pen*/
    private float radiusPixel = -1;
    
    /*LED chart properties*/
    private boolean isLED = false;
    /**
     * Passed unchanged to Graph2DBasicGraph by drawLEDBorder; it is only used when isLED is true.
     */
    private int ledStyle = 6;

    /**
     * No border, slate grey pen, grey fill, transparent, zero margins.
     */
    public ChartBackground() {
        this(0, new ChartPenStyle(new ChartColorPattern("SlateGray")),
               new ChartColorPattern("Grey"), false,
               (float) 0, (float) 0, (float) 0, (float) 0);
    }

    /**
     * Same as the default, except the fill uses the given colour and the background is opaque.
     */
    public ChartBackground(Color c) {
        this(0, new ChartPenStyle(new ChartColorPattern("SlateGray")),
               new ChartColorPattern(c), true,
               (float) 0, (float) 0, (float) 0, (float) 0);
    }

    /**
     * The fill pattern is also stored as linePattern[0], so the top line layer starts out equal to
     * the main fill. linePattern[1] stays null until setAreaPattern is called, which keeps
     * paintBackground on its single-pattern path.
     */
    public ChartBackground(int border, ChartPenStyle pen, ChartFillPattern pattern,
                           boolean opaque, float left, float bottom,
                           float right, float top) {
        this.border = border;
        this.pen = pen;
        this.pattern = pattern;
        this.linePattern[0] = pattern;
        this.opaque = opaque;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    /**
     * Removes the pen width from both sides, then removes the margins as fractions of the reduced
     * size. The shadow border (3) removes the pen width only once and does not shift the origin by
     * it. Example, solid border: rect 0,0,200x100, pen 2, left=right=0.25, top=0.5, bottom=0 gives
     * 196x96, then x=2+49=51, y=2+48=50, width 196-98=98, height 96-48=48.
     */
    public Rectangle2D.Float getCoreArea(Rectangle rect) {
        float w = pen.getPenWidth();
        Rectangle2D.Float r = new Rectangle2D.Float();

        if (border == 3) {
            r.width = rect.width - w;
            r.height = rect.height - w;
            float dl = r.width * left;
            float db = r.height * bottom;
            float dr = r.width * right;
            float dt = r.height * top;
            r.x = rect.x + dl;
            r.y = rect.y + dt;
            r.width -= (dl + dr);
            r.height -= (dt + db);

        } else {
            r.width = rect.width - w * 2;
            r.height = rect.height - w * 2;
            float dl = r.width * left;
            float db = r.height * bottom;
            float dr = r.width * right;
            float dt = r.height * top;
            r.x = rect.x + w + dl;
            r.y = rect.y + w + dt;
            r.width -= (dl + dr);
            r.height -= (dt + db);
        }
        return r;
    }

    /**
     * Scales the core back up by 1/(1-left-right) and 1/(1-bottom-top), adds the pen width, and
     * centres the result on the core. It therefore undoes getCoreArea exactly only when opposite
     * margins are equal. With the example above: width 98/0.5+4=200, x=51-51=0; height
     * 48/0.5+4=100, y=50-26=24, not 0, because top and bottom differ.
     */
    public Rectangle getBounds(Rectangle2D.Float core) {
        Rectangle r = new Rectangle();
        float w = pen.getPenWidth();

        if (border == 3) {
            // Margin sums of 1 make these divisors zero, and float division then yields infinity.
            r.width = (int)(core.width / ((float) 1 - left - right) + w);
            r.height = (int)(core.height / ((float) 1 - bottom - top) + w);
            r.x = (int)(core.x - (r.width - w - core.width) / 2);
            r.y = (int)(core.y - (r.height - w - core.height) / 2);
        } else {
            r.width = (int)(core.width / ((float) 1 - left - right) + w * 2);
            r.height = (int)(core.height / ((float) 1 - bottom - top) + w * 2);
            r.x = (int)(core.x - (r.width - core.width) / 2);
            r.y = (int)(core.y - (r.height - core.height) / 2);
        }
        return r;
    }

    public int getBorderStyle() {
        return this.border;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public ChartPenStyle getPen() {
        return pen;
    }

    public ChartColorPattern getBorderColor() {
        return pen.getPenColor();
    }

    public ChartFillPattern getPattern() {
        return pattern;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Besides choosing the painted border, the value 3 changes the geometry in getCoreArea,
     * getBounds, getFillBounds and the plain fill.
     */
    public void setBorderStyle(int border) {
        this.border = border;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setPen(ChartPenStyle pen) {
        this.pen = pen;
    }

    /**
     * Changes the colour on the current pen object itself, so anything else holding that pen sees
     * the change.
     */
    public void setBorderColor(ChartColorPattern c) {
        this.pen.setPenColor(c);
    }

    /**
     * Unlike the constructor, this does not update linePattern[0].
     */
    public void setPattern(ChartFillPattern pattern) {
        this.pattern = pattern;
    }

    public void setLinePattern(ChartFillPattern pattern) {
        this.linePattern[0] = pattern;
    }

    /**
     * This is the area line pattern,it will be used as the bottom layer.
     * @param pattern ChartFillPattern
     */
    public void setAreaPattern(ChartFillPattern pattern) {
        this.linePattern[1] = pattern;
    }

    /**
     * Shrinks the given rectangle by the margins, taken as fractions of its own size, and
     * truncates to int. Every fill in paintBackground, and the rounded solid outline, goes through
     * here, so the margins also shrink painted areas. Example: core 0,0,100x50 with
     * left=right=0.25, top=0.5 gives 25,25 and 50x25. The shadow border then adds the pen width
     * back to the size.
     */
    public Rectangle getFillBounds(Rectangle2D.Float core) {
        Rectangle r = new Rectangle();
        float w = pen.getPenWidth();

        if (border == 3) {
            r.width = (int)(core.width * ((float) 1 - left - right) + w);
            r.height = (int)(core.height * ((float) 1 - bottom - top) + w);
            r.x = (int)(core.width * left + core.x);
            r.y = (int)(core.height * top + core.y);
        } else {
            r.width = (int)(core.width * ((float) 1 - left - right));
            r.height = (int)(core.height * ((float) 1 - bottom - top));
            r.x = (int)( core.width * left + core.x);
            r.y = (int)(core.height * top + core.y);
        }
        return r;
    }

    /**
     * Paint the background of chart
     * @param g2 graphics to paint on
     * @param rect area of the background
     */
    public void paintBackground(Graphics2D g2, Rectangle rect) {
        // The bullet, round-corner and LED decisions are all made before anything is drawn; LED
        // ends the method early.
        float w = pen.getPenWidth();
        Rectangle2D.Float r = new Rectangle2D.Float();
        boolean drawBullet = false;
        if (bulletQualitativeRangesPattern != null || bulletComparativeMeasurePattern != null) {
            drawBullet = true;
        }
        boolean roundBorder = false;
        // A line-joint value of 3 marks rounded corners. A resolved radius of 0 turns rounding off
        // again for the fill and the solid frame.
        if (pen.getLineJoints() == 3) {//round border
            roundBorder = true;
        }
        float jointRadius = radiusPixel;
        if (roundBorder) {
            //border radius
            jointRadius = radiusPixel != -1 ? radiusPixel : pen.getJointRadiusPixel();
            if (jointRadius == 0) {
               roundBorder = false;
            }
        }

        // LED mode only strokes the outline shape: no fill, no bullet bands, no border styles.
        if (isLED) {
            drawLEDBorder(g2, rect);
            return;
        }
        
        // Bullet bands use int arithmetic on the rect size. For 300x90: qualitative band at y=30,
        // 150x30; comparative marker at x=200, 5 wide (300/60), 30 high; pattern strip at y=39
        // (630/16), 240x11. Each band is then shrunk by the margins.
        if (drawBullet) {
            if (bulletQualitativeRangesPattern != null) {
                r.x = rect.x;
                r.y = rect.y + rect.height * 1 / 3;
                r.width = rect.width / 2;
                r.height = rect.height / 3;
                bulletQualitativeRangesPattern.fill(g2, getFillBounds(r));
                switch (border) {
                // Outlines only the qualitative band, inset by half the pen so the stroke stays
                // inside. The full frame below is skipped in bullet mode.
                case 4: /*solid border*/
                    r.x = rect.x + w / 2;
                    r.y = rect.y + (rect.height * 1 / 3) + w / 2;
                    r.width = rect.width / 2 - w - 1;
                    r.height = rect.height / 3 - w - 1;
                    pen.draw(g2, r);
                    break;
                default:
                    break;
                }
            }
            if (bulletComparativeMeasurePattern != null) {
                r.x = rect.x + rect.width * 2 / 3;
                r.y = rect.y + rect.height / 3;
                r.width = rect.width / 60;
                r.height = rect.height / 3;
                bulletComparativeMeasurePattern.fill(g2, getFillBounds(r));
            }
            if (pattern != null) {//qualitative measure fill with pattern
                r.x = rect.x;
                r.y = rect.y + rect.height * 7 / 16;
                r.width = rect.width * 4 / 5;
                r.height = rect.height / 8;
                pattern.fill(g2, getFillBounds(r));
            }
        }

        // The strip r covers the top twentieth of the inner height and is painted only as the line
        // layer in the two-layer case. The shadow border starts it at the rect origin without the
        // pen inset.
        if (pattern != null && !drawBullet) {//bullet chart just use qualitative measures' pattern and comparative measure's pattern
            if (border == 3) {
                r.x = rect.x;
                r.y = rect.y;
                r.width = rect.width - w * 2;
                r.height = (rect.height - w * 2) / 20;
            } else {
                r.x = rect.x + w;
                r.y = rect.y + w;
                r.width = rect.width - w * 2;
                r.height = (rect.height - w * 2) / 20;
            }
            // Two-layer mode: the area layer fills the whole inner rectangle, then the line layer
            // is painted over the top strip. The main pattern field itself is not painted here.
            if (linePattern[1] != null) {
                Rectangle2D.Float r1 = new Rectangle2D.Float();
                r1.x = rect.x + w;
                r1.y = rect.y + w;
                r1.width = rect.width - w * 2;
                r1.height = rect.height - w * 2;
                linePattern[1].fill(g2, getFillBounds(r1));
                if (linePattern[0] != null) {
                    linePattern[0].fill(g2, getFillBounds(r));
                }
            } else {
                r.x = rect.x + w;
                r.y = rect.y + w;
                r.width = rect.width - w * 2;
                r.height = rect.height - w * 2;
                if (!roundBorder) {
                    pattern.fill(g2, getFillBounds(r));
                } else {//round border
                    // Rounded fills for non-shadow borders are inset by only half the pen, so the
                    // fill reaches the centre line of the rounded solid outline.
                    if (border != 3) {
                        r.x = rect.x + w / 2;
                        r.y = rect.y + w / 2;
                        r.width = rect.width - w;
                        r.height = rect.height - w;
                    }
                    jointRadius = radiusPixel != -1 ? radiusPixel : pen.getJointRadiusPixel();
                    pattern.fill(g2, getRoundBorder(getFillBounds(r), jointRadius));
                }
            }
        }

        // Raised passes colour shifts of 50 for the top and left edges and -30 for the bottom and
        // right; recess swaps the two, so the shifts trade sides.
        switch (border) {
        case 1: /*raised border*/
            drawBorder(g2, rect, 50, -30);
            break;
        case 2: /*recess border*/
            drawBorder(g2, rect, -30, 50);
            break;
        case 3: /*shadow line border*/
            // Re-read from the pen, so a zero resolved radius that cleared roundBorder above still
            // takes the rounded shadow path when joints are 3.
            if (pen.getLineJoints() == 3) {
               roundBorder = true;
            }

            // Grey L-shape along the right and bottom edges, centred half a pen inside them.
            if (!roundBorder) {
                ChartPenStyle shadowpen = new ChartPenStyle(SHADOWCOLOR);
                shadowpen.setPenWidth(w);
                GeneralPath line = new GeneralPath();
                line.moveTo(rect.x + rect.width - w / 2, rect.y + w);
                line.lineTo(rect.x + rect.width - w / 2, rect.y + rect.height - w / 2);
                line.lineTo(rect.x + w, rect.y + rect.height - w / 2);
                shadowpen.draw(g2, line);
            } else {
                // The rounded shadow takes its radius from the pen directly, ignoring radiusPixel.
                // Arc angles are degrees counter-clockwise from three o'clock: 225-270 is the
                // lower part of the bottom-left corner, 270-360 the bottom-right, and 0-45 the
                // lower part of the top-right.
                ChartPenStyle shadowpen = new ChartPenStyle(SHADOWCOLOR);
                shadowpen.setPenWidth(w);
                float b = w;
                float radius = pen.getJointRadiusPixel();
                Line2D.Float line = new Line2D.Float();
                shadowpen.draw(g2, new Arc2D.Double(rect.x + b / 2,
                                                    rect.y + rect.height - radius - b / 2,
                                                    radius, radius, 225, 45, Arc2D.OPEN));
                line.setLine(rect.x + radius / 2 + b,
                             rect.y + rect.height - b / 2,
                             rect.x + rect.width - radius / 2,
                             rect.y + rect.height - b / 2);
                shadowpen.draw(g2, line);
                shadowpen.draw(g2,
                               new Arc2D.Double(rect.x + rect.width - radius - b / 2,
                                                rect.y + rect.height - radius - b / 2,
                                                radius, radius, 270, 90, Arc2D.OPEN));
                line.setLine(rect.x + rect.width - b / 2,
                             rect.y + radius / 2 + b,
                             rect.x + rect.width - b / 2,
                             rect.y + rect.height - radius / 2);
                shadowpen.draw(g2, line);
                shadowpen.draw(g2,
                               new Arc2D.Double(rect.x + rect.width - radius - b / 2,
                                                rect.y + b / 2, radius, radius, 0, 45, Arc2D.OPEN));
            }
            break;
        case 4:/*solid frame border*/
            // Inset by half the pen and reduced by one more pixel so the centred stroke stays
            // within rect. Only the rounded outline is also shrunk by the margins.
            if (!drawBullet) {
                r.x = rect.x + w / 2;
                r.y = rect.y + w / 2;
                r.width = rect.width - w - 1;
                r.height = rect.height - w - 1;
                if (!roundBorder) {
                    pen.draw(g2, r);
                } else {
                    jointRadius = radiusPixel != -1 ? radiusPixel : pen.getJointRadiusPixel();
                    pen.draw(g2, getRoundBorder(getFillBounds(r), jointRadius));
                }

            }
            break;
        }
    }
    
    /**
     * Passes the rectangle's centre point, not its corner, with the full width and height. The
     * resulting shape is stroked with the background pen and not filled.
     */
    private void drawLEDBorder(Graphics2D g2, Rectangle rect) {
        Graph2DBasicGraph graph = new Graph2DBasicGraph(ledStyle);
        graph.setXYWH(rect.x + (rect.width / 2), rect.y + (rect.height / 2), rect.width, rect.height);
        pen.draw(g2, graph.getShape());
    }

    /**
     * get the round border round value
     * @param bound Rectangle
     * @param radius arc width and height of the corners
     * @return RoundRectangle2D
     */
    public RoundRectangle2D getRoundBorder(Rectangle bound, float radius) {
       // radius is used as the full arc width and height of each corner, so the visible curve has
       // half that radius.
       RoundRectangle2D roundB = new RoundRectangle2D.Float(bound.x,
                                                            bound.y, bound.width, bound.height, radius, radius);
       return roundB;
    }


    /**
     * Temporarily changes the shared pen: width 1 in the square case, and colour in both cases.
     * The original width and colour are saved first and put back at the end.
     */
    private void drawBorder(Graphics2D g, Rectangle r, int bp, int dp) {
        Color c = pen.getPenColor().getColor();
        boolean roundBorder = false;
        if (pen.getLineJoints() == 3) {
            roundBorder = true;
        }

        if (!roundBorder) {
            float penWidth = pen.getPenWidth();
            // Truncated pen width. For example, 3.7 gives three nested one-pixel lines per edge,
            // each one pixel further inside. Bottom and right are drawn last, so their colour wins
            // at shared corners.
            int b = (int) pen.getPenWidth();
            Line2D.Float line = new Line2D.Float();
            pen.setPenWidth(1);
            pen.getPenColor().setColor(ChartGraphicsUtil.highlight(c, bp));
            for (int i = 0; i < b; i++) {
                line.setLine(r.x + i, r.y + i, r.x + r.width - 1 - i, r.y + i);
                pen.draw(g, line);
            }
            for (int i = 0; i < b; i++) {
                line.setLine(r.x + i, r.y + i, r.x + i, r.y + r.height - 1 - i);
                pen.draw(g, line);
            }
            pen.getPenColor().setColor(ChartGraphicsUtil.highlight(c, dp));
            for (int i = 0; i < b; i++) {
                line.setLine(r.x + i, r.y + r.height - 1 - i,
                             r.x + r.width - 1 - i, r.y + r.height - 1 - i);
                pen.draw(g, line);
            }
            for (int i = 0; i < b; i++) {
                line.setLine(r.x + r.width - 1 - i, r.y + i,
                             r.x + r.width - 1 - i, r.y + r.height - 1 - i);
                pen.draw(g, line);
            }
            pen.setPenWidth(penWidth);
            pen.getPenColor().setColor(c);
        } else {
            // The rounded branch keeps the pen width. Eight 45-degree arcs of size radius-b and
            // four lines form the outline; b/2 uses int division. The upper-left half gets shift
            // bp and the lower-right half gets dp, split diagonally through the top-right and
            // bottom-left corners.
            float radius = radiusPixel != -1 ? radiusPixel : pen.getJointRadiusPixel();
            Line2D.Float line = new Line2D.Float();
            int b = (int)pen.getPenWidth();
            pen.getPenColor().setColor(ChartGraphicsUtil.highlight(c, bp));

            pen.draw(g, new Arc2D.Double(r.x + b / 2, r.y, radius - b, radius - b, 90, 45, Arc2D.OPEN));
            line.setLine(r.x + radius / 2 + b / 2,
                         r.y,
                         r.x + r.width - 1 - radius / 2 - b / 2, r.y);
            pen.draw(g, line);
            pen.draw(g,
                     new Arc2D.Double(r.x + r.width - 1 - radius + b / 2, r.y, radius - b,
                                      radius - b, 45, 45, Arc2D.OPEN));
            pen.draw(g, new Arc2D.Double(r.x, r.y + b / 2, radius - b, radius - b, 135, 45, Arc2D.OPEN));

            line.setLine(r.x,
                         r.y + radius / 2 + b / 2,
                         r.x,
                         r.y + r.height - 1 - radius / 2 - b / 2);
            pen.draw(g, line);

            pen.draw(g,
                     new Arc2D.Double(r.x,
                                      r.y + r.height - 1 - radius + b / 2, radius - b,
                                      radius - b, 180, 45, Arc2D.OPEN));

            pen.getPenColor().setColor(ChartGraphicsUtil.highlight(c, dp));
            pen.draw(g,
                     new Arc2D.Double(r.x + b / 2,
                                      r.y + r.height - 1 - radius + b, radius - b,
                                      radius - b, 225, 45, Arc2D.OPEN));

            line.setLine(r.x + radius / 2 + b / 2,
                         r.y + r.height - 1,
                         r.x + r.width - 1 - radius / 2 - b / 2, r.y + r.height - 1);
            pen.draw(g, line);
            pen.draw(g,
                     new Arc2D.Double(r.x + r.width - 1 - radius + b / 2,
                                      r.y + r.height - 1 - radius + b, radius - b,
                                      radius - b, 270, 45, Arc2D.OPEN));
            pen.draw(g,
                    new Arc2D.Double(r.x + r.width - 1 - radius + b, r.y + r.height - 1 - radius + b / 2,
                                     radius - b,
                                     radius - b, 315, 45, Arc2D.OPEN));
            line.setLine(r.x + r.width - 1,
                         r.y + radius / 2 + b / 2,
                         r.x + r.width - 1, r.y + r.height - 1 - radius / 2 - b / 2);
            pen.draw(g, line);
            pen.draw(g,
                     new Arc2D.Double(r.x + r.width - 1 - radius + b, r.y + b / 2, radius - b,
                                      radius - b, 0, 45, Arc2D.OPEN));
            pen.getPenColor().setColor(c);
        }
    }

    /**
     * Clone this Chart Background object
     * @return a copy of this background
     */
    @Override
    public Object clone() {
        // The pattern and pen are deep-copied through the full constructor, so linePattern[0]
        // becomes the copied pattern. The area layer, bullet patterns, radiusPixel and LED
        // settings take their defaults in the copy.
        ChartFillPattern p = null;
        if (this.pattern != null) {
           p = (ChartFillPattern)this.pattern.clone();
        }
        return new ChartBackground(this.border,
                                   (ChartPenStyle) this.pen.clone(),
                                   p,
                                   this.opaque,
                                   this.left,
                                   this.bottom,
                                   this.right,
                                   this.top);
    }
    /**
     * Access default border styles.
     * @return String[] including default border styles.
     */
    public static String[] getBuiltinBorderStyles() {
        // Returns the static array itself; the index equals the border code.
        return BUILTINBORDERSTYLES;
    }

    /**
     * Returns the live array: index 0 is the top line layer and index 1 the bottom area layer read
     * by paintBackground.
     */
    public ChartFillPattern[] getLinePattern() {
        return linePattern;
    }
    
    public void setBulletQualitativeRangesPattern(ChartFillPattern pattern) {
        this.bulletQualitativeRangesPattern = pattern;
    }
    
    public void setBulletComparativeMeasurePattern(ChartFillPattern pattern) {
        this.bulletComparativeMeasurePattern = pattern;
    }
    
    public ChartFillPattern getBulletComparativeMeasurePattern() {
        return this.bulletComparativeMeasurePattern;
    }
    
    public ChartFillPattern getBulletQualitativeRangesPattern() {
        return this.bulletQualitativeRangesPattern;
    }
    
    /**
     * -1 falls back to the pen's joint radius. The value only takes effect when the pen's line
     * joint is 3.
     */
    public void setRadiusPixel(float rp) {
        this.radiusPixel = rp;
    }
    
    public float getRadiusPixel() {
        return this.radiusPixel;
    }

    /**
     * When true, paintBackground only strokes the LED outline, skipping fills and borders.
     */
    public void setIsLEDChart(boolean is) {
        this.isLED = is;
    }

    public void setLEDStyle(int style) {
        this.ledStyle = style;
    }
}
