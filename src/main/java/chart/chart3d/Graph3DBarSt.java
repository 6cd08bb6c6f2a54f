package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 3D stacked bar chart.
 */
public class Graph3DBarSt extends Chart3DObject{
	float[][] origin;//Initial coordinates before transform
	ChartDataSet table;
	Chart3DPaper paper;//axis
	protected int[] grpIdx;
	/**
	 * Index of every bar in a bar series.
	 */
	protected int[][] barIdx;
	protected boolean contour;
	private ChartPenStyle contourPen;
	private ChartCompass compass;//compass
	ChartCube[][] cube;
	boolean[][] negative;
	int shownFace;//the surface can be seen
	protected ChartMatrix tempM = new ChartMatrix();
	private boolean outerAscending;//outer rows sequence ascending
	private boolean innerAscending;//inner rows sequence ascending
	private boolean toUpAscending;//to user rows sequence ascending
	int[] type;//style of CHART3D
	protected ChartMatrix matrix;
	protected int col;//column counter
	protected int row;//row counter
	protected int numofTicks;
	protected ChartFillPattern[] pattern;
	float[] unit;
	float[][] barValues;
	int numThreshold=2;
	float[] thresholdV;
	Color[] thresholdColorS;
	float transparent=0.6f;
	boolean[][] isNullBar;
	private boolean isBench;
	private ChartShowValueCondition conditionalFill=null;
	
	/**
	 * Instantiates a new <code>Graph3DBarSt</code> object.
	 * 
	 * @param table		the data set for the chart
	 * @param paper		the Chart3DPaper object
	 */
	Graph3DBarSt(ChartDataSet table,Chart3DPaper paper) {
		super(table,paper);
		this.table=table;
		type = paper.getIntType();
		this.paper = paper;
		col = table.getCategorySize();
		row = table.getSeriesSize();
		pattern=paper.getChartPlatform().getFillPatternByArarry(0);
		transparent=paper.getProperties().getGraphProperties().getThresholdFillTransparency();
	}

	
	/**
	 * Init 3D info.
	 */
	public void init() {
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		isBench = (primType == 1);
		setCompass(paper.getCompass());
		contour = paper.getProperties().getGraphProperties().isContour();
		contourPen = properties.getGraphProperties().getContourPen();
		cube = new ChartCube[row][col];
		unit = paper.getUnit();
		unit[2]=paper.getLength()[2]/2;
		float xStp = unit[0]*paper.getProperties().getGraphProperties().getBarWidth();
		// The bar occupies x - xStp to x, so it is centred in its category slot; with unit 40 and
		// bar width 0.5, xStp is 20, xStart is 30 and the bar spans 10 to 30.
		float xStart = unit[0]/2 + xStp/2;
		float zStp = unit[2];
		float z1=0, x1=0;
			float[][] barValues = new float[row][col];
			negative = new boolean[row][col];
			isNullBar=new boolean[row][col];
			float[] absSumOfCol = new float[col];
			//absolute value sums used for percent bars
			if (dataset.getChartDataSetModel().isOneGroupForBar()) { 
				for (int j =0; j < col; j++) {
					for (int i = 0; i < col; i++) {
						absSumOfCol[j]+=((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i);
					}
				}
			} else {
				for (int j =0; j < col; j++) {
					absSumOfCol[j] = (float)(((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j));
				}
			}
			for(int i = 0; i < row; i++) {
				for(int j = 0; j < col; j++) {
					Number tempValue=((Chart1DDataSet)dataset).getValue(i,j);
					// A null value becomes a zero-height bar and is never marked negative.
					if(tempValue==null){
						barValues[i][j]=0;
					} else {
						if(!((ChartNumericAxisProperties)paper.axisY.getProperties()).getIsShowPercent()) {	
							barValues[i][j] = tempValue.floatValue();
						} else {
							// Percent mode divides by the column's absolute sum; a zero sum gives
							// Infinity or NaN under float division, not an exception.
							barValues[i][j] = tempValue.floatValue() / absSumOfCol[j];
						}
						if (barValues[i][j] < 0) {
							negative[i][j] = true;
						}
					}
				}
			}//ends for i...for j...
			// Replaces the array allocated above with the data set's null flags, which drive
			// isNullValueBar below.
			isNullBar=((Chart1DDataSet)dataset).isNullValue();
			if(paper.getProperties().getGraphProperties().isShowThresholdLine()&&paper.getProperties().getGraphProperties().isShowThresholdLine2()){
				numThreshold=2;
				thresholdV=new float[numThreshold];
				thresholdColorS=new Color[numThreshold];
				thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
				thresholdV[1]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
				thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor();
				thresholdColorS[1]=paper.getProperties().getGraphProperties().getThresholdLineColor2();
			}
			else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
				numThreshold=1;
				thresholdV=new float[numThreshold];
				thresholdColorS=new Color[numThreshold];
				thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
				thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor();
			}
			else if(paper.getProperties().getGraphProperties().isShowThresholdLine2()){
				numThreshold=1;
				thresholdV=new float[numThreshold];
				thresholdColorS=new Color[numThreshold];
				thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
				thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor2();
			}
			else{
				numThreshold=0;
				thresholdV=new float[numThreshold];
				thresholdColorS=new Color[numThreshold];
			}
			// Sorts thresholds ascending and swaps the colours in step, so each colour stays
			// paired with its value.
			for(int i=0;i<numThreshold;i++){
				float temp=0;
				for(int j=i;j<numThreshold;j++){				
					if(thresholdV[i]>thresholdV[j]){
						temp=thresholdV[j];
						thresholdV[j]=thresholdV[i];
						thresholdV[i]=temp;
						
						Color tempC=thresholdColorS[j];
						thresholdColorS[j]=thresholdColorS[i];
						thresholdColorS[i]=tempC;
					}
						
				}
			}
			float[] threshold=new float[numThreshold];
			for(int i=0;i<numThreshold;i++){
				threshold[i]=paper.availableLength(thresholdV[i]*unit[1]);
				// A mapped threshold below 2, other than exactly 0, is raised by 5; for example
				// 1.5 becomes 6.5.
				if(threshold[i]<2&&threshold[i]!=0)
					threshold[i]=threshold[i]+5;
			}
			//init the cube
			float v = 0;//the total value of stack component
			// Each bar spans z - zStp to z, centred in depth; with length 100, zStp is 50, z is 75
			// and the bar runs from 25 to 75.
			float z = paper.getLength()[2]/2 + zStp/2;//current cube's location along z axis!!!
			ChartCategoryAxis axisx=(ChartCategoryAxis)paper.getAxisX1();
			float percentBarWidth = properties.getGraphProperties().getBarWidth() ;
			float oldW=axisx.getMinUnit(unit[0]);
			float w = oldW * percentBarWidth;			
			for (int j = 0; j < col; j++) {
				float top1 = 0;//this stack component's top at positive y
				float top2 = 0;//this stack component's bottom at negative y
				float yLow=0;
				float yHigh=0;
				float x=xStart;
				float y=0;
				// On a custom-positioned axis the bar sits at the category's own x with width w,
				// instead of advancing by unit[0] per category.
				if(paper.getAxisX1().custommerConstant()){
					Object c=getChartDataSet().getChartDataSetModel().getCategoryName(j);
					float tx=axisx.getX(c,unit[0]);
					x=tx;
					xStp=w;
					x1=x;
				}
				for (int i = 0; i < row; i++) {
					cube[i][j] = new ChartCube();
					float tmp = barValues[i][j];// don't use Math.abs() to deal with positive and negative values!!!
					v = tmp*unit[1];
					if (v < 0){
						y=paper.availableLength(top2);
					}
					else{
						y=paper.availableLength(top1);
					}
					// num holds the threshold count, the thresholds strictly inside this bar, and
					// the thresholds at or beyond its base.
					int[] num=new int[3];
					num[0]=numThreshold;
					num[1]=0;
					num[2]=0;
					// Vertex layout: four base vertices at y, four per inner threshold crossing,
					// four top vertices at y1, then four per threshold for the threshold plane.
					cube[i][j].addVertex(x - xStp, y, z - zStp);
					cube[i][j].addVertex(x, y, z - zStp);
					cube[i][j].addVertex(x, y, z);
					cube[i][j].addVertex(x - xStp, y, z);	
					float y1=0;
					if (v >= 0){
						yHigh=paper.availableLength(v);
						y1=yHigh;
						top1 = v;
					}
					else {
						yLow=paper.availableLength(v);
						y1=yLow;
						top2 = v;
					}
					// Crossings are added in the direction the bar grows, so the slices run from
					// base to top for positive and negative bars alike.
					if(y<=y1){
						for(int k=0;k<numThreshold;k++){
							if(threshold[k]<y1&&threshold[k]>y){
								cube[i][j].addVertex(x - xStp, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z);
								cube[i][j].addVertex(x - xStp, threshold[k], z);
								num[1]++;
							}
							else if(threshold[k]<=y){
								num[2]++;
							}
						}
					}
					else{
						for(int k=numThreshold-1;k>=0;k--){
							if(threshold[k]>y1&&threshold[k]<y){
								cube[i][j].addVertex(x - xStp, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z - zStp);
								cube[i][j].addVertex(x, threshold[k], z);
								cube[i][j].addVertex(x - xStp, threshold[k], z);
								num[1]++;
							}
							else if(threshold[k]>=y){
								num[2]++;
							}
						}
					}
					cube[i][j].addVertex(x - xStp, y1, z - zStp);
					cube[i][j].addVertex(x, y1, z - zStp);
					cube[i][j].addVertex(x, y1, z);
					cube[i][j].addVertex(x - xStp, y1, z);
					float areaStp=0;
					float areaStart=0;
					if(paper.getAxisX1().custommerConstant()){
						areaStart=0;
						areaStp=xStp;
						// The threshold plane spans to the next category's x; for categories at 10
						// and 40 the first span is 30. The last category spans to the axis end.
						if(j!=(col-1)){
							Object c=getChartDataSet().getChartDataSetModel().getCategoryName(j+1);
							float tx1=axisx.getX(c,unit[0]);
							areaStp=tx1-x;
						}
						else if(j==(col-1)){
							Object c=getChartDataSet().getChartDataSetModel().getCategoryName(j);
							float tx1=axisx.getX(c,unit[0]);
							areaStp=paper.getLength()[0]-tx1;
						}
					}
					else{
						areaStp=unit[0];
					}
					if(y<=y1){
						for(int k=0;k<numThreshold;k++){
							// The plane covers the full depth, from z1 to twice unit[2].
							cube[i][j].addVertex(x1, threshold[k], z1);					
							cube[i][j].addVertex(x1+areaStp, threshold[k], z1);
							cube[i][j].addVertex(x1+areaStp, threshold[k], z1+unit[2]*2);
							cube[i][j].addVertex(x1, threshold[k], z1+unit[2]*2);
						}
					}
					else{
						for(int k=numThreshold-1;k>=0;k--){
							cube[i][j].addVertex(x1, threshold[k], z1);					
							cube[i][j].addVertex(x1+areaStp, threshold[k], z1);
							cube[i][j].addVertex(x1+areaStp, threshold[k], z1+unit[2]*2);
							cube[i][j].addVertex(x1, threshold[k], z1+unit[2]*2);
						}
					}
					cube[i][j].setNumber(num);
					cube[i][j].setThresholdColor(thresholdColorS,transparent);
					if(isNullBar[i][j])
						cube[i][j].isNullValueBar(true);

				}//end y
				// Only the evenly spaced axis advances x here; the custom axis recomputes x per
				// category.
				if(!paper.getAxisX1().custommerConstant()){
					xStart += unit[0];
					x1 += unit[0];
				}
			}//end x
		
	}
	
	/**
	 * Draw the dataset of stacked bar 
	 * 
	 */
	public void paint(Graphics2D g2) {
		// Only the first show-value condition is applied.
		if (paper.platform.getShowValueConditions().getConditions() != null
		&& paper.platform.getShowValueConditions().getConditions().size() > 0) {
			conditionalFill=(ChartShowValueCondition)paper.platform
								.getShowValueConditions()
								.getConditions().get(0);
		}
		
		int[][] colOrder = new int[row][col];
		colOrder=orderCol();
		int[] showIndex=new int[2];
		showIndex[0]=0;
		showIndex[1]=col-1;
		if(paper.getFilterConstant()!=null){
			showIndex=paper.getFilterConstant();
		}		
		for (int j = 0; j < col; j++) {
			int j1 = j;
			// Columns are visited back to front for the current view, so nearer bars are painted
			// over farther ones.
			if (!innerAscending) {
				j1 = col - j - 1;
			}
			// Columns outside the filter range are skipped; with no filter, every column is shown.
			if((j1<showIndex[0])||(j1>showIndex[1]))
				continue;
			for (int o = 0; o < row; o++) {
					int ord = o;
					if (!toUpAscending) {
						ord = row - o - 1;
					}
					for (int n = 0; n < row; n++) {
					if (status == 1 && n == selectedSeriesIndex) {
						cube[n][j1].setSelectedStatus(true);
					} else {
						cube[n][j1].setSelectedStatus(false);
					}
					// Cubes are drawn in the stack order from orderCol, so the stack paints in the
					// correct depth sequence.
					if (colOrder[n][j1] == ord) {
						shownFace = compass.shownFace(cube[n][j1].tVertex, 0);
						
						//update the shownFace for MINUS
						//after compass and showValue finished painting!!!
						if (negative[n][j1]) {
							// Must run after shownFace is taken from the compass, because it
							// rewrites that value for the negative cube.
							updateShownFace();
						}
						cube[n][j1].setPattern(pattern[n]);
						cube[n][j1].setConditionalFill(conditionalFill);
						if(conditionalFill!=null) {
							int fillType=conditionalFill.getConditionType();
							switch(fillType) {
								// Condition types 1 and 5 override the series pattern; an item
								// with no matching expression (index -1) gets the other colour.
								case 1:
								case 5:
									int eIndex=conditionalFill.getExpressionIndex(n,j1);
									ChartFillPattern fill;
									if(eIndex!=-1){
										fill=conditionalFill.getSubCondition(eIndex).getFillColor();
									}
									else{
										fill=conditionalFill.getOtherColor();
									}
									cube[n][j1].setPattern(fill);
									break;
							}
						}

						// The first and last cubes in drawing order get different edge flags from
						// the middle ones; the flag pattern flips with the drawing direction.
						if (toUpAscending) {//draw from central gridline to user
							if (ord == 0) {
								cube[n][j1].setBVPosition(true, true, false);
							} else if (ord == row - 1) {
								cube[n][j1].setBVPosition(false, true, true);
							} else {
								cube[n][j1].setBVPosition(false, true, false);
							}
							// Negative cubes use the opposite draw routine, because they are built
							// downward from the zero line.
							if (!negative[n][j1]) {
								cube[n][j1].draw1(g2, shownFace, contour,true,contourPen);
							} else {
								cube[n][j1].draw2(g2, shownFace, contour,false,contourPen);
							}
						} else {//draw from user to central gridline
							if (ord == 0) {
								cube[n][j1].setBVPosition(false, true, true);
							} else if (ord == row - 1) {
								cube[n][j1].setBVPosition(true, true, false);
							} else {
								cube[n][j1].setBVPosition(false, true, false);
							}
							if (!negative[n][j1]) {
								cube[n][j1].draw2(g2, shownFace, contour,true,contourPen);
							} else {
								cube[n][j1].draw1(g2, shownFace, contour,false,contourPen);
							}
						}
					}
				}//end n
			}//ends for o...
		}//ends for j...
	}

	public void locate(){
	}

	
	private void updateShownFace() {//update the shownFace for MINUS
	//because we set the cube to be a zero-line cube in init
	//so we must draw the negative cube from top to bottom
	//shownFace must be updated to draw
		
		int[] faceValue = new int[6];//Face value: 0 or 1
		// Swaps each pair of face bits (0 with 1, 2 with 3, 4 with 5); shownFace 1 becomes 2.
		int j = 0;
		for (int i = 0; i < 6; i++) {
			faceValue[i] = (shownFace >> i) & 1;
		}
		shownFace = 0;
		for (int i = 5; i >= 0; i--) {
			if (i % 2 == 0) {// positive
				j = i + 1;
			} else {//negative
				j = i - 1;
			}
			shownFace += faceValue[j];
			if (i != 0) {
				shownFace = shownFace << 1;
			}
		}
	}
	
	/**
	 * Orders depend on the view, so they must be refreshed after every transform, before paint or
	 * search.
	 */
	void transform(ChartMatrix m) {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
					cube[i][j].transform(m);
					cube[i][j].updateXUnit();

			}
		}
		updateOrders();
	}

	private void updateOrders() {
		updateInnerGrp();
		updateOuterGrp();
		updateToUpGrp();
	}
	
	private void updateOuterGrp() {//Series Axis order viewing from the current angle
		//0:normal(positive direction); 1:reverse
		if (((paper.getShownFace() >> 5) & 1) == 1) {
			outerAscending = true;
		} else {
			outerAscending = false;
		}
	}

	private void updateInnerGrp() {//section order viewing from the current angle
		if (((paper.getShownFace()) & 1) == 1) {
			innerAscending = false;
		} else {
			innerAscending = true;
		}
	}

	private void updateToUpGrp() {//Stack order viewing from the current angle
		if (((paper.getShownFace() >> 3) & 1) == 1) {
			toUpAscending = true;
		} else {
			toUpAscending = false;
		}
	}
	
	/**
	 * Create a array for sequence of stacked column components with negative values.
	 * the components will be drawn from the intermediate section to the nearest section.
	 * 
	 * @return int[][]		the drawing order of each stacked component
	 */
	public int[][] orderCol(){
		int[][] colOrder = new int[row][col];
		int[] order1=new int[row];
		int[] order2=new int[row];
		for (int j =0; j < col; j++) {
			int number1=0;	
			int number2=0;
			int order=0;
			for (int i=0;i<row;i++){
				// Each cube's vertex 7, the fourth vertex of its second slice, is compared with
				// the base y of cube[0][0] to split the column into two groups that are ordered
				// separately.
				if(cube[0][0].vertex[0][1]<=cube[i][j].vertex[7][1]){//belongs to order1
					if(number1<row)
						number1++;
					// order1 cubes take ranks counted down from row - 1, and order2 cubes ranks
					// counted up from 0, swapping as they go so ranks follow the base y.
					colOrder[i][j]=(row-number1);
					order1[number1-1]=i;//store the sections, whose series index is i, in order1
					for(int n=0;n<number1;n++){
						if(cube[order1[n]][j].vertex[0][1]<=cube[i][j].vertex[0][1]){
							order=colOrder[order1[n]][j];
							colOrder[order1[n]][j]=colOrder[i][j];
							colOrder[i][j]=order;
						}
					}
				}
				else{//belongs to order2
					if(number2<row)
						number2++;
					colOrder[i][j]=(number2-1);
					order2[number2-1]=i;
					for(int n=0;n<number2;n++){
						if(cube[order2[n]][j].vertex[0][1]>=cube[i][j].vertex[0][1]){
							order=colOrder[order2[n]][j];
							colOrder[order2[n]][j]=colOrder[i][j];
							colOrder[i][j]=order;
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

	public boolean contains(int mouseX, int mouseY) {
		return false;
	}
	/**
	 * Get the chart item by the serial index.
	 * 
	 * @param seriesIndex		the select serial index
	 * @return Shape			the returned select shape
	 */
	public Shape getShapeBySeries(int seriesIndex) {
		return null;
	}


	/**
	 * Get the chart item by the index. 
	 * 
	 * @param seriesIndex		the series index of the item
	 * @param categoryIndex		the category index of the item
	 * @return Shape		the returned select shape 
	 */
	public Shape getShapeByItem(int seriesIndex,
			int categoryIndex) {
		// Indices are series first, then category; an index out of range throws.
		return cube[seriesIndex][categoryIndex].toHtml();
	}
	
	public Shape[][] getItemShapes(int datesetIndex){
		Shape[][] shapes=new Shape[row][col];
		for(int j=0;j<row;j++){
			for(int k=0;k<col;k++){
				shapes[j][k]=getShapeByItem(j,k);
			}
		}
		return shapes;
	}
	
	
	public String[] search(int x,int y){
		drilldown=null;
		int[][] colOrder = new int[row][col];
		colOrder=orderCol();
		String[] label=null;
		// Cubes are visited in the reverse of paint order, so the first hit is the cube painted
		// last, on top.
		for (int j =0; j < col; j++) {
			int j1 = j;
			if (innerAscending) {
				j1 = col - j - 1;
			}
			for(int o = 0; o < row; o++) {
				int ord = o;
				if (toUpAscending) {
					ord = row - o - 1;
				}
				for (int n=0;n<row;n++){
					if (colOrder[n][j1] == ord) {
						// The visible face is reloaded for each cube, because updateShownFace
						// rewrites it for negative cubes.
						shownFace=paper.getShownFace();//update the shownFace for after compass painting
						if (negative[n][j1]) {
							updateShownFace();
						}			
						if(cube[n][j1].inBar(n, j1,x,y)){
							if (paper.getProperties().isShowCategoryAndSeries()) {
								label=new String[3];
								ChartHintLabel charthintlabel=new ChartHintLabel(this,dataset,paper,3);
								label=charthintlabel.hintLabelShowCategoryAndSeries(n,j1);
							} else {
								label=new String[1];
								label[0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getOriginValue(n,j1));
							}
							// A hit records the series for selection and the series and category
							// for drilldown; a miss resets the selection to -1 and returns null.
							selectedSeriesIndex=n;
							drilldown=new int[2];
							drilldown[0]=n;
							drilldown[1]=j1;
							return label;
						}
					}
				}
			}
		}
		selectedSeriesIndex=-1;
		return null;
	}
	
	/**
	 * Get the nearest series by x value and y value of mouse position.
	 * 
	 * @param x			the x value of mouse position
	 * @param y			the y value of mouse position
	 * @return int		the returned nearest series index
	 */
	public int searchSeries(int x, int y) {
		return 0;
	}
	
	public boolean isBench() {
		return isBench;
	}

}
