/*
 * Builds and paints a 3D bar chart where each bar's height is its value divided by the sum of
 * absolute values in its category. Optional threshold levels appear both as cuts across each bar
 * and as horizontal planes across the category. init turns the data set into a grid of ChartCube
 * objects indexed [series][category]. transform applies a matrix to every cube and recomputes the
 * drawing-order flags from the paper's shown-face bits. paint and search then walk the cubes in
 * that order, using ranks from orderCol; both need the cubes built by init.
 */
package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph3DBarP extends Chart3DObject{
	
//======================= Zone for member variables =============================
	float [][] origin;  
	ChartDataSet table;
	Chart3DPaper paper;
	protected int[] grpIdx;
	protected int[][] barIdx;
	//contour effect
	protected boolean contour = false;
	private ChartPenStyle contourPen;
	//compass
	private ChartCompass compass;
	//cubes
	ChartCube[][] cube;
	//whether the data of cube is negative
	boolean[][] negative;
	//the shown face
	int shownFace;
	//the member for matrix
	protected ChartMatrix tempM = new ChartMatrix(); 
	//drawing order directions
	private boolean outerAscending,innerAscending,toUpAscending;	
	//prism type
	int[] type;
	//data matrix
	protected ChartMatrix matrix; 
	//category count, series count, tick count
	protected int col, row, numofTicks;
	//fill pattern
	protected ChartFillPattern[] pattern;
	//axis units
	float[] unit;
	float[][] barValues;
	/**
	 * Count of active thresholds, 0 to 2; init recomputes it from the two show-threshold flags, so
	 * the starting value of 2 is not kept.
	 */
	int numThreshold = 2;
	/**
	 * Threshold values in data units, sorted ascending by init; thresholdColorS holds the matching
	 * color at the same index.
	 */
	float[] thresholdV;
	Color[] thresholdColorS;
	/**
	 * The constructor replaces this with the graph's threshold fill transparency, and init hands
	 * it to every cube with the threshold colors.
	 */
	float transparent = 0.6f; 
	/**
	 * Per [series][category] flag for a missing value; the bar itself is still built, with value
	 * 0.
	 */
	boolean[][] isNullBar;
	private boolean isBench;
	/**
	 * First show-value condition of the platform, read at the start of paint.
	 */
	private ChartShowValueCondition conditionalFill = null;
	
//======================= Zone for constructor ==================================
	// constructor
	Graph3DBarP(ChartDataSet table, Chart3DPaper paper) {
		super(table, paper);
		this.table = table;
		this.type = paper.getIntType();		
		this.paper = paper;
		// The series count sizes the first index of cube, negative and isNullBar, and the category
		// count sizes the second.
		col = table.getCategorySize();
		row = table.getSeriesSize();		
		// paint picks pattern[n] for series n.
		pattern = paper.getChartPlatform().getFillPatternByArarry(0);	
		transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
	}

//======================= Zone for method ======================================
	// initializing Prism
	@Override
	public void init() {
		//Only for bench chart!
		this.isBench = (ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType())==1)?true:false;
		setCompass(paper.getCompass());
		contour = paper.getProperties().getGraphProperties().isContour();
		contourPen = properties.getGraphProperties().getContourPen();
		cube= new ChartCube[row][col];
		unit = paper.getUnit();
		// The depth unit is half the paper depth: each bar takes one unit of depth (zStp), and
		// each threshold plane takes two, the full depth.
		unit[2] = paper.getLength()[2] / 2f;
		float xStp = unit[0] * paper.getProperties().getGraphProperties().getBarWidth();
		// xStart is the right edge of the first bar, which centres the bar in its unit: with
		// unit[0]=40 and bar width 0.5, xStp=20, xStart=30, and the bar spans 10 to 30 around 20.
		float xStart = (unit[0] + xStp) / 2f;
		float y1,l,top1,top2;
		top1=top2=0;
		float zStp = unit[2], z1=0f, x1=0f;	
		float yLow, yHigh;
		float[][] barValues = new float[row][col];
		negative = new boolean[row][col];
		isNullBar = new boolean[row][col];
		float[] sumOfColumns = new float[col];
		for (int j = 0; j < col; j++) {
			for (int i = 0; i < row; i++) {				
				float f0 = 0f;
				// Null values count as 0 and are never marked negative.
				if(((Chart1DDataSet)dataset).getValue(i, j) == null)
					f0 = 0f;
				else {
					f0 = ((Chart1DDataSet) dataset).getValue(i, j).floatValue();
					if (f0 < 0f)
						negative[i][j] = true;
				}
				barValues[i][j] = f0;
				sumOfColumns[j] = (float) ((Chart1DDataSet) dataset)
						.getAbsoluteValueSumOfCategory(j);
			}
			// A category whose absolute values sum to 0 divides by 1 instead, so the height
			// division below never divides by zero.
			if (sumOfColumns[j] == 0f)
				sumOfColumns[j] = 1f;
		}
		isNullBar = ((Chart1DDataSet)dataset).isNullValue();
		//prepare threshold
		if(paper.getProperties().getGraphProperties().isShowThresholdLine() && paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			numThreshold = 2;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
			thresholdV[1] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
			thresholdColorS[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
			numThreshold = 1;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();		
			thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			numThreshold = 1;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}else{
			numThreshold = 0;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
		}
		
		//sort thresholds ascending, keeping their colors paired
		 for(int i=0;i<numThreshold;i++){     
		 float temp=0;
		 Color tempC;
		 for(int j=i;j<numThreshold;j++){     
		       if(thresholdV[i]>thresholdV[j]){     
		        temp=thresholdV[j];     
		        thresholdV[j]=thresholdV[i];     
		        thresholdV[i]=temp;   
		        tempC = thresholdColorS[j];
		        thresholdColorS[j] = thresholdColorS[i];
		        thresholdColorS[i] = tempC;
		       }     
		   }     
		}   
		 
		float[] threshold = new float[numThreshold];
		for(int i = 0; i < numThreshold; i++)
		{
			// Threshold heights are converted to paper length; a nonzero height under 2 is raised
			// by 3, so 1.5 becomes 4.5.
			threshold[i] = paper.availableLength(thresholdV[i] * unit[1]);
			if(threshold[i] < 2f && threshold[i] != 0)			
				threshold[i] = threshold[i] + 3;
		}
		float v = 0.0f;
		// With paper depth 80, unit[2]=40 and z=60, so each bar runs from z-zStp=20 to 60 while
		// threshold planes run from z1=0 to 80.
		float z = paper.getLength()[2] / 2f + zStp / 2f;	
		ChartCategoryAxis axisx = (ChartCategoryAxis) paper.getAxisX1();				
		float percentBarWidth = properties.getGraphProperties().getBarWidth();
		float oldW = axisx.getMinUnit(unit[0]);	
		// On a custom category axis, the bar width is the axis minimum unit times the bar-width
		// fraction.
		float w = oldW*percentBarWidth;
		
		int[] num;
		for (int j = 0; j < col; j ++) {
			// Base levels reset per category: a positive bar starts at top1 and a negative one at
			// top2, each set to the previous same-sign bar's scaled value in this category.
			top1 = top2 = 0f;
			yLow = yHigh = 0f;
			float  x = xStart;
			float y = 0f;
			// With custom category positions, both the bar's right edge and the threshold plane's
			// start sit at the category's axis X, and xStp becomes w.
			if (paper.getAxisX1().custommerConstant() )
			{
				Object c = this.getChartDataSet()
							.getChartDataSetModel().getCategoryName(j);
				float tx = axisx.getX(c, unit[0]);	
				x = tx;
				xStp = w;
				x1 = x;
			}			
			for (int i = 0; i < row; i++) {				
				cube[i][j] = new ChartCube();
				float tmp = barValues[i][j];
				l =  xStp;					
				y1 = 0f;
				v = tmp * unit[1];
				if(v<0)					
					y = paper.availableLength(top2);																					
				else
					y = paper.availableLength(top1);
				
				// num[0] is the threshold count, num[1] counts thresholds cutting through the bar,
				// and num[2] counts thresholds lying beyond the bar's base side.
				num = new int[3];
				num[0] = numThreshold;
				num[1] = 0;
				num[2] = 0;				
				// The cube's vertex order is four base vertices, four per inner threshold cut,
				// four top vertices, then four per threshold plane.
				cube[i][j].addVertex(x - l, y, z - zStp);
				cube[i][j].addVertex(x, y, z - zStp);
				cube[i][j].addVertex(x, y, z);
				cube[i][j].addVertex(x - l, y, z);
				if (v >= 0f) {
					yHigh = paper.availableLength(v / sumOfColumns[j]);
					y1 = yHigh;
					top1 = v/sumOfColumns[j];
				} else {
					yLow = paper.availableLength(v / sumOfColumns[j]);
					y1 =  yLow;
					top2 = v/sumOfColumns[j];					
				}
				// An upward bar (base at or below top) scans thresholds ascending and a downward
				// one scans them descending, so cut vertices are always added from base toward
				// top.
				if(y<=y1){								
					for(int k = 0; k<numThreshold; k++){  
						if( (threshold[k] < y1) && (threshold[k] > y) ){
								cube[i][j].addVertex(x - l, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z);
								cube[i][j].addVertex(x - l, threshold[k], z);
								num[1] ++;
						}else if( ((threshold[k] == y) && (threshold[k] == paper.availableLength(0.0f))) || (threshold[k] < y) )
							num[2]++;
					}
				}else{
					for(int k = numThreshold-1; k>=0; k--){  
						if( (threshold[k] > y1) && (threshold[k] < y) ){
								cube[i][j].addVertex(x - l, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z);
								cube[i][j].addVertex(x - l, threshold[k], z);
								num[1] ++;
						}else if( ((threshold[k] == y) && (threshold[k] == paper.availableLength(0.0f))) || (threshold[k] > y) )
							num[2]++;
					}
				}			
				cube[i][j].addVertex(x - l, y1, z - zStp);
				cube[i][j].addVertex(x, y1, z - zStp);
				cube[i][j].addVertex(x, y1, z);
				cube[i][j].addVertex(x - l, y1, z);				
				float areaStp = 0.0f;
				float areaStart = 0.0f;

				// Threshold planes span the gap to the next category's axis X, or to the end of
				// the X length for the last category; on an evenly spaced axis they span one
				// unit[0].
				if (paper.getAxisX1().custommerConstant())
				{	
					areaStart = 0f; 
					areaStp = xStp;
					//width of the threshold area: up to the next category, or to the axis end for the last one
					if(j!=col-1){
						Object c = this.getChartDataSet()
								.getChartDataSetModel().getCategoryName(j+1);
						float tx1 = axisx.getX(c, unit[0]);									
						areaStp = tx1 - x;
					}else if(j==col-1){
						Object c = this.getChartDataSet()
								.getChartDataSetModel().getCategoryName(j);
						float tx1 = axisx.getX(c, unit[0]);									
						areaStp = paper.getLength()[0] - tx1;
					}
				}
				else
					areaStp = unit[0];
				
									
				// Planes are added in the same threshold order as the cuts above.
				if (y <= y1){
					for(int k = 0; k<numThreshold; k++){
						cube[i][j].addVertex(x1, threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStp , threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStp , threshold[k], z1 + unit[2] * 2);
						cube[i][j].addVertex(x1, threshold[k], z1 + unit[2] * 2 );	
					}
				}else{//y>y1
					for(int k = numThreshold-1; k>=0; k--){
						cube[i][j].addVertex(x1, threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStp , threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStp , threshold[k], z1 + unit[2] * 2);
						cube[i][j].addVertex(x1, threshold[k], z1 + unit[2] * 2 );
					}
				}				
				cube[i][j].setNumber(num);
				cube[i][j].setThresholdColor(thresholdColorS, transparent);
				if(isNullBar[i][j])
					cube[i][j].isNullValueBar(true);	
			}				
			// On an evenly spaced axis, the bar edge and the plane start both advance one unit per
			// category.
			if(!paper.getAxisX1().custommerConstant())
			{	
				xStart += unit[0];
				x1 += unit[0];
			}
		}
	}

	// painting prism
	@Override
	public void paint(Graphics2D g2) {		
		if(this.paper.platform.getShowValueConditions().getConditions()!=null && this.paper.platform.getShowValueConditions().getConditions().size()>0){
			conditionalFill = (ChartShowValueCondition) this.paper.platform.getShowValueConditions().getConditions().get(0);
		}			
		int[][] colOrder = new int[row][col];
		colOrder = orderCol();
		int j1, o, ord;
		// The category order is flipped by innerAscending; within a category, rank ord is flipped
		// by toUpAscending, and each pass over n draws the bar holding rank ord.
		for(int j = 0; j < col; j++) {
			//ascending,order forward,j=0->max;descending,order reverse,j=max->0.
			j1 = j;
			if (!innerAscending)
				j1 = col - j - 1;			
			for(o = 0; o < row; o++) {
				ord = o;				
				if(!toUpAscending)
					ord = row - o - 1; 
				
				// Each pass resets the selected flag of every bar in the category, so with status
				// 1 only the series chosen by the last search is highlighted.
				for (int n = 0; n < row; n++)
				{
					//add selected effect
					if(status == 1 && n == selectedSeriesIndex)
						cube[n][j1].setSelectedStatus(true);			
					else
						cube[n][j1].setSelectedStatus(false);
					
					if(colOrder[n][j1] == ord) {
						shownFace = compass.shownFace(cube[n][j1].tVertex, 0);
						if(negative[n][j1]){
							updateShownFace();
						}
						cube[n][j1].setPattern(pattern[n]);
						
						cube[n][j1].setConditionalFill(conditionalFill);						
						// Condition types 1 and 5 replace the series pattern with the matching
						// sub-condition's fill, or with the other color when the expression index
						// is -1; other types keep the series pattern.
						if(this.conditionalFill != null)
						{	
							int fillType = conditionalFill.getConditionType();
							
							switch(fillType){
								case 1:
								case 5:
									int eIndex = this.conditionalFill.getExpressionIndex(n, j1);
									ChartFillPattern fill;
									if(eIndex != -1)
										fill = this.conditionalFill.getSubCondition(eIndex).getFillColor();
									else
										fill = this.conditionalFill.getOtherColor();
									cube[n][j1].setPattern(fill);
									break;	
							}
						}
						
						if (toUpAscending)
						{
							// The first and last drawn bars get distinct position flags. draw1 is
							// used when the vertical order and the sign agree, otherwise draw2;
							// the boolean passed says whether the value is non-negative.
							if(ord == 0){
								cube[n][j1].setBVPosition(true, true,false);
							}else if(ord == row-1){
								cube[n][j1].setBVPosition(false, true, true);
							}else{
								cube[n][j1].setBVPosition(false, true, false);
							}								
							if(!(negative[n][j1]))
								cube[n][j1].draw1(g2, shownFace, contour,true,contourPen);								
							else
								 cube[n][j1].draw2(g2, shownFace, contour,false,contourPen);
						}
						else
						{	
							if(ord == 0){
								cube[n][j1].setBVPosition(false, true, true);
							}else if(ord == row-1){
								cube[n][j1].setBVPosition(true, true, false);
							}else{
								cube[n][j1].setBVPosition(false, true, false);
							}								
							if(!(negative[n][j1]))
								cube[n][j1].draw2(g2, shownFace, contour,true,contourPen);  
							else
								cube[n][j1].draw1(g2, shownFace, contour,false,contourPen);
						}
					}
				}
			}
		}
	}

	//swap the opposite face bits of shownFace for negative bars
	private void updateShownFace(){
		// Bits are swapped in pairs (0,1), (2,3), (4,5): shownFace 0b000100 becomes 0b001000.
		int[] faceValue = new int[6];
		int j = 0;
		for(int i=0;i<6;i++){
			faceValue[i] = (shownFace>>i)&1;
		}
		shownFace =0;
		for(int i = 5; i>=0;i--){
			if(i%2==0)
				j = i + 1;
			else
				j = i - 1;
			shownFace += faceValue[j];
			if(i != 0)	
				shownFace = shownFace<<1;
		}		
	}
	
	//matrix transformation of cube
	@Override
	void transform(ChartMatrix m) {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				cube[i][j].transform(m);
				cube[i][j].updateXUnit();
			}
		}
		// The order flags depend on the shown face, so they are refreshed after every transform.
		this.updateOrders();
	}

	@Override
	public void locate() {
	}

	//update positions of orders
	private void updateOrders(){
		updateInnerGrp();
		updateOuterGrp();
		updateToUpGrp();
	}
	
	//update positions of outer
	private void updateOuterGrp(){
		// Bit 5 of the paper's shown face sets outerAscending.
		if(((paper.getShownFace()>>5)&1) == 1)
			outerAscending = true;
		else
			outerAscending = false;
	}
	
	//update positions of inner
	private void updateInnerGrp(){
		// Bit 0 set makes categories go in descending index order when painting.
		if((paper.getShownFace()&1) == 1)
			innerAscending = false;
		else
			innerAscending = true;
	}
	
	//update positions of vertical direction
	private void updateToUpGrp(){
		// Bit 3 set makes toUpAscending true.
		if(((paper.getShownFace()>>3)&1) == 1)
			toUpAscending = true;
		else
			toUpAscending = false;
	}
	
	//order the group by location of cube[i][j]
	public int[][] orderCol(){
		// Bars whose vertex[7] lies above the reference y take ranks from row-1 downward, and the
		// rest take ranks from 0 upward. Within each group, a new bar swaps rank with each earlier
		// member whose vertex[0] y is at or below its own (at or above, for the lower group). For
		// example, two upper bars start at ranks 2 and 1, and they swap if the first bar's
		// vertex[0] y is not higher.
		int[][] colOrder = new int[row][col];
		int[] order1 = new int[row];
		int[] order2 = new int[row];
		for(int j=0 ; j<col; j++)
		{
			int number1 = 0, number2 = 0, order = 0;
			for(int i=0; i<row; i++)
			{
				// The reference is vertex[0] y of cube[0][0] for every category.
				if(cube[0][0].vertex[0][1]<cube[i][j].vertex[7][1])
				{
					// The guard keeps the counter at most row, so the index number1-1 stays inside
					// order1.
					if(number1 < row)
						number1++;
					colOrder[i][j] = row - number1;
					order1[number1-1] = i;
					
					for(int n=0; n<number1; n++)
					{
						if(cube[order1[n]][j].vertex[0][1] <= cube[i][j].vertex[0][1])
						{
							order = colOrder[order1[n]][j];
							colOrder[order1[n]][j] = colOrder[i][j];
							colOrder[i][j] = order;
						}
					}
				}
				else
				{
					if(number2 < row)
						number2++;
					colOrder[i][j] = number2 - 1;
					order2[number2-1] = i;
					for(int n=0; n<number2; n++)
					{
						if(cube[order2[n]][j].vertex[0][1] >= cube[i][j].vertex[0][1])
						{
							order = colOrder[order2[n]][j];
							colOrder[order2[n]][j] = colOrder[i][j];
							colOrder[i][j] = order;
						}
					}
				}
			}
		}
		return colOrder;
	}
	

	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}
	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		return null;
	}
	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		// The item shape comes from the cube's own toHtml outline.
		return cube[seriesIndex][categoryIndex].toHtml();
	}
	@Override
	public Shape[][] getItemShapes(int datesetIndex){
		// datesetIndex is not read; every series and category of this chart is returned.
		Shape[][] shapes = new Shape[row][col];
		for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
				shapes[i][j]=getShapeByItem(i,j);
			}
		}
		return shapes;
	}

	@Override
	public String[] search(int x, int y) { 
		//initialize
		drilldown = null;
		int[] mm = new int[2];			
		int[][] colOrder = new int[row][col];
		colOrder = orderCol();
		int j1, o, ord;
		String[] label = null;
		int[] showIndex = new int[2];
		showIndex[0] = 0;
		showIndex[1] = col - 1;
		// Categories outside the paper's filter range are skipped; without a filter, the range is
		// all categories.
		if (paper.getFilterConstant() != null)
		{
			 showIndex = paper.getFilterConstant();
		}
		// Both the category order and the rank order run opposite to paint, so the first bar hit
		// is the one painted last.
		for(int j = 0; j < col; j++) {
			j1 = j;
			if(innerAscending)
				j1 = col - j - 1;
			if (j1 < showIndex[0] || j1 > showIndex[1])
			{				
				continue;
			}
			for(o = 0; o < row; o++) {				
				ord = o;	
				if(toUpAscending)
					ord = row - o - 1;
				if(cube[ord][j1] == null)	continue;
				for (int n = 0; n < row; n++) {
					if (colOrder[n][j1] == ord) { 
							// Unlike paint, the shown face here comes from the paper rather than
							// the compass.
							shownFace = paper.getShownFace();
							if(negative[n][j1]){
								updateShownFace();
							}
							if (cube[n][j1].inBar(n,j1,x,y)) { 
								if (paper.getProperties().isShowCategoryAndSeries()) 
								{
									label = new String[3];
									ChartHintLabel hintLabel = new ChartHintLabel(this, dataset,
											paper, 3);
									label = hintLabel
											.hintLabelShowCategoryAndSeries(n, j1);								
								} 
								else 
								{
									label = new String[1];
									label[0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(n, j1));
								}
								// A hit records the series for highlighting and stores [series,
								// category] as drilldown information before returning the label.
								selectedSeriesIndex = n; 
								
								//set drilldown information
								drilldown = new int[2];
								drilldown[0] = n;
								drilldown[1] = j1;
								
								return label;
							}
					}
				}
			}
		}
		// With no hit, the highlight is cleared and drilldown stays null.
		selectedSeriesIndex = -1;
		return null;
	}

	public boolean contains(int mouseX, int mouseY) {
		return false;
	}
	@Override
	public int searchSeries(int x, int y) {
		return 0;
	}
	
	/**
	 * True only when init found the chart's primitive type to be 1.
	 */
	public boolean isBench(){
		return this.isBench;
	}	
}
