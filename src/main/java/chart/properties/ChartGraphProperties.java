/*
 * Holds the drawing options for many chart kinds (bar, line, radar, stock, gauge, threshold and
 * mean lines, pie, 3D depth, bullet, motion, indicator and highlighted nodes) in one mutable
 * object. The constructor and the field initializers set the defaults. Most members are plain
 * getter and setter pairs that store and return the value as given. A few setters also derive
 * state: setDepth ignores out-of-range values, both setLineStyleList overloads rebuild the
 * ChartLineStyle array read by getLineStyles, setBulletDataSize parses text into the int array
 * read by getBulletData, and setGuagePatterns fills a fixed three-slot array.
 */
package chart.properties;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Field initializers run before the constructor body, so a value given in both places (useDepth,
 * suppressZeroLabel, showPieName, isHorizontal) ends up with the constructor's value. Fields that
 * neither sets keep Java's defaults of 0, false or null.
 */
public class ChartGraphProperties implements Cloneable,ChartPropertiesable{

	/**
	 * Turned on only through setUseDepth; no other code here reads it to decide the depth value.
	 */
	private boolean useDepth=false;
	private boolean useLineUnit;
	/**
	 * Read through getDepth and written through setDepth. Those names differ from the field's
	 * name, and setDepth keeps the value between 0 and 500 inclusive.
	 */
	private float depthThickness;
	
	/**
	 * The constructor starts this at -1. The setter takes any value, negative ones included.
	 */
	private double pieExplodeDistance;
	private boolean useDropline;

	/**
	 * Read and written through getDepthDirection and setDepthDirection, which do no range check.
	 * The constructor starts it at 45.
	 */
	private int depthDrawDirection;//the direction of depth drawing 
	/**
	 * The constructor gives this its own ChartPenStyle. setContourPen replaces that reference as
	 * given, null included.
	 */
	private ChartPenStyle contourPen;

	private boolean contour;//whether to draw the contour line delimiting areas



	/////////////Bar////////////
	private float barWidth;//the bar width

	/////////////Line /////////////
	private int lineNodeStyle;
	/**
	 * Node size in the line group; together with lineNodeHeight the default is 10 by 10.
	 */
	private int lineNodeWidth;

	private int lineNodeHeight;
	private float lineThickness;
	/**
	 * Starts at 3, the same as lineThickness, but it is set and stored apart from it. No getter or
	 * setter for it appears in this class.
	 */
	private float lineAreaThickness;

	/////////////////Radar/////////////////
	private boolean radarIsFill;
	/**
	 * Starts at 0.7. Unlike thresholdFillTransparency, the constructor sets it, so the two
	 * transparencies begin with different values.
	 */
	private float radarFillTransparence;
	private boolean radarIsShowColumnName;

	private int radarArrowStyle;

	/////////////////Stock Chart/////////////////////////////
	private Color stockUpBarColor ;
	private Color stockDownBarColor;
	private Color stockLineColor;

	/////////////////Gauge Chart///////////////////////////


	private double  gaugeNormalValueMin;
	private double  gaugeNormalValueMax;
	private double	gaugeAlertValueMin;
	private double	gaugeAlertValueMax;
	private double	gaugeErrorValueMin;
	private double	gaugeErrorValueMax;
	private Color gaugeNormalColor;
	private Color	gaugeAlertColor;
	private Color	gaugeErrorColor;
	/**
	 * The defaults are -45 for start and 225 for stop, so the dial spans 225 - (-45) = 270 units.
	 * Neither setter checks the order of the two values.
	 */
	private float	gaugeDialStartAngle;
	private float 	gaugeDialStopAngle;
	private int gaugeDialLineStyle;
	private int gaugeDialLineArrowStyle;
	private boolean	gaugeDialCurveIsFill;
	private float 	gaugeDialOuterInnerGap;
	private int	gaugeDialCurveStyle;

	///////////////threshold////////////////////////

	private boolean showThresholdLine;
	private double 	thresholdValue;
	private Color 	thresholdLineColor;
	/**
	 * The constructor does not set this, so it starts at 0.
	 */
	private int 	valueLabelType;



	private boolean fillThreshold;
	/**
	 * The constructor does not set this, so it starts at 0.0f.
	 */
	private float	thresholdFillTransparency;

	private boolean showThresholdLine2;
	private double 	thresholdValue2;
	private Color 	thresholdLineColor2;
	private boolean fillThreshold2;
	private int 	thresholdLineStyle;

	/////////////Average Line/////////////////////////
	private boolean showMeanLine;
	private Color meanLineColor;
	private int meanLineNodeStyle;
	private int meanLineType;

	/**
	 * Sets the defaults for each chart group. It also assigns fields that are declared further
	 * down, such as pieGapAmount, the three gauge pens and varyColorbyValues, which Java allows in
	 * a constructor body. barGap, both margins, barStyle and every pattern array stay at 0 or null
	 * until their setters are called.
	 */
	public ChartGraphProperties()
	{
		contour=true;
		contourPen=new ChartPenStyle();

		/////////////////// Bar////////////////////
		barWidth=0.8f;//bar width
		// 0 lies inside the 0 to 500 range that setDepth accepts, so a later setDepth(0) restores
		// this default.
		depthThickness=0;//bar depth for 3d

		/////////////Line////////////////
		lineThickness=3;//line thickness
		lineNodeStyle=0;//node style for line

		lineNodeWidth=10;
		lineNodeHeight=10;
		lineAreaThickness=3;

		////////////////////Radar/////////////////		

		radarIsFill=true;//fill radar or not
		radarFillTransparence=0.7f;
		radarIsShowColumnName=false;
		radarArrowStyle=0;

		////////////Stock//////////////////////////

		stockUpBarColor =Color.red;
		stockDownBarColor =Color.green;
		stockLineColor=Color.black;

		//////////////Gauge/////////////////////////////
		gaugeNormalValueMin=0;
		gaugeNormalValueMax=0;
		gaugeAlertValueMin=0;
		gaugeAlertValueMax=0;
		gaugeErrorValueMin=0;
		gaugeErrorValueMax=0;
		gaugeNormalColor=Color.green;
		gaugeAlertColor=Color.yellow;
		gaugeErrorColor=Color.red;
		gaugeDialStartAngle=-45;
		gaugeDialStopAngle=225;
		gaugeDialLineStyle=0;
		gaugeDialLineArrowStyle=0;
		gaugeDialCurveIsFill=true;
		gaugeDialOuterInnerGap=3;
		gaugeDialCurveStyle=0;

		//////////////// threshold///////////////////////

		showThresholdLine=false;
		thresholdValue=0;
		thresholdLineColor=Color.red;
		
		fillThreshold=false;


		showThresholdLine2=false;
		thresholdValue2=0;
		thresholdLineColor2=Color.blue;
		fillThreshold2=false;

		thresholdLineStyle=0;
		showMeanLine=false;
		meanLineColor=Color.yellow;
		meanLineNodeStyle=0;
		meanLineType=0;

		/// cake ///

		pieExplodeDistance=-1;

		/////3d//////////////
		depthDrawDirection=45;
		useDepth=false;
		useDropline=false;

		///////pie//////////////////
		pieGapAmount=0;



		suppressZeroLabel=false;//whether to suppress zero value labels

		showPieName=false;
		// Each gauge pen is a separate instance. A change made through one pen's getter therefore
		// leaves the other two unchanged.
		gaugecCurvePen=new ChartPenStyle();
		gaugeTempPen=new ChartPenStyle();
		gaugeBarPen=new ChartPenStyle();
		varyColorbyValues=false;

		// Repeats the declaration's initializer of true.
		isHorizontal=true;
	}


	public float getDepth() {
		return depthThickness;
	}

	/**
	 * Any value below 0 or above 500 is dropped without notice, and the previous depth stays. For
	 * example, after setDepth(120), setDepth(600) leaves 120 in place, while setDepth(500) is
	 * stored.
	 */
	public void setDepth(float Depth) {
		if(Depth<0||Depth>500)return;
		this.depthThickness = Depth;
	}

	public float getBarWidth() {
		return barWidth;
	}

	/**
	 * No range check here, unlike setDepth; the constructor's default is 0.8f.
	 */
	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public boolean isContour() {
		return contour;
	}

	public void setContour(boolean contour) {
		this.contour = contour;
	}

	public ChartPenStyle getContourPen() {
		return contourPen;
	}

	/**
	 * Stores the caller's instance. Later changes made to it through the caller's reference show
	 * up in getContourPen.
	 */
	public void setContourPen(ChartPenStyle contourPen) {
		this.contourPen = contourPen;
	}

	public boolean isFillThreshold() {
		return fillThreshold;
	}

	public void setFillThreshold(boolean fillThreshold) {
		this.fillThreshold = fillThreshold;
	}

	public boolean isFillThreshold2() {
		return fillThreshold2;
	}

	public void setFillThreshold2(boolean fillThreshold2) {
		this.fillThreshold2 = fillThreshold2;
	}

	public Color getGaugeAlertColor() {
		return gaugeAlertColor;
	}

	public void setGaugeAlertColor(Color gaugeAlertColor) {
		this.gaugeAlertColor = gaugeAlertColor;
	}

	public double getGaugeAlertValueMax() {
		return gaugeAlertValueMax;
	}

	public void setGaugeAlertValueMax(double gaugeAlertValueMax) {
		this.gaugeAlertValueMax = gaugeAlertValueMax;
	}

	public double getGaugeAlertValueMin() {
		return gaugeAlertValueMin;
	}

	public void setGaugeAlertValueMin(double gaugeAlertValueMin) {
		this.gaugeAlertValueMin = gaugeAlertValueMin;
	}

	public boolean isGaugeDialCurveIsFill() {
		return gaugeDialCurveIsFill;
	}

	public void setGaugeDialCurveIsFill(boolean gaugeDialCurveIsFill) {
		this.gaugeDialCurveIsFill = gaugeDialCurveIsFill;
	}

	public int getGaugeDialCurveStyle() {
		return gaugeDialCurveStyle;
	}

	public void setGaugeDialCurveStyle(int gaugeDialCurveStyle) {
		this.gaugeDialCurveStyle = gaugeDialCurveStyle;
	}

	public int getGaugeDialLineArrowStyle() {
		return gaugeDialLineArrowStyle;
	}

	public void setGaugeDialLineArrowStyle(int gaugeDialLineArrowStyle) {
		this.gaugeDialLineArrowStyle = gaugeDialLineArrowStyle;
	}

	public int getGaugeDialLineStyle() {
		return gaugeDialLineStyle;
	}

	public void setGaugeDialLineStyle(int gaugeDialLineStyle) {
		this.gaugeDialLineStyle = gaugeDialLineStyle;
	}

	public float getGaugeDialOuterInnerGap() {
		return gaugeDialOuterInnerGap;
	}

	public void setGaugeDialOuterInnerGap(float gaugeDialOuterInnerGap) {
		this.gaugeDialOuterInnerGap = gaugeDialOuterInnerGap;
	}

	public float getGaugeDialStartAngle() {
		return gaugeDialStartAngle;
	}

	public void setGaugeDialStartAngle(float gaugeDialStartAngle) {
		this.gaugeDialStartAngle = gaugeDialStartAngle;
	}

	public float getGaugeDialStopAngle() {
		return gaugeDialStopAngle;
	}

	public void setGaugeDialStopAngle(float gaugeDialStopAngle) {
		this.gaugeDialStopAngle = gaugeDialStopAngle;
	}

	public Color getGaugeErrorColor() {
		return gaugeErrorColor;
	}

	public void setGaugeErrorColor(Color gaugeErrorColor) {
		this.gaugeErrorColor = gaugeErrorColor;
	}

	public double getGaugeErrorValueMax() {
		return gaugeErrorValueMax;
	}

	public void setGaugeErrorValueMax(double gaugeErrorValueMax) {
		this.gaugeErrorValueMax = gaugeErrorValueMax;
	}

	public double getGaugeErrorValueMin() {
		return gaugeErrorValueMin;
	}

	public void setGaugeErrorValueMin(double gaugeErrorValueMin) {
		this.gaugeErrorValueMin = gaugeErrorValueMin;
	}

	public Color getGaugeNormalColor() {
		return gaugeNormalColor;
	}

	public void setGaugeNormalColor(Color gaugeNormalColor) {
		this.gaugeNormalColor = gaugeNormalColor;
	}

	public double getGaugeNormalValueMax() {
		return gaugeNormalValueMax;
	}

	public void setGaugeNormalValueMax(double gaugeNormalValueMax) {
		this.gaugeNormalValueMax = gaugeNormalValueMax;
	}

	public double getGaugeNormalValueMin() {
		return gaugeNormalValueMin;
	}

	public void setGaugeNormalValueMin(double gaugeNormalValueMin) {
		this.gaugeNormalValueMin = gaugeNormalValueMin;
	}

	public int getLineNodeStyle() {
		return lineNodeStyle;
	}

	public void setLineNodeStyle(int lineNodeStyle) {
		this.lineNodeStyle = lineNodeStyle;
	}

	public float getLineThickness() {
		return lineThickness;
	}

	public void setLineThickness(float lineThickness) {
		this.lineThickness = lineThickness;
	}

	public Color getMeanLineColor() {
		return meanLineColor;
	}

	public void setMeanLineColor(Color meanLineColor) {
		this.meanLineColor = meanLineColor;
	}

	public int getMeanLineNodeStyle() {
		return meanLineNodeStyle;
	}

	public void setMeanLineNodeStyle(int meanLineNodeStyle) {
		this.meanLineNodeStyle = meanLineNodeStyle;
	}

	public int getMeanLineType() {
		return meanLineType;
	}

	public void setMeanLineType(int meanLineType) {
		this.meanLineType = meanLineType;
	}

	public int getRadarArrowStyle() {
		return radarArrowStyle;
	}

	public void setRadarArrowStyle(int radarArrowStyle) {
		this.radarArrowStyle = radarArrowStyle;
	}

	public float getRadarFillTransparence() {
		return radarFillTransparence;
	}

	public void setRadarFillTransparence(float radarFillTransparence) {
		this.radarFillTransparence = radarFillTransparence;
	}

	public boolean isRadarIsFill() {
		return radarIsFill;
	}

	public void setRadarIsFill(boolean radarIsFill) {
		this.radarIsFill = radarIsFill;
	}

	public boolean isRadarIsShowColumnName() {
		return radarIsShowColumnName;
	}

	public void setRadarIsShowColumnName(boolean radarIsShowColumnName) {
		this.radarIsShowColumnName = radarIsShowColumnName;
	}

	public boolean isShowMeanLine() {
		return showMeanLine;
	}

	public void setShowMeanLine(boolean showMeanLine) {
		this.showMeanLine = showMeanLine;
	}

	public boolean isShowThresholdLine() {
		return showThresholdLine;
	}

	public void setShowThresholdLine(boolean showThresholdLine) {
		this.showThresholdLine = showThresholdLine;
	}



	public boolean isShowThresholdLine2() {
		return showThresholdLine2;
	}

	public void setShowThresholdLine2(boolean showThresholdLine2) {
		this.showThresholdLine2 = showThresholdLine2;
	}



	public Color getStockDownBarColor() {
		return stockDownBarColor;
	}

	public void setStockDownBarColor(Color stockDownBarColor) {
		this.stockDownBarColor = stockDownBarColor;
	}

	public Color getStockLineColor() {
		return stockLineColor;
	}

	public void setStockLineColor(Color stockLineColor) {
		this.stockLineColor = stockLineColor;
	}

	public Color getStockUpBarColor() {
		return stockUpBarColor;
	}

	public void setStockUpBarColor(Color stockUpBarColor) {
		this.stockUpBarColor = stockUpBarColor;
	}

	public Color getThresholdLineColor() {
		return thresholdLineColor;
	}

	public void setThresholdLineColor(Color thresholdLineColor) {
		this.thresholdLineColor = thresholdLineColor;
	}

	public Color getThresholdLineColor2() {
		return thresholdLineColor2;
	}

	public void setThresholdLineColor2(Color thresholdLineColor2) {
		this.thresholdLineColor2 = thresholdLineColor2;
	}

	public int getThresholdLineStyle() {
		return thresholdLineStyle;
	}

	public void setThresholdLineStyle(int thresholdLineStyle) {
		this.thresholdLineStyle = thresholdLineStyle;
	}

	public double getThresholdValue() {
		return thresholdValue;
	}

	public void setThresholdValue(double thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	public double getThresholdValue2() {
		return thresholdValue2;
	}

	public void setThresholdValue2(double thresholdValue2) {
		this.thresholdValue2 = thresholdValue2;
	}

	public void setUseLineUnit(boolean useLineUnit){
		this.useLineUnit = useLineUnit;
	}

	public boolean isUseLineUnit(){
		return useLineUnit;
	}

	public boolean isUseDepth() {
		return useDepth;
	}

	public void setUseDepth(boolean useDepth) {
		this.useDepth = useDepth;
	}

	public boolean isUseDropline() {
		return useDropline;
	}

	public void setUseDropline(boolean useDropline) {
		this.useDropline = useDropline;
	}

	public double getPieExplodeDistance()
	{
		return pieExplodeDistance;
	}

	public void setPieExplodeDistance(double parameter)
	{
		pieExplodeDistance = parameter;
	}



	/**
	 * Not set by the constructor, so it starts at 0.
	 */
	private float barGap;

	public float getBarGap() {
		return barGap;
	}

	public void setBarGap(float barGap) {
		this.barGap = barGap;
	}


	public int getDepthDirection(){
		return depthDrawDirection;
	}
	public void setDepthDirection(int DepthDirection){
		this.depthDrawDirection = DepthDirection;
	}

	/**
	 * Returns the int pieGapAmount widened to float. For example, after setPieGapAmount(4) this
	 * returns 4.0f.
	 */
	public float getPieGap(){
		return this.pieGapAmount;
	}
	/**
	 * Writes the same field as setPieGapAmount; the parameter named depth is the pie gap, not
	 * depthThickness.
	 */
	public void setPieGap(int depth){
		this.pieGapAmount=depth;
	}
	

	/**
	 * A separate flag from useDepth; each is set and read only through its own pair of methods.
	 */
	private boolean use3DEffect;
	public void setUse3DEffect(boolean use){
		this.use3DEffect=use;
	}
	public boolean isUse3DEffect(){
		return use3DEffect;
	}


	/**
	 * Starts at 0.8f through its initializer. The setter stores any value without a range check.
	 */
	private float radiusRange=0.8f;
	public void setRadiusRange(float range)
	{
		this.radiusRange=range;
	}
	public float getRadiusRange()
	{
		return this.radiusRange;
	}



	/**
	 * Not set by the constructor, so it starts at 0, as verticalMargin does.
	 */
	private int horizonalMargin;//the horizontal margin
	private int pieGapAmount;//the amount of pie gap

	private int verticalMargin;//the vertical margin


	///////////////for Gauge//////////////////
	private ChartPenStyle gaugecCurvePen;
	private ChartPenStyle gaugeTempPen;
	private ChartPenStyle gaugeBarPen;

	public int getHorizonalMargin() {
		return horizonalMargin;
	}
	public void setHorizonalMargin(int horizonalMargin) {
		this.horizonalMargin = horizonalMargin;
	}
	public int getPieGapAmount()
	{
		return pieGapAmount;
	}
	public void setPieGapAmount(int pieGapAmount)
	{
		this.pieGapAmount = pieGapAmount;
	}
	public int getVerticalMargin() {
		return verticalMargin;
	}
	public void setVerticalMargin(int verticalMargin) {
		this.verticalMargin = verticalMargin;
	}
	public ChartPenStyle getGaugecCurvePen() {
		return gaugecCurvePen;
	}
	public void setGaugecCurvePen(ChartPenStyle gaugecCurvePen) {
		this.gaugecCurvePen = gaugecCurvePen;
	}

	private int gaugeBarLayout;
	/**
	 * This initializer makes the default 1, while gaugeBarLayout starts at 0.
	 */
	private int gaugeBarStyle=1;


	public int getGaugeBarLayout(){
		return gaugeBarLayout;
	}

	public void setGaugeBarLayout(int gaugeBarLayout){
		this.gaugeBarLayout=gaugeBarLayout;
	}

	public int getGaugeBarStyle(){
		return gaugeBarStyle;

	}

	public void setGaugeBarStyle(int gaugeBarStyle){

		this.gaugeBarStyle=gaugeBarStyle;
	}

	public ChartPenStyle getGaugeTempPen() {
		return gaugeTempPen;
	}

	public void setGaugeTempPen(ChartPenStyle gaugeTempPen) {
		this.gaugeTempPen = gaugeTempPen;
	}


	public ChartPenStyle getGaugeBarPen() {
		return gaugeBarPen;
	}

	public void setGaugeBarPen(ChartPenStyle gaugeBarPen) {
		this.gaugeBarPen = gaugeBarPen;
	}

	private	boolean varyColorbyValues;

	public boolean isVaryColorbyValues() {
		return varyColorbyValues;
	}

	public void setVaryColorbyValues(boolean varyColorbyValues) {
		this.varyColorbyValues = varyColorbyValues;

	}

	public int getLineNodeHeight() {
		return lineNodeHeight;
	}

	public void setLineNodeHeight(int lineNodeHeight) {
		this.lineNodeHeight = lineNodeHeight;
	}

	public int getLineNodeWidth() {
		return lineNodeWidth;
	}

	public void setLineNodeWidth(int lineNodeWidth) {
		this.lineNodeWidth = lineNodeWidth;
	}
	public float getThresholdFillTransparency() {
		return thresholdFillTransparency;
	}

	public void setThresholdFillTransparency(float thresholdFillTransparency) {
		this.thresholdFillTransparency = thresholdFillTransparency;
	}

	public int getValueLabelType() {
		return valueLabelType;
	}

	public void setValueLabelType(int valueLabelType) {
		this.valueLabelType = valueLabelType;
	}

	/** whether to suppress zero value labels */
	private boolean suppressZeroLabel=false;



	/** show pie slice name next to value label */
	private boolean showPieName=false;

	public boolean isSuppressZeroLabel() {
		return suppressZeroLabel;
	}

	public void setSuppressZeroLabel(boolean suppressZeroLabel) {
		this.suppressZeroLabel = suppressZeroLabel;
	}



	public boolean isShowPieName()
	{
		return showPieName;
	}
	public void setShowPieName(boolean showPieName){
		this.showPieName=showPieName;

	}
	
	/**
	 * Exposed as getAreaPatternList/setAreaPatternList. The getter returns the stored array
	 * itself, so writes into it change this object's patterns.
	 */
	private ChartFillPattern[] areaPatterns;

	public ChartFillPattern[] getAreaPatternList() {
		return areaPatterns;
	}

	public void setAreaPatternList(ChartFillPattern[] areaStrokeList) {
		this.areaPatterns = areaStrokeList;
	}
	
	// line styles
	private ChartLineStyle[] lineStyle;
	
	/**
	 * Holds the last text given to setLineStyleList(String). The int[][] overload rebuilds
	 * lineStyle but leaves this text as it was, so after that call getLineStyleList and
	 * getLineStyles can describe different styles.
	 */
	private String lineStyleList;
	
	/**
	 * Set line style list, using string format.
	 * Like: "1,3,1;2,0,0" 
	 * one entry per line, separated by ';', each as curve type, pen style and an optional pen width. 
	 * 
	 * @param lineStyles
	 */
	public void setLineStyleList(String lineStyles) {
		// The text is stored before it is parsed, so a parse failure still leaves it in place. A
		// null argument is stored too, and then fails at the split in mappingLineStyleList with a
		// NullPointerException.
		this.lineStyleList = lineStyles;
		
		mappingLineStyleList(lineStyles);
	}
	
	/**
	 * Each row must have at least two entries (curve type, then pen style), or indexing throws
	 * ArrayIndexOutOfBoundsException. An empty outer array gives a zero-length lineStyle. Unlike
	 * the string form, a width is used as the plain number with no Unit conversion. For example,
	 * {{1,3,2},{2,0}} gives two styles: the first with width 2.0f, the second keeping
	 * ChartLineStyle's own width.
	 */
	public void setLineStyleList(int[][] lineStyles) {
		int count = lineStyles.length;
		// The old array is replaced, not merged, so styles from an earlier call are dropped even
		// when this array is shorter.
		lineStyle = new ChartLineStyle[count];
		
		for ( int i = 0; i < count; i++ ) {
			lineStyle[i] = new ChartLineStyle();
			
			lineStyle[i].setCureType(lineStyles[i][0]);
			lineStyle[i].setPenStyle(lineStyles[i][1]);
			// Each row decides on its own whether a width is read, from whether it has a third
			// entry.
			if ( lineStyles[i].length > 2)
				lineStyle[i].setPenWidth(lineStyles[i][2] + 0.0f);				
		}
	}
	
	/**
	 * Returns null until the String overload of setLineStyleList has been called.
	 */
	public String getLineStyleList() {
		return this.lineStyleList;
	}
	
	private int barStyle;
	public void setBarStyle(int barStyle) {
		this.barStyle = barStyle;
	}
	
	public int getBarStyle() {
		return this.barStyle;
	}
	
	
	/**
	 * Returns null until either setLineStyleList overload has run. It returns the internal array
	 * itself, not a copy.
	 */
	public ChartLineStyle[] getLineStyles() {
		return this.lineStyle;
	}
	
	
	/**
	 * "1,3,1;1,3,1;1,3,1;1,3,1;2,0,0;2,0,0;2,0,0;2,0,0" 
	 */
	private void mappingLineStyleList(String lineStyleList) {
		// String.split drops trailing empty pieces, so "1,3;2,0;" gives two entries. An empty
		// middle piece, as in "1,3;;2,0", or an empty input string reaches parseInt as "" and
		// throws NumberFormatException.
		String[] lineStyles = lineStyleList.split(";");
		int count = lineStyles.length;
		
		// The new array is assigned before the loop. If an entry fails to parse, lineStyle holds
		// entries up to the failing one, and the slots after it stay null.
		lineStyle = new ChartLineStyle[count];
		
		for ( int i = 0 ; i < count; i++ ) {
			lineStyle[i] = new ChartLineStyle();
			
			// Parts are not trimmed, so "1, 3" fails in parseInt, and any part beyond the third is
			// ignored. For example, "1,3,1;2,0,0" gives curve 1 with pen 3, then curve 2 with pen
			// 0. Each of the two also gets a width from its third part.
			String[] temp = lineStyles[i].split(",");
			lineStyle[i].setCureType(Integer.parseInt(temp[0]));
			lineStyle[i].setPenStyle(Integer.parseInt(temp[1]));
			
			// A width is set only when a third part exists, and it goes through
			// Unit.convertUnitToPixel first. The int[][] overload does not do this conversion.
			if ( temp.length > 2)
				lineStyle[i].setPenWidth(Unit.convertUnitToPixel(Integer.parseInt(temp[2])));				
		}
	}
	
	//bullet chart
	 private String bulletDataSize = "3;1;1";
	 /**
	  * Stays null until setBulletDataSize gets a non-empty string. The constructor does not parse
	  * the default "3;1;1", so getBulletData at first returns null while getBulletDataSize returns
	  * "3;1;1".
	  */
	 private int[] bulletPartSize;
	 
	/**
	 * Bullet part sizes, using string format.
	 * Like: 6;2;2 
	 */
	public String getBulletDataSize() {
		return this.bulletDataSize;
	}
	/**
	 * The text is stored even when it is null or empty. In that case the mapping returns early and
	 * bulletPartSize keeps its earlier array, so the two getters can disagree.
	 */
	public void setBulletDataSize(String bulletDataSize) {
		this.bulletDataSize = bulletDataSize;
		
		mappingBulletDataSize(bulletDataSize);
	}
	
	/**
	 * "3;1;1;"
	 */
	private void mappingBulletDataSize(String lineStyleList) {
		// Returns early on null or "", so an earlier parse is kept and split is never called on
		// null.
		if(lineStyleList==null || lineStyleList.equals("")) return; 
		
		// Trailing empty pieces are dropped, so "3;1;1;" parses to {3, 1, 1}. Entries with spaces,
		// or empty middle entries, throw NumberFormatException. By then the new array is already
		// assigned, and the slots from the failing entry on stay 0.
		String[] lineStyles = lineStyleList.split(";");
		int count = lineStyles.length;
		bulletPartSize = new int[count];
		
		for ( int i = 0 ; i < count; i++ ) {
			String temp = lineStyles[i];
			bulletPartSize[i] = Integer.parseInt(temp);			
		}
	}
	
	/**
	 * Returns the internal array or null, never a copy.
	 */
	public int[] getBulletData() {
		return this.bulletPartSize;
	}
	private boolean isHorizontal = true;
	public void setIsHorizontal(boolean ishorizontal) {
		this.isHorizontal = ishorizontal;
	}
	public boolean getIsHorizontal() {
		return this.isHorizontal;
	}

	private int specialFeatureMeasureType;
	public int getSpecialFeatureMeasureType() {
		return specialFeatureMeasureType;
	}
	public void setSpecialFeatureMeasureType(int specialFeatureMeasureType) {
		this.specialFeatureMeasureType = specialFeatureMeasureType;
	}

	/**
	 * None of these four widths is set by the constructor, so all start at 0.
	 */
	private int comparativeWidth;
	private int featureMeasureWidth;
	private int qualitativeRangesWidth;
	private int donutWidth;
	public void setSpecialFeatureMeasureWidth(int featureMeasureWidth) {
		this.featureMeasureWidth = featureMeasureWidth;
	}
	public void setFeatureMeasureColor(Color color){
	}
	public void setComparativeMeasureWidth(int comparativeMeasureWidth) {
		this.comparativeWidth = comparativeMeasureWidth;
	}
	
	private ChartFillPattern[] qualitativeRangesPatterns;
	public void setQualitativeRangesColorList(ChartFillPattern[] qualitativeRangesPatterns) {
		this.qualitativeRangesPatterns = qualitativeRangesPatterns;
	}
	public int getSpecialFeatureMeasureWidth() {
		return featureMeasureWidth;
	}
	public Color getFeatureMeasureColor(){
		return null;
	}
	public int getComparativeMeasureWidth() {
		return comparativeWidth;
	}
	public ChartFillPattern[] getQualitativeRangesColorList() {
		return this.qualitativeRangesPatterns;
	}
	private ChartFillPattern[] comparativeMeasurePatterns;
	public ChartFillPattern[] getComparativeMeasureColorList() {
		return this.comparativeMeasurePatterns;
	}
	public void setComparativeMeasureColorList(ChartFillPattern[] comparativeMeasurePatterns) {
		this.comparativeMeasurePatterns = comparativeMeasurePatterns;
	}
	public void setQualitativeRangesWidth(int qualitativeRangesWidth) {
		this.qualitativeRangesWidth = qualitativeRangesWidth;
	}
	public int getQualitativeRangesWidth()
	{
		return this.qualitativeRangesWidth;
	}
	public int getDonutWidth()
	{
		return this.donutWidth;
	}
	public void setDonutWidth(int donutWidth)
	{
		this.donutWidth = donutWidth;
	}
	/**
	 * Starts false; read through getCutBubble rather than an is-prefixed getter.
	 */
	private boolean cutBubble = false;

	/**
	 * Slot 0 holds the normal pattern, slot 1 the alert pattern and slot 2 the error pattern,
	 * matching the order of setGuagePatterns' parameters. The field stays null until that method
	 * is first called.
	 */
	private ChartFillPattern[] guagePatterns;
	
	/**
	 * The array is allocated only on the first call. Later calls overwrite the same three slots in
	 * place, so an array obtained earlier from getGuagePatterns sees the new patterns. Null
	 * arguments are stored as null slots.
	 */
	public void setGuagePatterns(ChartFillPattern normalPattern,
				   		      ChartFillPattern alertPattern,
				   		      ChartFillPattern errorPattern){
		if(guagePatterns==null){
			guagePatterns=new ChartFillPattern[3];
		}
		this.guagePatterns[0] = normalPattern;
		this.guagePatterns[1] = alertPattern;
		this.guagePatterns[2] = errorPattern;
	}
	
	public ChartFillPattern[] getGuagePatterns(){
		return guagePatterns;
	}
	
	private ChartPenStyle lineNodePen;
	private Color lineNodeColor;
	private float lineNodeFillTransparency;
	/**
	 * A raw Map stored and returned as given; nothing in this class reads its keys or values.
	 */
	private Map bindedlineStyle;
	public ChartPenStyle getLineNodePen(){
		return lineNodePen;
	}
	public void setLineNodePen(ChartPenStyle lineNodePen){
		this.lineNodePen=lineNodePen;
	}
	public Color getLineNodeColor() {
		return lineNodeColor;
	}
	public void setLineNodeColor(Color lineNodeColor) {
		this.lineNodeColor = lineNodeColor;
	}
	public float getLineNodeFillTransparency() {
		return lineNodeFillTransparency;
	}
	public void setLineNodeFillTransparency(float lineNodeFillTransparency) {
		this.lineNodeFillTransparency = lineNodeFillTransparency;
	}
	public void setBindedLineStyle(Map bindedlineStyle) {
		this.bindedlineStyle = bindedlineStyle;
	}
	public Map getBindedLineStyle() {
		return bindedlineStyle;
	}
	
	//direction in which the series are painted
	private int paintDirection;
	/**
	 * A raw List, exposed as getLineNodeList/setLineNodeList; the reference is stored and returned
	 * unchanged.
	 */
	private List nodes;

	public List getLineNodeList() {
		return nodes;
	}
	public void setLineNodeList(List nodes) {
		this.nodes = nodes;
	}
	
	public void setCutBubble(boolean cutBubble) {
		this.cutBubble = cutBubble;
	}
	
	public boolean getCutBubble() {
		return cutBubble;
	}
	public void setPaintDirection(int direction) {
		this.paintDirection = direction;
	}
	public int getPaintDirection() {
		return paintDirection;
	}
	
	//motion bubble/line settings
	private boolean showMotionBubble;
	private boolean showMotionLine;
	/**
	 * Not set by the constructor, so it starts at 0 with both motion flags false.
	 */
	private int motionControlSpeed;	
	public boolean getShowMotionBubble(){
		return showMotionBubble;
	}
	public void setShowMotionBubble(boolean showMotionBubble){
		this.showMotionBubble = showMotionBubble;
	}
	public boolean getShowMotionLine(){
		return showMotionLine;
	}
	public void setShowMotionLine(boolean showMotionLine){
		this.showMotionLine = showMotionLine;
	}
	public int getMotionControlSpeed(){
		return motionControlSpeed;
	}
	public void setMotionControlSpeed(int motionControlSpeed){
		this.motionControlSpeed = motionControlSpeed;
	}
	
	// indicator chart attributes
	private ChartFillPattern[] indicatorFillColors;
	private Vector<String> indicatorFillImages;
	/**
	 * Range bounds are kept as strings and stored as given; no code here parses them or checks
	 * them against indicatorMaxValues.
	 */
	private Vector<String> indicatorMinValues;
	private Vector<String> indicatorMaxValues;
	private Vector<String> indicatorRangeNames;
	private ChartFillPattern indicatorOtherColor;
	private String indicatorOtherImage;
	private String indicatorOtherName;
	private boolean usedImageForLED;
	private int styleForLED;	
	
	public void setIndicatorOtherColor(ChartFillPattern indicatorOtherColor) {
		this.indicatorOtherColor = indicatorOtherColor;		
	}
	public void setIndicatorOtherImage(String indicatorOtherImage){
		this.indicatorOtherImage = indicatorOtherImage;
	}
	public void setIndicatorOtherName(String indicatorOtherName){
		this.indicatorOtherName = indicatorOtherName;
	}
	public ChartFillPattern getIndicatorOtherColor(){
		return this.indicatorOtherColor;
	}	
	public String getIndicatorOtherImage() {
		return indicatorOtherImage;
	}
	public String getIndicatorOtherName() {
		return indicatorOtherName;
	}
	public void setIndicatorColors(ChartFillPattern[] indicatorFillColors) {
		this.indicatorFillColors = indicatorFillColors;	
	}
	public void setIndicatorImages(Vector<String> indicatorFillImages) {
		this.indicatorFillImages = indicatorFillImages;
	}
	/**
	 * Has the same effect as calling setIndicatorColors and then setIndicatorImages.
	 */
	public void setIndicatorColorAndImage(ChartFillPattern[] IndicatorFillColors,Vector<String> IndicatorFillImages){
		this.indicatorFillColors = IndicatorFillColors;
		this.indicatorFillImages = IndicatorFillImages;
	}
	public ChartFillPattern[] getIndicatorColors(){
		return this.indicatorFillColors;
	}
	public Vector<String> getIndicatorImages(){
		return this.indicatorFillImages;
	}
	
	//the min and max values of every range
	public void setIndicatorMinValues(Vector<String> indicatorMinValues){
		this.indicatorMinValues = indicatorMinValues;
	}
	
	public void setIndicatorMaxValues(Vector<String> indicatorMaxValues){
		this.indicatorMaxValues = indicatorMaxValues;
	}

	public Vector<String> getIndicatorMinValues(){
		return this.indicatorMinValues;
	}
	
	public Vector<String> getIndicatorMaxValues(){
		return this.indicatorMaxValues;
	}
	
	//the names of every range
	public void setIndicatorRangeNames(Vector<String> indicatorRangeNames){
		this.indicatorRangeNames = indicatorRangeNames;
	}
	
	public Vector<String> getIndicatorRangeNames(){
		return this.indicatorRangeNames;
	}
	
	//the style of LED

	public void setLEDUsedImage(boolean usedImage){
		this.usedImageForLED = usedImage;
	}
	
	public boolean getLEDUsedImage(){
		return this.usedImageForLED;
	}
	
		
	public void setLEDStyle(int styleForLED){
		this.styleForLED = styleForLED;
	}
	public int getLEDStyle(){
		return this.styleForLED;
	}	
	
	//highlight node
	private int hLightNodeW = 10;
	private int hLightNodeH = 10;
	/**
	 * The highlight defaults come from these initializers: 10 by 10, style 6, an RGB color of
	 * (255, 178, 0), and shown. The constructor does not change them.
	 */
	private int hLightNodeSty = 6;
	private Color hLightNodeClr = new Color(255,178,0);
	private boolean showHLightNode = true;
	
	public void setHLightNodeWidth(int hLightNodeW){
		this.hLightNodeW = hLightNodeW;
	}
	
	public void setHLightNodeHeight(int hLightNodeH){
		this.hLightNodeH = hLightNodeH;
	}
	
	public void setHLightNodeStyle(int hLightNodeSty){
		this.hLightNodeSty = hLightNodeSty;
	}
	
	public void setHLightNodeColor(Color hLightNodeClr){
		this.hLightNodeClr = hLightNodeClr;
	}
	
	/**
	 * The lower-case "s" after "set" matches getshowHLightNode.
	 */
	public void setshowHLightNode(boolean showHLightNode){
		this.showHLightNode = showHLightNode;
	}

	public int getHLightNodeWidth(){
		return this.hLightNodeW ;
	}

	public int getHLightNodeHeight(){
		return this.hLightNodeH;
	}

	public int getHLightNodeStyle(){
		return this.hLightNodeSty;
	}

	public Color getHLightNodeColor(){
		return this.hLightNodeClr;
	}

	public boolean getshowHLightNode(){
		return this.showHLightNode;
	}
	public void setValueSqlType(String valueSqlType) {
		this.valueSqlType = valueSqlType;
	}
	/**
	 * The getter is spelled getValueSqleType, unlike its setter setValueSqlType. Both use the
	 * field declared just below, which Java allows for instance fields read inside methods.
	 */
	public String getValueSqleType() {
		return valueSqlType;
	}
	private String valueSqlType;
	
	//indicator image path
	private String imagePath;
	
	/**
	 * Stored apart from indicatorOtherImage and indicatorFillImages; none of them is derived from
	 * the others.
	 */
	public void setIndictorImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	public String getIndictorImagePath(){
		return this.imagePath;
	}
}
