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

public class Graph3DBarA extends Chart3DObject{
		
	/*the left-bottom point of the first bar*/
	float[][] origin;
	/*the 2D dataset which storage the value*/
	ChartDataSet table;
	/** thr reference to the ChartPaper3D*/
	Chart3DPaper paper;

	/**
	 * grpIdx[i]=i:category axis corresponds to value axis for group i 
	 */
	protected int[] grpIdx;
	/** grpIdx[j]=j, which category in group i*/
	protected int[][] barIdx;
	/** mark if drawing cube's border*/
	protected boolean contour;
	/**cube's contour color*/
	private ChartPenStyle contourPen;
	/**compass is used to judge which face of a cube is hidden*/
	private ChartCompass compass;
	/**the 2D cube array*/
	ChartCube[][] cube;
	/**marks bars with a negative value, which are drawn with flipped faces*/
	boolean[][] negative;
	/**shown face*/
	int shownFace;
	protected ChartMatrix tempM = new ChartMatrix();
	/**ordering along the outer axis*/
	private boolean outerAscending;
	/**ordering along the inner axis*/
	private boolean innerAscending;
	/**ordering along the vertical axis*/
	private boolean toUpAscending;
	/** store the info of 3d type*/
	int[] type;
	
	protected ChartMatrix matrix;
	
	/** the number of bar in a group*/
	protected int col;
	/** the number of group */
	protected int row;
	/** the ticks number of the axis*/
	protected int numofTicks;
	/**store the hatching pattern*/
	protected ChartFillPattern[] pattern;
	
	/** the unit value from pager*/
	float[] unit;
	/** the bar's value data*/
	float[][] barValues;
	int numThreshold = 2;
	/**Threshold value*/
	float[] thresholdV;
	/**Threshold Line's color*/
	Color[] thresholdColorS;
	/**Threshold bar's transparent*/
	float transparent = 0.6f;
	/**Store if is bench graph*/
	private boolean isBench;
	/**If you select more than one fill conditions, you will only use the first one*/
	private ChartShowValueCondition conditionalFill = null;
		
	/**
	 * construct a Graph3DBarA with a 2D dataset and a ChartPaper3D
	 */
	Graph3DBarA(ChartDataSet table,Chart3DPaper paper) {
		super(table,paper);
		this.table=table;
		type = paper.getIntType();
		this.paper=paper;
		//basic dependent factors
		col=table.getCategorySize();
		row=table.getSeriesSize();

		//1. the Fill pattern
		pattern=paper.getChartPlatform().getFillPatternByArarry(0);
		transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
	}

	/**
	 * to album all of the elements of the table
	 */
	public void init(){
		//determine whether this is a bench graph
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		// Primary chart type 1 marks a bench graph.
		isBench = primType == 1;
						
		//2. set the partner
		setCompass(paper.getCompass());
         
		//3. the cube's contour color
		contour= paper.getProperties().getGraphProperties().isContour();
		contourPen= properties.getGraphProperties().getContourPen();

		//4.initialize a 2D cube array to storage the element of the table
		cube=new ChartCube[row][col];
		barValues=new float[row][col];
		negative=new boolean[row][col];

		//5.get unit buf 
		 unit=paper.getUnit();
		 
		//6.initialize bar width
		float xStp=unit[0]*paper.getProperties().getGraphProperties().getBarWidth();
		
		//7.set the origin
		float xStart = unit[0]/2+xStp/2;
		float x=0.0f;
		float y=0.0f;
		float z=0.0f;
		float x1=0.0f;
		float z1 = 0.0f;
		float originY = 0.0f;
		float v = 0.0f;
		originY = paper.getOriginY();
		
		float zStp=unit[2]*paper.getProperties().getGraphProperties().getBarWidth();
		// Depth is centred the same way within each series slot. z and z1 advance by unit[2] per
		// series.
		z=(unit[2] + zStp)/2;
		z1 = 0.0f;
		
		float[] absSumOfCol = new float[col];
		// In one-group mode, every entry holds the total of all category sums. Otherwise each
		// entry holds the sum for its own category only.
		if(dataset.getChartDataSetModel().isOneGroupForBar()){
			for(int j=0;j<col;j++){
				for(int i=0;i<col;i++)
					absSumOfCol[j] += ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i);
			}
		}else{
			for(int j=0;j<col;j++){
				absSumOfCol[j] =  (float) ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j);
			}
		}
		//8.copy the data from table to barValues
		for(int i=0;i<row;i++){
            for(int j=0;j<col;j++){
            	Number tempValue = ((Chart1DDataSet)dataset).getValue(i,j);
            	// A null value is stored as a zero-height, non-negative bar and is later flagged
            	// with isNullValueBar.
            	if(tempValue == null){
            		this.barValues[i][j] = 0f;
            	   	negative[i][j]=false;
            	}else{
	            	if(!((ChartNumericAxisProperties) paper.axisY.getProperties()).getIsShowPercent())
	            	{
	            		barValues[i][j]=tempValue.floatValue();	            		 	
	            	}else{
	            		// Percent mode divides by the absolute sum. A category whose sum is 0
	            		// gives 0.
	            		barValues[i][j]= absSumOfCol[j] == 0 ? 0f : tempValue.floatValue()/absSumOfCol[j];
	            	}
	            	
	            	if(this.barValues[i][j] < 0)
	        	   	{
	        	   		negative[i][j] = true;
	        	   	}else{
	        	   		negative[i][j] = false;
	        	   	}
            	}
            }
    	}
		
		if(!paper.getProperties().getGraphProperties().isShowThresholdLine() 
				&& !paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			this.numThreshold = 0;
			this.thresholdV = new float[this.numThreshold];
			this.thresholdColorS = new Color[this.numThreshold];
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine() 
				&& paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			this.numThreshold = 2;
			this.thresholdV = new float[this.numThreshold];
      	    this.thresholdColorS = new Color[this.numThreshold];
      		
			this.thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
			this.thresholdV[1] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
			this.thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
			this.thresholdColorS[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
			this.numThreshold = 1;
			this.thresholdV = new float[this.numThreshold];
      	    this.thresholdColorS = new Color[this.numThreshold];
      		
			this.thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
			this.thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
		}else{
			this.numThreshold = 1;
			this.thresholdV = new float[this.numThreshold];
      	    this.thresholdColorS = new Color[this.numThreshold];
      		
			this.thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
			this.thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}
		
		// Sorts thresholds ascending and moves each colour with its value. Example: values {5, 2}
		// with colours {A, B} become {2, 5} with {B, A}. The vertex loops below rely on this
		// order.
		for(int i = 0 ;i < numThreshold;i++){
			float temp = 0;
			for(int j = i ;j < numThreshold ;j++)
				if(thresholdV[i] > thresholdV[j]){
					temp = thresholdV[j];
					thresholdV[j] = thresholdV[i];
					thresholdV[i] = temp;
					Color tempC = thresholdColorS[j];
					thresholdColorS[j] = thresholdColorS[i];
					thresholdColorS[i] = tempC;
				}
		}
		
		float[] threshold = new float[numThreshold];
		for(int i = 0 ;i < numThreshold ;i++){
			threshold[i] = paper.availableLength(thresholdV[i]*unit[1]);
			// A nonzero screen length under 2 is raised by 3, so 1.5 becomes 4.5; a length of
			// exactly 0 is left as it is.
			if(threshold[i] < 2 && threshold[i] != 0)threshold[i] = threshold[i] + 3;
		}
		float percentBarWidth = properties.getGraphProperties().getBarWidth();	
		ChartCategoryAxis axisx  =  (ChartCategoryAxis)paper.getAxisX1();				
		float oldW = axisx.getMinUnit(unit[0]);	
		float w = oldW*percentBarWidth;	
		//7. loop to storage each element of barValue into a proper surface of proper cube
		for(int i=0;i<row;i++){
			
			// Without a custom axis, x restarts at xStart for each series and moves by unit[0] per
			// category. With a custom axis, x and the width come from the axis position of each
			// category.
			if(!paper.getAxisX1().custommerConstant()){
				x = xStart;
				x1 = 0;		
							
			}
			
			for(int j=0;j<col;j++){				
				if(paper.getAxisX1().custommerConstant()){
					Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j);								
					float tx = axisx.getX(c,unit[0]);	
					x=tx;
					xStp = w;
					x1 = x;
				}
				cube[i][j]=new ChartCube();
				cube[i][j].number1=numThreshold;
				cube[i][j].setPattern(pattern[i]);	
				
				v = paper.availableLength(barValues[i][j]*unit[1]);
				y=paper.availableOriginY(originY);	
				
				int[] num = new int[3];
				num[0] = numThreshold;
				num[1] = 0;
				num[2] = 0;
				
				// Vertex layout of each cube: 4 base corners, then 4 for each threshold plane that
				// lies strictly inside the bar, then 4 top corners, then 4 for each threshold
				// band. setNumber(num) tells the cube how to split this list.
				cube[i][j].addVertex(x-xStp,y,z-zStp);
				cube[i][j].addVertex(x,y,z-zStp);	
				cube[i][j].addVertex(x,y,z);	
				cube[i][j].addVertex(x-xStp,y,z);
						
				// An upward bar walks the thresholds from low to high and a downward bar from high
				// to low, so inner planes always run from base to top. num[1] counts planes inside
				// the bar, and num[2] counts thresholds at or beyond the base on the side away
				// from the bar.
				if(y <= v){
					for(int k = 0; k < numThreshold; k++){
						if(threshold[k] < v && threshold[k] > y){
							cube[i][j].addVertex(x-xStp,threshold[k],z-zStp);
							cube[i][j].addVertex(x,threshold[k],z-zStp);	
							cube[i][j].addVertex(x,threshold[k],z);	
							cube[i][j].addVertex(x-xStp,threshold[k],z);
							num[1]++;
						}
						else if(threshold[k] <= y){
							num[2]++;
						}
					}
				}else{
					for(int k = numThreshold - 1; k >= 0 ; k--){
						if(threshold[k] > v && threshold[k] < y){
							cube[i][j].addVertex(x-xStp,threshold[k],z-zStp);
							cube[i][j].addVertex(x,threshold[k],z-zStp);	
							cube[i][j].addVertex(x,threshold[k],z);	
							cube[i][j].addVertex(x-xStp,threshold[k],z);
							num[1]++;
						}
						else if(threshold[k] >= y){
							num[2]++;
						}
					}
				}
				
				cube[i][j].addVertex(x-xStp,v,z-zStp);
				cube[i][j].addVertex(x,v,z-zStp);	
				cube[i][j].addVertex(x,v,z);	
				cube[i][j].addVertex(x-xStp,v,z);
				
				float areaStp = 0;
				float areaStart = 0;
					
				// On a custom axis a band reaches the next category's x position. The last band
				// reaches the paper's full length.
				if(paper.getAxisX1().custommerConstant()){	
					areaStart = 0;
					areaStp = xStp;
					if(j!= col-1){
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+1);	
						float tx1 = axisx.getX(c,unit[0]);
						areaStp = tx1 - x;																 			
					}			
					else if(j ==  col - 1){																						
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j);	
						float tx1 = axisx.getX(c,unit[0]);
						areaStp = paper.getLength()[0]- tx1;
					}
				}else 
					areaStp = unit[0];
				
				// Threshold bands cover the whole category slot (areaStp wide, unit[2] deep), not
				// just the bar. One band is added for every threshold, whether or not it cuts the
				// bar.
				if(y <= v){
					for(int k = 0; k < numThreshold; k++){
						cube[i][j].addVertex(x1,threshold[k],z1);
						cube[i][j].addVertex(x1+areaStp,threshold[k],z1);
						cube[i][j].addVertex(x1+areaStp,threshold[k],z1 + unit[2]);	
						cube[i][j].addVertex(x1,threshold[k],z1 + unit[2]);
					}
				}else{
					for(int k = numThreshold - 1; k >= 0 ; k--){
						cube[i][j].addVertex(x1,threshold[k],z1);
						cube[i][j].addVertex(x1+areaStp,threshold[k],z1);
						cube[i][j].addVertex(x1+areaStp,threshold[k],z1 + unit[2]);	
						cube[i][j].addVertex(x1,threshold[k],z1 + unit[2]);
					}
				}
				
				cube[i][j].setNumber(num);
				cube[i][j].setThresholdColor(thresholdColorS,transparent);
				if(((Chart1DDataSet)dataset).getValue(i,j) == null)
					cube[i][j].isNullValueBar(true);
				if(!paper.getAxisX1().custommerConstant()){
					x+=unit[0];
					x1 += unit[0];
				}

			}
			z+=unit[2];
			z1 += unit[2];

		}
		
	}

	public void locate(){
		 
	 
	}
	/**
	 * to paint whole of the chart image  
	 */
	 public void paint(Graphics2D g2){
		 
		 
		 if(paper.platform.getShowValueConditions().getConditions() != null
					&& (paper.platform.getShowValueConditions().getConditions()).size() > 0)
				conditionalFill = (ChartShowValueCondition)paper.platform.
							getShowValueConditions().getConditions().get(0);
		 	//filted column index
			int[] showIndex = new int[2];
			showIndex[0] = 0;
			showIndex[1] = col - 1;
			if(paper.getFilterConstant() != null)
				showIndex = paper.getFilterConstant();
		 int i1 = 0, j1 = 0;
		 int fillType;
		 float tempV = 0.0f;
		 float yMin = 0.0f;
		 float yMax = 0.0f;
			for(int i=0;i<row;i++){
				 
				i1 = i;
				// The outer and inner flags set by updateOrders reverse the loop direction, so the
				// drawing order follows the current view.
				if(!outerAscending)
					i1 = row-i-1;	
				for(int j=0;j<col;j++){
					j1 = j;
					if(!innerAscending)
						j1 = col-j-1;
				 
					// Only categories inside the inclusive filter range [showIndex[0],
					// showIndex[1]] are drawn.
					if(j1 >= showIndex[0] && j1 <= showIndex[1]){
				 
				 			//shown face judge
					shownFace=compass.shownFace(cube[i1][j1].tVertex,0);
					//negative bars are drawn upside down, so swap the opposite faces
					if(negative[i1][j1])
						updateShownFace();
					// In one-group mode that is not turned, the fill depends on the category or is
					// a single colour. In every other case the fill depends on the series.
					if(dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()){
						if(paper.getProperties().getGraphProperties().isVaryColorbyValues()){
							cube[i1][j1].setPattern(pattern[j1]);
						}else{
							cube[i1][j1].setPattern(pattern[0]);
						}
					}else{
						cube[i1][j1].setPattern(pattern[i1]);
					}
					 
					if(status==1&&i1==selectedSeriesIndex)
						cube[i1][j1].setSelectedStatus(true);
					else
						cube[i1][j1].setSelectedStatus(false);
					tempV = 0;
					if(((Chart1DDataSet)dataset).getValue(i1,j1) != null)
						tempV = ((Chart1DDataSet)dataset).getValue(i1,j1).floatValue();
					
					yMin = paper.getMinAxisValue();
					yMax = paper.getMaxAxisValue();
					
					// Clamps the drawn value to the axis range. Example: axis -10..50 with value
					// 70 gives yMin 0, yMax 50 and tempV 50. Axis -10..50 with value -30 gives
					// yMin -10, yMax 0 and tempV -10.
					if(tempV >= 0){
						if(yMin < 0)
							yMin = 0;
						if(yMax > tempV)
							yMax = tempV;
						tempV = yMax;
					}else{
						if(paper.getMaxAxisValue() >= 0){
							yMax = 0;
							if(yMin < tempV)
								yMin = tempV;
							else
								tempV = yMin;
						}else{
							// When the whole axis is negative, yMax stays at the axis maximum
							// instead of 0.
							yMax = paper.getMaxAxisValue();
							if(yMin < tempV)
								yMin = tempV;
							else
								tempV = yMin;
						}
					}
					
					cube[i1][j1].setValueScope(yMin,yMax,tempV,thresholdV);
					
					cube[i1][j1].setConditionalFill(conditionalFill);
					//Adjust the color of shape
					if(conditionalFill != null){
						fillType = conditionalFill.getConditionType();
						// Only condition types 1 and 5 recolour a bar. An expression index of -1
						// falls back to the other colour.
						switch(fillType){
						case 1:
						case 5:
							int eIndex = conditionalFill.getExpressionIndex(i1,j1);
							ChartFillPattern fill;
							if(eIndex != -1)
								fill = conditionalFill.getSubCondition(eIndex).getFillColor();
							else
								fill = conditionalFill.getOtherColor();
							cube[i1][j1].setPattern(fill);	
							break;
						}
					}
		
					// The last argument is true only for non-negative bars. Positive and negative
					// bars use opposite draw routines for a given vertical order.
					if(toUpAscending)
						if(!negative[i1][j1]){ 
							cube[i1][j1].draw1(g2,shownFace,contour,true,contourPen);	
						}else
							cube[i1][j1].draw2(g2,shownFace,contour,false,contourPen);	
					else
						if(!negative[i1][j1])
							cube[i1][j1].draw2(g2,shownFace,contour,true,contourPen);	
						else
							cube[i1][j1].draw1(g2,shownFace,contour,false,contourPen);	
					
					}
			 	}
			 }

	}

	/**
	 * Swaps each pair of face bits, 0 with 1, 2 with 3 and 4 with 5, so a bar drawn downwards
	 * shows its opposite faces. Example: 0b000001 becomes 0b000010, and 0b101000 becomes 0b010100.
	 */
	private void updateShownFace(){
		int[] faceValue=new int[6];
		int j=0;
		for(int i=0;i<6;i++){
			faceValue[i]=(shownFace>>i)&1;
		}
		shownFace=0;
		for(int i=5;i>=0;i--){
			if(i%2==0)
				j=i+1;
			else
				j=i-1;
			shownFace+=faceValue[j];
			if(i!=0)
				shownFace<<=1;
		}
	}
	

	/**
	 * transform the matrix m to the every vertex of the cube of 2D cubes
	 * @param m the transform matrix
	 */
     void transform(ChartMatrix m){
	    for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
			   cube[i][j].transform(m);
			   cube[i][j].updateXUnit();
 			}
		}
	   	// Must run after transform, because the drawing order depends on the face bits of the new
	   	// view.
	   	updateOrders();
	}
     
     /*update the drawing order along the inner, outer and vertical axes*/
     private void updateOrders(){
    	updateInnerGrp();
     	updateOuterGrp();
     	updateToUpGrp();
     }
     /**
 	 * judge the ordering along the outer axis
 	 */
     private void updateOuterGrp(){
     	// Bit 5 of the paper's shown face selects the outer order, bit 0 the inner order (set
     	// means descending), and bit 3 the vertical order.
     	if( (((paper.getShownFace()>>5) & 1))==1 )
     		 outerAscending=true;
     	else
     		 outerAscending=false;
     }
     /**
 	 * judge the ordering along the inner axis
 	 */
     private void updateInnerGrp(){
      	if( (paper.getShownFace()&1)==1)
      		innerAscending=false;
      	else
     		innerAscending=true;
     }
     /**
 	 * judge the ordering along the vertical axis
 	 */
     private void updateToUpGrp(){
       	if( (((paper.getShownFace()>>3)&1))==1 )
      		toUpAscending=true;
      	else
      		toUpAscending=false;
     }

     
    /**
 	 * set a compass for 3D graph
 	 * @param compass a compass 
 	 */
	public void setCompass(ChartCompass compass){
		this.compass=compass;
	}
	/**
	 * use for interacting
	 * @param seriesIndex int
	 * @return Shape
	 */
	public Shape getShapeBySeries(int seriesIndex) {	 
        return null;

	}
	/**
	 * @param seriesIndex int
	 * @param categoryIndex int
	 * @return Shape
	 */
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		// Valid only after init, with seriesIndex < row and categoryIndex < col.
		return cube[seriesIndex][categoryIndex].toHtml();	
	}
	/**
	 * @param datesetIndex int
	 * @return Shape[][]
	 */
	public Shape[][] getItemShapes(int datesetIndex) {
		Shape[][] shapes = new Shape[row][col];
		for(int i=0;i<row;i++)
		{
			for(int j=0;j<col;j++)
			{
				shapes[i][j] = getShapeByItem(i,j);
			}	
		}	
		return shapes;
	}
    public Shape getHTMLShape() {
		return null;
	}
	
	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	public int searchSeries(int x, int y) {
		return 0;
	}

	public String[] search(int x, int y) {
		drilldown = null;
		String[] label = null;
		int i1 = 0, j1 = 0;
		int[] showIndex = new int[]{0, col - 1};
		if(paper.getFilterConstant() != null)
			showIndex = paper.getFilterConstant();
		for(int i=0;i<row;i++)
		{
			i1 = i;
			// Both axes are walked in the exact reverse of paint's order. The first hit is
			// therefore the bar painted last, which is the one on top.
			if(outerAscending)
				i1 = row-i-1;
			for(int j=0;j<col;j++)
			{
				j1 = j;
				if(innerAscending)
					j1 = col-j-1;
				if(j1 < showIndex[0] || j1 > showIndex[1])
					continue;
				// The face bits here come from the paper, not from the compass used in paint.
				shownFace= paper.getShownFace();
				if(negative[i1][j1])
					updateShownFace();
				if(cube[i1][j1].inBar(i1,j1, x, y)){
					if(paper.getProperties().isShowCategoryAndSeries())
					{
						label = new String[3];
					    ChartHintLabel ttp = new ChartHintLabel(this,dataset,paper,3);
					    label = ttp.hintLabelShowCategoryAndSeries(i1,j1);
					}
					else
					{	
						label = new String[1];
						label[0] = dataset.getFormatedHintValue(
							((Chart1DDataSet)dataset).getValue(i1,j1));
					}
					selectedSeriesIndex = i1;
					drilldown = new int[2];
					drilldown[0] = i1;
					drilldown[1] = j1; 
					return label;
				}
			}
		}
		// A miss clears the selection and leaves drilldown null.
		selectedSeriesIndex = -1;
		return null;
	}	
	public boolean isBench(){
		return this.isBench;
	}
	
	
}
