/*
 * Holds a resolved gradient: shading style, variant, two colors, plus degree and darkness.
 * FillInfoImp builds one in getGradientInfo, and getAreaRecords writes shadingStyle and variant
 * into the descriptor block; degree and isDark are read only in its branch for types other than
 * TWO_COLORS.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * 渐变信息
 */
public class GradientInfo{
	public final static int ONE_COLOR = 0;
	public final static int TWO_COLORS = 1;
	public final static int HORIZONAL = 0;
	public final static int VERTICAL = 1;
	public final static int DIAGONAL_UP = 2;
	public final static int DIAGONAL_DOWN = 3;
	public final static int FROM_CORNER = 4;
	public final static int FROM_CENTER = 5;
	public final static int STYLE1 = 0;
	public final static int STYLE2 = 50;
	public final static int STYLE3 = 100;
	public final static int STYLE4 = -50;
	
	/**
	 * The constructor always sets TWO_COLORS; type and isDark have no setter here, so they change
	 * only through direct field access.
	 */
	int type;//e.g. ONE_COLOR
	int shadingStyle;
	int variant;
	/**
	 * Defaults to 0 until setDegree is called.
	 */
	int degree;
	boolean isDark;
	private GlobalWorksheet gws;
	private Color rgb1;
	private Color rgb2;
	
	public GradientInfo(int shadingStyle,int variant,GlobalWorksheet gws){
		this.gws = gws;
		this.type = TWO_COLORS;
		this.shadingStyle = shadingStyle;
		// Center gradients cannot keep STYLE2 or STYLE4; for example, FROM_CENTER with STYLE4
		// (-50) stores variant 0 (STYLE1).
		if( shadingStyle == FROM_CENTER && ( variant == STYLE2 || variant == STYLE4 ) )
			this.variant = STYLE1;
		else
			this.variant = variant;
	}
	
	/**
	 * 设置渐变起始颜色
	 * The start color of gradient.
	 * @param color Color of corresponding cells.
	 */
	public void setColor1( Color color ){
		rgb1 = color;
	} 
    
	public Color getColor1(){
		return rgb1;
	}
	/**
	 * 设置渐变结束颜色
	 * The stop color of gradient.
	 * @param color Color of corresponding cells.
	 */
	public void setColor2( Color color ){
		rgb2 = color;
	}   
    
	public Color getColor2(){
		return rgb2;
	}   
    
	public int getShadingStyle(){
	    return shadingStyle;
	}
    
	public int getVariant(){
	    return variant;
	}
    
	public int getType(){
	    return type;
	}
    
	public boolean isDark(){
	    return isDark;
	}
    
	public void setDegree(int degree){
	    this.degree = degree;
	}
    
	public int getDegree(){
	    return degree;
	}    
}
