package chart.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * 图形标志中线条属性的定义类。<br>
 * 可确定线条的线型(实线、虚线、点划线等)、线形粗细和端点形状，以及渲染法则等。
 * <strong>注意：</strong>请用clone()进行对象的拷贝。
 * 
 */
public class ChartPenStyle implements java.lang.Cloneable{
    
   
    /**
     * Each row is a BasicStroke dash array, and the DashPattern field indexes this table and
     * BuiltinDashNames, so the two tables must keep the same length and order. A null row draws a
     * solid line. The last row, "Invisible", is never turned into a stroke: draw, getPathOutline
     * and createStroke test for that index first.
     */
    private static final float[][] BuiltinDashPatterns=
    {
    	null,//Solid Line
    	{2.1f,2.1f},//Dotted
    	{6.0f,6.0f},//Dashed
        {12.0f,12.0f},//Long Dashed
    	{6.0f,2.0f},//Dash-Dotted
        {4.0f,4.0f,4.0f,4.0f,12.0f,4.0f,12.0f,4.0f,12.0f,4.0f},//2Dots,3Dashes
        {3.0f,12.0f},//Fine Dotted
        {24.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f,2.0f},//Line dots
        {2.0f,2.0f,2.0f,2.0f,12.0f,2.0f},//2Dots,2Dashes
        null//Invisible
    };

    /**
     * Same order as BuiltinDashPatterns. getBuiltinDashPattern returns the position in this array,
     * and the constructors take that position as the pattern index.
     */
    private static final String[] BuiltinDashNames=
    {
    	"Solid Line",
    	"Dotted",
    	"Dashed",
    	"Long Dashed",
    	"Dash-Dotted",
        "2Dots,3Dashes",
        "Fine Dotted",
        "Line dots",
        "2Dots,2Dashes",
        "Invisible"
    };

    private static final String[] BuiltinPenCapNames={"BUTT","ROUND","SQUARE"};
    
    /**
     * Indexes 0 to 2 have the same values as BasicStroke JOIN_MITER, JOIN_ROUND and JOIN_BEVEL,
     * and the caps above match CAP_BUTT, CAP_ROUND and CAP_SQUARE the same way. "RoundBox" (3) has
     * no BasicStroke join, so createStroke draws it with JOIN_MITER.
     */
    private static final String[] BuiltinPenJointNames={"MITER","ROUND","BEVEL","RoundBox"};

    private float PenWidth;//线宽
    private int EndCaps;//端点的样式
    private int LineJoints;//线段转角的样式
    private int DashPattern;//点划线形态
    private boolean Outlined;//是否通过轮廓渲染法则来渲染图形
    private boolean VariabledDash;//是否使虚线形态的间距也随线宽等比例动态变化
    private ChartColorPattern PenColor;//线条颜色
    /**
     * Stroke built from the width, caps, joins, dash pattern and VariabledDash. Every setter of
     * those fields sets it back to null so the next createStroke rebuilds it.
     */
    private BasicStroke cache;
    private int jointRadius;
    //折线拐角半径（px）
    private float jointRadiusPixel;
    private float transparency = 0;
	private boolean isChangedTransparencyByFml; 
	private boolean isChangedPenColorByFml;
	private String penColorFml;
	private String transparencyFml;
    
    /**
     * 用特定虚线名称确定点划线形态来实例化 ChartPenStyle。
     * 例如 new ChartPenStyle("Solid Line")。
     * @param PatternName 虚线样式的名称。
     */
    public ChartPenStyle(String PatternName){
	// An unknown name yields -1, which is stored as the dash pattern unchanged. A null name throws
	// NullPointerException from equals.
	this(getBuiltinDashPattern(PatternName));
    }

    /**
     * 用特定虚线样式确定点划线形态来实例化 ChartPenStyle。
     * 
     * @param DashPattern 虚线样式。
     */
    public ChartPenStyle(int DashPattern){
	this(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,DashPattern,false,false,null);
    }
    
    /**
     * 实例化默认的 ChartPenStyle。
     */
    public ChartPenStyle(){
	this(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,0,false,false,null);
    }

    /**
     * 用指定点划线形态和线条颜色来实例化 ChartPenStyle。
     * 
     * @param DashPattern 点划线形态。
     * @param pencolor 线条颜色。
     */
    public ChartPenStyle(int DashPattern,ChartColorPattern pencolor){
	this(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,DashPattern,false,false,pencolor);
    }
    
    /**
     * 用指定线条颜色来实例化 ChartPenStyle。
     * 
     * @param pencolor 线条颜色。
     */
    public ChartPenStyle(ChartColorPattern pencolor){
    	this(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,0,false,false,pencolor);
    }
    
    /**
     * 用指定线宽来实例化 ChartPenStyle。
     * 
     * @param PenWidth 线宽。
     */
    public ChartPenStyle(float PenWidth){
	this(PenWidth,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,0,false,false,null);
    }
    
    /**
     * 用指定的线宽、线段端点样式、拐角样式、点划线形态、渲染方法和线条颜色来实例化 ChartPenStyle。
     * 
     * @param PenWidth 线宽。
     * @param EndCaps 线段端点样式。
     * @param LineJoints 拐角样式。
     * @param DashPattern 点划线形态。
     * @param Outlined 是否通过轮廓渲染法则来渲染。
     * @param VariabledDash 是否使虚线形态的间距也随线宽等比例动态变化。
     * @param PenColor 线条颜色。
     */
    public ChartPenStyle(float PenWidth,int EndCaps,int LineJoints,int DashPattern,boolean Outlined,boolean VariabledDash,ChartColorPattern PenColor){
	// The arguments are stored without range checks. PenColor may stay null until draw or
	// getPenColor creates a default one.
	this.PenWidth=PenWidth;
	this.EndCaps=EndCaps;
	this.LineJoints=LineJoints;
	this.DashPattern=DashPattern;
	this.Outlined=Outlined;
	this.VariabledDash=VariabledDash;
	this.PenColor=PenColor;
	this.cache=null;
    }

    /**
     * 获得当前线形、形态所确定的等效路径轮廓图形。
     * 
     * @param g 图形环境。
     * @param s 对象路径图形。
     * @return 轮廓路径。
     */
    public Shape getPathOutline(Graphics2D g,Shape s){
    	// Returns null for the invisible pattern, a zero width or a no-color pen. As in draw,
    	// a null PenColor is not treated as a no-color pen.
    	if(DashPattern == this.BuiltinDashNames.length-1||PenWidth==0||(PenColor!=null&&PenColor.isNoColor())) 
    		return null;
        Stroke old=g.getStroke();
        g.setStroke(new BasicStroke(0));
        Shape ret=createStroke().createStrokedShape(s);
        g.setStroke(old);
        return ret;
    }
    
    /**
     * 根据当前线形属性绘制路径。
     * 
     * @param g 图形环境。
     * @param s 对象路径图形。
     */
    public void draw(Graphics2D g,Shape s){
		if(DashPattern == this.BuiltinDashNames.length-1||PenWidth==0)
			return;
		// A null pen color is replaced once by a default ChartColorPattern, and later getPenColor
		// calls return that same object. A no-color pen draws nothing.
		if(PenColor==null){
			PenColor=new ChartColorPattern();
		}else if(PenColor.isNoColor()){
			return;
		}

		Stroke old=g.getStroke();
		g.setColor(PenColor.getColor());
		// In outlined mode the stroke is first turned into its outline shape, which is then traced
		// with the thinnest line. Only the border of the thick line shows, not a filled band.
		if(this.Outlined){
			g.setStroke(new BasicStroke(0));
			g.draw(this.createStroke().createStrokedShape(s));
		}else{
			g.setStroke(this.createStroke());
		    g.draw(s);
		}
		// Only the stroke is restored. The Graphics2D color stays set to the pen color.
		g.setStroke(old);
    }

    /**
     * Returns null for the invisible pattern or a zero width, so callers must check for null.
     * Otherwise it returns the cached stroke.
     */
    public BasicStroke createStroke(){
		if(DashPattern == this.BuiltinDashNames.length-1)
			return null;
		if(PenWidth==0)
			return null;
		if(cache==null){
			float []tmpl=BuiltinDashPatterns[DashPattern];
			float []dash;
			// Worked example: width 3 with "Dashed" {6,6} gives {18,18}. Without VariabledDash the
			// shared table row itself is passed to BasicStroke.
			if(VariabledDash){
			    if(tmpl==null) dash=null;
			    else{
				dash=new float[tmpl.length];
				for(int i=0;i<dash.length;i++) dash[i]=PenWidth*tmpl[i];
			    }
			}else dash=tmpl;
			// The miter limit is 100 and the dash phase is 0. LineJoints of 3 or more falls back
			// to JOIN_MITER, because BasicStroke rejects unknown join values.
			cache=new BasicStroke(PenWidth,EndCaps,(LineJoints<3?LineJoints:BasicStroke.JOIN_MITER),100,dash,0);
		}
		return cache;
    }

    /**
     * 获得当前线条的颜色。
     * 
     * @return 当前线条的颜色。
     */
    public ChartColorPattern getPenColor(){
		if(PenColor==null){
		    PenColor=new ChartColorPattern();
		}
		return PenColor;
    }

    /**
     * 获得是否通过轮廓渲染法则来进行渲染。
     * 
     * @return 是否通过轮廓渲染法则来进行渲染。
     */
    public boolean isOutlined(){
	return Outlined;
    }

    /**
     * 获得是否使虚线形态的间距也随线宽等比例动态变化。
     * 
     * @return 是否使虚线形态的间距也随线宽等比例动态变化。
     */
    public boolean isVariabledDash(){
	return VariabledDash;
    }

    /**
     * 获得线宽。
     * 
     * @return 当前线宽。
     */
    public float getPenWidth(){
	return PenWidth;
    }

    /**
     * 获得线段端点样式。
     * 
     * @return 线段端点样式。
     */
    public int getEndCaps(){
	return EndCaps;
    }

    /**
     * 获得线段拐角样式。
     * 
     * @return 线段拐角样式。
     */
    public int getLineJoints(){
	return LineJoints;
    }

    /**
     * 获得虚线样式。
     * 
     * @return 线段虚线样式。
     */
    public int getDashPattern(){
	return DashPattern;
    }

    /**
     * 设置线条的颜色。
     * 
     * @param PenColor 指定线条的颜色。
     */
    public void setPenColor(ChartColorPattern PenColor){
	this.PenColor=PenColor;
	this.cache=null;
    }

    /**
     * 设置是否通过轮廓渲染法则来进行渲染。
     * 
     * @param Outlined 是否通过轮廓渲染法则来进行渲染。
     */
    public void setOutlined(boolean Outlined){
	this.Outlined=Outlined;
	this.cache=null;
    }

    /**
     * 设置是否使虚线形态的间距也随线宽等比例动态变化。
     * 
     * @param VariabledDash 是否使虚线形态的间距也随线宽等比例动态变化。
     */
    public void setVariabledDash(boolean VariabledDash){
	this.VariabledDash=VariabledDash;
	this.cache=null;
    }

    /**
     * 设置线宽。
     * 
     * @param PenWidth 指定的线宽。
     */
    public void setPenWidth(float PenWidth){
		// Negative widths are clamped to 0, and a width of 0 makes draw and createStroke skip
		// drawing.
		this.PenWidth=PenWidth<0?0:PenWidth;
		this.cache=null;
    }

    /**
     * 设置线段端点样式。
     * 
     * @param EndCaps 指定的线段端点样式。
     */
    public void setEndCaps(int EndCaps){
	this.EndCaps=EndCaps;
	this.cache=null;
    }

    /**
     *设置线段拐角样式。
     * 
     * @param LineJoints 指定的线段拐角样式。
     */
    public void setLineJoints(int LineJoints){
		this.LineJoints=LineJoints;
		this.cache=null;
    }

    /**
     * 设置虚线样式。
     * 
     * @param DashPattern 指定的虚线样式。
     */
    public void setDashPattern(int DashPattern){
		// There is no range check. The value must index both built-in tables before createStroke
		// runs.
		this.DashPattern=DashPattern;
		this.cache=null;
    }

    /**
     * 获得一个当前线形样式的拷贝。
     * 
     * @return 一个当前线形样式的拷贝。
     */
    public Object clone(){
		// Only the constructor fields are copied, and the pen color is cloned. jointRadius,
		// jointRadiusPixel, transparency and the Fml fields start at their defaults in the copy.
		if(PenColor!=null){
		    return new ChartPenStyle(PenWidth,EndCaps,LineJoints,DashPattern,Outlined,VariabledDash,(ChartColorPattern)PenColor.clone());
	    }else{
	    	return new ChartPenStyle(PenWidth,EndCaps,LineJoints,DashPattern,Outlined,VariabledDash,null);
	    }
    }

    /**
     * 获得所有可选虚线样式的名称。
     * 
     * @return 虚线样式名称数组。
     */
    public static String[] getBuiltinDashNames(){
	// This returns the shared static array itself.
	return BuiltinDashNames;
    }
    
    /**
     * 获得特定名称的虚线样式。
     * 
     * @param PatternName 虚线样式名称。
     * @return 特定名称的虚线样式索引值。若不存在，则返回 -1。
     */
    public static int getBuiltinDashPattern(String PatternName){
	for(int i=0;i<BuiltinDashNames.length;i++){
	    // The match is exact and case-sensitive.
	    if(PatternName.equals(BuiltinDashNames[i])) return i;
	}
	return -1;
    }
    
    /**
     * 获得所有可选端点样式名称。
     * 
     * @return 端点样式名称数组。
     */
    public static String[] getBuiltinPenCapNames(){
	return BuiltinPenCapNames;
    }
    
    /**
     * 获得特定名称的端点样式。
     * 
     * @param CapName 端点样式名称。
     * @return 特定名称的端点样式索引值。若不存在，则返回 -1。
     */
    public static int getBuiltinPenCap(String CapName){
	for(int i=0;i<BuiltinPenCapNames.length;i++){
	    if(CapName.equals(BuiltinPenCapNames[i])) return i;
	}
	return -1;
    }
    

    /**
     * 获得所有可选拐角样式名称。
     * 
     * @return 拐角样式名称数组。
     */
    public static String[] getBuiltinPenJointNames(){
	return BuiltinPenJointNames;
    }
    
    /**获得特定名称的拐角样式。
     * 
     * @param JointName 拐角样式。
     * @return 特定名称的拐角样式索引值。若不存在，则返回 -1。
     */
    public static int getBuiltinPenJoint(String JointName){
	for(int i=0;i<BuiltinPenJointNames.length;i++){
	    if(JointName.equals(BuiltinPenJointNames[i])) return i;
	}
	return -1;
    }
/**
 * 获得是否通过轮廓渲染法则来进行渲染。
 * @return 是否通过轮廓渲染法则来进行渲染。
 */
	public boolean getOutlined(){
		return this.Outlined;
	}
	/**设置折线转折半径。
     * @param r 折线转折半径。
     */
    public void setJointRadiusUnit(int r){
    	// The unit radius and the pixel radius are stored separately. Neither setter updates the
    	// other one.
    	this.jointRadius = r;
    }
    /**获得折线转折半径。
     * @return 折线转折半径
     */
    public int getJointRadiusUnit(){
		return this.jointRadius;
    }
    /**获得折线转折的像素半径。
     * @return 折线转折的像素半径
     */
    public float getJointRadiusPixel(){
		return jointRadiusPixel;
    }

    /**
     * 设置折线转折像素半径。
     * @param jrp 折线转折像素半径设定
     */
    public void setJointRadiusPixel(float jrp){
	this.jointRadiusPixel = jrp;
    }
    
    /**
     * 设置Pen颜色透明度
     * @param f 透明度
     */
    public void setTransparency(float f) {
    	// Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0. A null PenColor is
    	// replaced by the default one first, and its alpha is changed only when it holds a color.
    	transparency = (f<0 ? 0 : (f>1 ? 1:f));
    	if(getPenColor().getColor()!=null){
    		PenColor.setAlpha(transparency);
    	}
	}
    
    /**
     * 获取Pen颜色透明度
     * @return 透明度
     */
	public float getTransparency() {
		return transparency;
	}

	
	/**
     * 获取透明度是否通过FML进行设置的状态
     */
	public boolean getIsChangedTransparencyByFml() {
		return this.isChangedTransparencyByFml;
	}

	/**
     * 设置透明度设置状态
     * @param b 透明度状态
     */
	public void setIsChangedTransparencyByFml(boolean b) {
		this.isChangedTransparencyByFml = b ;
	}

	
	/**
     * 获取线段颜色是否是FML方式进行的设置
     * @return 线段颜色是否是FML方式进行的设置
     */
	public boolean getIsChangedPenColorByFml() {
		return this.isChangedPenColorByFml;
	}

	/**
     * 设置线段颜色是否是FML方式进行的设置
     * @param b  线段颜色是否是FML方式进行的设置
     */
	public void setIsChangedPenColorByFml(boolean b) {
		this.isChangedPenColorByFml = b;
	}

	/**
     * 获取线段颜色FML方式进行的设置
     * @return 线段颜色FML方式进行的设置
     */
	public String getPenColorFml() {
		return penColorFml;
	}

	/**
     * 设置线段颜色FML方式进行的设置
     * @param penColorFml 线段颜色FML方式进行的设置
    */
	public void setPenColorFml(String penColorFml) {
		this.penColorFml = penColorFml;
	}

	/**
     * 获取透明度FML方式进行的设置
     * @return 透明度FML方式进行的设置
     */
	public String getTransparencyFml() {
		return transparencyFml;
	}

	/**
     * 设置透明度FML方式进行的设置
	 * @param transparencyFml 透明度FML方式进行的设置
    */
	public void setTransparencyFml(String transparencyFml) {
		this.transparencyFml = transparencyFml;
	}

}
