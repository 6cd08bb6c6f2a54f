package jet.export.pdf;

import java.awt.Color;

import jet.export.util.BorderProperties;
import jet.export.util.FillPatternProperties;

/**
 * Rectangle contains the rectangle drawing related object properties.
 */
class ExportRectangle {
    Box location;
    
    ExportLineStyle leftBorderStyle = null;
	ExportLineStyle rightBorderStyle = null;
	ExportLineStyle topBorderStyle = null;
	ExportLineStyle bottomBorderStyle = null;
	
	Color background;
	boolean drawHShadow = false;// whether to draw Horizontal shadow
	boolean drawVShadow = false;// whether to draw Vertical shadow
	boolean indentHShadow = false;// whether to indent Horizontal shadow
	boolean indentVShadow = false;// whether to indent Vertical shadow
	Color shadowColor;
	int shadowWidth;
	
	FillPatternProperties fillProp = null;
	/**
	 * The joint defaults to miter; roundJointRadius is stored separately and defaults to 0.
	 */
	int borderJoint = BorderProperties.BORDERJOINT_MITER;
    // Set Corner Radius of RoundJoint
	float roundJointRadius = 0;
	
    /**
     *  copy an ExportRectangle 
     */
    ExportRectangle(ExportRectangle expRec) {
    	// Shallow copy: location, border styles, colours and fill pattern are shared with expRec,
    	// so a change to a shared object is seen by both.
    	this.location = expRec.location;
    	this.leftBorderStyle = expRec.leftBorderStyle;
    	this.rightBorderStyle = expRec.rightBorderStyle;
    	this.topBorderStyle = expRec.topBorderStyle;
    	this.bottomBorderStyle = expRec.bottomBorderStyle;
    	this.background = expRec.background;
        this.drawHShadow = expRec.drawHShadow;
        this.drawVShadow = expRec.drawVShadow;
        this.indentHShadow = expRec.indentHShadow;
        this.indentVShadow = expRec.indentVShadow;
        this.shadowColor = expRec.shadowColor;
        this.shadowWidth = expRec.shadowWidth;
        
        this.fillProp = expRec.fillProp;
        
        this.borderJoint = expRec.borderJoint;
        this.roundJointRadius = expRec.roundJointRadius;
    }
    
    /**
     *  Constructor for ExportRectangle 
     */
    ExportRectangle(Box location, Color background) {
    	// Borders stay null, with no shadow and no fill pattern, until set.
    	this.location = location;
    	this.background = background;
    }
    
    /**
     * Set one style for all borders
     */
    public void setExpRectLine(ExportLineStyle borderStyle) {
    	this.bottomBorderStyle = borderStyle;
    	this.topBorderStyle = borderStyle;
    	this.rightBorderStyle = borderStyle;
    	this.leftBorderStyle = borderStyle;
    }
    
    /**
     * Set style for each border
     */
    public void setExpRectBorder(ExportLineStyle leftBorderStyle, ExportLineStyle topBorderStyle, ExportLineStyle rightBorderStyle, ExportLineStyle bottomBorderStyle) {
    	// The argument order is left, top, right, bottom, unlike the field declaration order.
    	this.leftBorderStyle = leftBorderStyle;
    	this.topBorderStyle = topBorderStyle;
    	this.rightBorderStyle = rightBorderStyle;
    	this.bottomBorderStyle = bottomBorderStyle;
    }
    
    /**
     *  Set left border style 
     */
    public void setLeftBorder(ExportLineStyle leftBorderStyle) {
    	this.leftBorderStyle = leftBorderStyle;
    }
    
    /**
     *  Set top border style 
     */
    public void setTopBorder(ExportLineStyle topBorderStyle) {
    	this.topBorderStyle = topBorderStyle;
    }
    
    /**
     *  Set right border style 
     */
    public void setRightBorder(ExportLineStyle rightBorderStyle) {
    	this.rightBorderStyle = rightBorderStyle;
    }
    
    /**
     *  Set bottom border style 
     */
    public void setBottomBorder(ExportLineStyle bottomBorderStyle) {
    	this.bottomBorderStyle = bottomBorderStyle;
    }
    
    /**
     *  Set background style 
     */
    public void setExpRectBackground(Color background) {
    	this.background = background;
    }
    
    public void setFillPatternProperties(FillPatternProperties fillProp) {
    	this.fillProp = fillProp;
	}
    
    public void setBorderJoint(int borderJoint) {
    	this.borderJoint = borderJoint;
    }
    
    public void setRoundJointRadius(float radius) {
    	this.roundJointRadius = radius;
    }
    	
    /**
     * Sets the shadow properties.
     */
    public void setShadow(boolean drawHShadow, boolean drawVShadow, boolean indentHShadow, boolean indentVShadow, Color shadowColor, int shadowWidth) {
        this.drawHShadow = drawHShadow;// whether to draw Horizontal shadow
        this.drawVShadow = drawVShadow;// whether to draw Vertical shadow
        this.indentHShadow = indentHShadow;// whether to indent Horizontal shadow
        this.indentVShadow = indentVShadow;// whether to indent Vertical shadow
        this.shadowWidth = shadowWidth;
        this.shadowColor = shadowColor;
    }
}
