package chart;

import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for rectangular chart parts that hold child components. Bounds (x, y, width,
 * height) are in the parent's coordinates. Painting works in local coordinates, with this
 * component's origin at 0,0.
 */
public abstract class ChartComponent extends ChartObject {

    /** X coordinate */
    protected int x;
    /** Y coordinate */
    protected int y;
    /** Width of the component */
    protected int width;
    /** Height of the component */
    protected int height;
    /** Background pattern */
    protected ChartBackground background;

    public ChartPenStyle selectedPen = new ChartPenStyle(); // Style of Select
                                                            // Frame
    public ChartPenStyle preSelectedPen = new ChartPenStyle(); // style of draw
                                                               // border
                                                               // rectangle
                                                               // when
                                                               // preSelectComp
                                                               // is set
    public ChartPenStyle editedPen = new ChartPenStyle();

    /** Child components */
    protected List children;

    /**
     * Constructor
     */
    public ChartComponent() {
        super();
        // needRelocate starts false, so paint does not call locate until something sets the flag.
        needRelocate = false;
        children = new ArrayList();
        this.background = null;
    }

    /**
     * Constructor
     * 
     * @param x X coordinate
     * @param y Y coordinate
     * @param width The Width property
     * @param height The Height property
     */
    public ChartComponent(int x, int y, int width, int height) {
        // Calling this() first creates the empty child list before the bounds are assigned.
        this();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructor
     * 
     * @param bounds Defines the size and location of the rectangle
     */
    public ChartComponent(Rectangle bounds) {
        this();
        this.x = bounds.x;
        this.y = bounds.y;
        this.width = bounds.width;
        this.height = bounds.height;
    }

    /**
     * Returns the chart object at the given point.
     * 
     * @param x int
     * @param y int
     * @return ChartObject
     */
    public abstract ChartObject getChartObject(int x, int y);

    /**
     * Paint the objects
     * 
     * @param g graphic object
     */
    public void paint(Graphics2D g) {
        // A zero width or height paints nothing at all, not even the border. Negative sizes are
        // not caught here.
        if (width == 0 || height == 0)
            return;

        Dimension dim = getSize();
        // The rectangle starts at 0,0 because the parent passed in a graphics context already
        // translated to this component's origin.
        Rectangle rect = new Rectangle(0, 0, dim.width, dim.height);

        // Layout is recomputed before the background and children are painted, so both use the new
        // positions.
        if (needRelocate){
            locate();
        }
        // Paint background
       
        if (background != null){
            background.paintBackground(g, rect);
        }
        // Paint child components
        for (int i = children.size() - 1; i >= 0; i--) {
            ChartComponent child = (ChartComponent) children.get(i);
            Rectangle bound = child.getBounds();
            // create(x, y, w, h) returns a copy translated to the child's origin and clipped to
            // its bounds, so each child paints at 0,0. Every child must be a ChartComponent or the
            // cast throws.
            Graphics2D g1 = (Graphics2D) g.create(bound.x, bound.y, bound.width,
                    bound.height);
            try {
                child.paint(g1);
            } finally {
                // Disposing in finally releases the copy even when the child's paint throws.
                g1.dispose();
            }
        }

        // Paint border
        paintBorder(g);
    }

    /**
     * The core area is the whole local rectangle. ChartLabel uses it for its wrap width and its
     * alignment.
     */
    protected Rectangle getCoreArea() {
        Dimension dim = getSize();
        Rectangle rect = new Rectangle(0, 0, dim.width, dim.height);
        return rect;
    }

    protected void paintBorder(Graphics2D g) {
        Dimension dim = getSize();
        // The rectangle is one pixel short on each side so the right and bottom edges stay inside
        // the component. For example, a 100x40 component gets a border from 0..99 and 0..39.
        Rectangle rect = new Rectangle(0, 0, dim.width - 1, dim.height - 1);
        ChartPenStyle pen;

        // status is inherited. 1, 2 and 3 select a highlight pen; any other value draws no border.
        // Only the selected case passes true to drawHighlightBorder.
        switch (status) {

        case 1: // selected
            pen = selectedPen;
            ChartGraphicsUtil.drawHighlightBorder(g, pen, rect, true);
            break;

        case 2: // pre-selected
            pen = preSelectedPen;
            ChartGraphicsUtil.drawHighlightBorder(g, pen, rect, false);
            break;

        case 3: // edited
            pen = editedPen;
            ChartGraphicsUtil.drawHighlightBorder(g, pen, rect, false);
            break;

        default :

        }
    }

    /**
     * Set background color
     * 
     * @param c Color to set
     */
    public void setBackground(Color c) {
        // This changes the pattern of the current background object; the constructors leave it
        // null, so then an opaque background of the color is made.
        if (background == null)
            background = new ChartBackground(c);
        else
            background.setPattern(new ChartColorPattern(c));
    }

    /**
     * Set background
     * 
     * @param bkground Background to set
     */
    public void setBackground(ChartBackground bkground) {
        // null is allowed; paint then skips the background.
        background = bkground;
    }

    /**
     * Get background
     * 
     * @return Background
     */
    public ChartBackground getBackground() {
        return this.background;
    }

    /**
     * Set component location and height, width
     * 
     * @param x the x-coordinate of the new position for this component's upper
     *            left corner.
     * @param y the y-coordinate of the new position for this component's upper
     *            left corner.
     * @param width the new width for this component.
     * @param height the new height for this component.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Set component location and height, width
     * 
     * @param bounds A rectangle that defines the component's new bounds.
     */
    public void setBounds(Rectangle bounds) {
        this.x = bounds.x;
        this.y = bounds.y;
        this.width = bounds.width;
        this.height = bounds.height;
    }

    /**
     * Get component location and height, width
     * 
     * @return Bounds
     */
    public Rectangle getBounds() {
        // A new Rectangle is built on every call, so changing the result does not move the
        // component.
        return new Rectangle(this.x, this.y, this.width, this.height);
    }

    /**
     * Sets the size of this component to the specified size.
     * 
     * @param width The Width property
     * @param height The Height property
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the size of this component to the specified size.
     * 
     * @param dim The component's new size.
     */
    public void setSize(Dimension dim) {
        this.width = dim.width;
        this.height = dim.height;
    }

    /**
     * Returns the size of this component in the form of a Dimension object.
     * 
     * @return dim A Dimension object that indicates the size of this component.
     */
    public Dimension getSize() {
        // A new Dimension is built on every call. Changing it does not resize the component.
        return new Dimension(this.width, this.height);
    }

    /**
     * Returns the current width of this component.
     * 
     * @return The Width property
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Returns the current height of this component.
     * 
     * @return The Height property
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Changes the location of this component.
     * 
     * @param x X coordinate
     * @param y Y coordinate
     */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Changes the location of this component.
     * 
     * @param p A point defining the new location of this component.
     */
    public void setLocation(Point p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Return the upper left point of a component.
     * 
     * @return Point on component
     */
    public Point getLocation() {
        return new Point(x, y);
    }

    /**
     * Returns the number of child components.
     * 
     * @return The number of components in the container
     */
    public int getComponentCount() {
        return children.size();
    }

    /**
     * Get component
     * 
     * @param i Index of the component
     * @return Component at index i
     */
    public ChartComponent getComponent(int i) {
        return (ChartComponent) children.get(i);
    }

    /**
     * This method is used to add something to the internal child list.
     * 
     * @param comp Component to add
     */
    public void add(ChartComponent comp) {
        children.add(comp);
    }

    /**
     * This method is used to add something to the internal child list.
     * 
     * @param comp Component to add
     * @param position Component position to add
     */
    public void add(ChartComponent comp, int position) {
        // position must be between 0 and getComponentCount() inclusive, or ArrayList throws. A
        // lower index is painted later, so it ends up on top.
        children.add(position, comp);
    }

    /**
     * Remove a component at specified index
     * 
     * @param i Component index
     */
    public void remove(int i) {
        // Children after index i shift down by one.
        children.remove(i);
    }

    /**
     * Remove a component specified object
     * 
     * @param comp Component
     */
    public void remove(ChartComponent comp) {
        // The cast picks List.remove(Object) rather than remove(int). Only the first equal child
        // is removed.
        children.remove((Object) comp);
    }

    /**
     * Remove a component specified object
     * 
     * @param component Component
     */
    public void remove(Object component) {
        children.remove(component);
    }
}
