/*
 * Holds the look of a chart node: shape style and size, three fill colours each with a custom-fill
 * flag and a transparency value, border colour, transparency, style and thickness, and a highlight
 * colour with its on/off flag. It is a plain bean with no constructor, so every field starts at
 * its Java default (0, false, 0.0f or null) until set. No setter checks ranges or touches any
 * other field.
 */
package chart.properties;

import java.awt.Color;

public class ChartNodeProperties
{
    /**
     * Style code stored as given; its meaning is decided by whoever draws the node.
     */
    private int         shapeStyle;

    private int         shapeWidth;

    private int         shapeHeight;

    /**
     * The H, L and N flags pair by letter with the matching colour and transparency fields below;
     * setting a flag changes neither of those.
     */
    private boolean     cusHFill;

    private boolean     cusLFill;

    private boolean     cusNFill;

    private float       hFillClrTrans;

    private float       lFillClrTrans;

    private float       nFillClrTrans;

    /**
     * Null until set, so readers must handle a missing colour.
     */
    private Color       hFillClr;

    private Color       lFillClr;

    private Color       nFillClr;

    /**
     * The border settings have no custom flag; colour, transparency, style and thickness are read
     * just as they were set.
     */
    private Color       borderClr;

    private float       borderClrTrans;

    private int         borderStyle;

    private int         borderThickness;

    /**
     * Exposed through getHighLightNodeClr and setHighLightNodeClr rather than accessors named
     * after this field.
     */
    private Color       hlClr;

    /**
     * Independent of hlClr; turning this on does not give the colour a value.
     */
    private boolean     showHighLightNode;
    
    public void setShapeStyle(int style)
    {
        this.shapeStyle = style;
    }

    public int getShapeStyle()
    {
        return this.shapeStyle;
    }

    public int getShapeWidth()
    {
        return shapeWidth;
    }

    public void setShapeWidth(int shapeWidth)
    {
        this.shapeWidth = shapeWidth;
    }

    public int getShapeHeight()
    {
        return shapeHeight;
    }

    public void setShapeHeight(int shapeHeight)
    {
        this.shapeHeight = shapeHeight;
    }

    public boolean getCusHFill()
    {
        return cusHFill;
    }

    public void setCusHFill(boolean cusHFill)
    {
        this.cusHFill = cusHFill;
    }

    public boolean getCusLFill()
    {
        return cusLFill;
    }

    public void setCusLFill(boolean cusLFill)
    {
        this.cusLFill = cusLFill;
    }

    public boolean getCusNFill()
    {
        return cusNFill;
    }

    public void setCusNFill(boolean cusNFill)
    {
        this.cusNFill = cusNFill;
    }

    public float getHFillClrTrans()
    {
        return hFillClrTrans;
    }

    /**
     * All three transparency setters share the parameter name fillClrTrans; the field prefix
     * decides which value is written.
     */
    public void setHFillClrTrans(float fillClrTrans)
    {
        hFillClrTrans = fillClrTrans;
    }

    public float getLFillClrTrans()
    {
        return lFillClrTrans;
    }

    public void setLFillClrTrans(float fillClrTrans)
    {
        lFillClrTrans = fillClrTrans;
    }

    public float getNFillClrTrans()
    {
        return nFillClrTrans;
    }

    public void setNFillClrTrans(float fillClrTrans)
    {
        nFillClrTrans = fillClrTrans;
    }

    public Color getHFillClr()
    {
        return hFillClr;
    }

    public void setHFillClr(Color fillClr)
    {
        hFillClr = fillClr;
    }

    public Color getLFillClr()
    {
        return lFillClr;
    }

    public void setLFillClr(Color fillClr)
    {
        lFillClr = fillClr;
    }

    public Color getNFillClr()
    {
        return nFillClr;
    }

    public void setNFillClr(Color fillClr)
    {
        nFillClr = fillClr;
    }

    public Color getBorderClr()
    {
        return borderClr;
    }

    public void setBorderClr(Color borderClr)
    {
        this.borderClr = borderClr;
    }

    public int getBorderThickness()
    {
        return borderThickness;
    }

    public void setBorderThickness(int borderThickness)
    {
        this.borderThickness = borderThickness;
    }

    public int getBorderStyle()
    {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle)
    {
        this.borderStyle = borderStyle;
    }

    public float getBorderClrTrans()
    {
        return borderClrTrans;
    }

    public void setBorderClrTrans(float borderClrTrans)
    {
        this.borderClrTrans = borderClrTrans;
    }
    
    public boolean getShowHighLightNode()
    {
        return showHighLightNode;
    }
    
    public void setShowHighLightNode(boolean show)
    {
        showHighLightNode = show;
    }

    public Color getHighLightNodeClr()
    {
        return hlClr;
    }
    
    public void setHighLightNodeClr(Color clr)
    {
        hlClr = clr;
    }
}
