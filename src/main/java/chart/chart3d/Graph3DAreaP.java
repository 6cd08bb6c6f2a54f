/*
 * Builds and paints a 3D area chart in which each series value is drawn as the share of its
 * absolute value in its category's absolute-value sum, as slabs between adjacent categories, with
 * optional translucent threshold planes. init turns the dataset into Chart3DStrip pieces: top
 * strips, bottom strips on the origin line, threshold planes and, when the X axis reports
 * custommerConstant, side planes. transform applies a view matrix to all of them and rereads the
 * face bits of paper.getShownFace() into three ordering flags, which paint uses to draw the pieces
 * back to front. search, inSide and getItemShapes hit-test against the transformed vertices, so
 * init must run first. paint, transform, search and getItemShapes return early when there are
 * fewer than two categories.
 */
package chart.chart3d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class Graph3DAreaP extends Chart3DObject {

	ChartDataSet dataset;

	Chart3DPaper paper;

	int[] type;

	boolean[][] negative;

	/**
	 * strip[i][j] is the top surface of series i between categories j and j+1, and bottom[i][j] is
	 * the matching surface on the origin line; areas[k] holds the two planes of threshold k, one
	 * on each depth side of the series slab.
	 */
	protected Chart3DStrip[][] strip,bottom,areas;

	protected ChartFillPattern[] pattern;

	protected ChartCompass compass;

	int shownFace;

	int col, row;
	boolean contour;
	private ChartPenStyle contourPen;

	GeneralPath path;

	/**
	 * outerAscending, innerAscending and toUpAscending are recomputed from bits 5, 0 and 3 of the
	 * shown-face mask on every transform, and they select which faces and which ends paint draws
	 * first.
	 */
	protected boolean outerAscending;

	protected boolean innerAscending;

	protected boolean toUpAscending;

	/**
	 * Filled in init from paper.getUnit(): unit[0] is the x step per category, unit[1] is the
	 * height that a whole category sum maps to, and unit[2] is overwritten with half the depth
	 * length.
	 */
	float[] unit;
	float[] length;

	Rectangle rect = new Rectangle();

	/**
	 * Absolute value per series and category, with null values stored as 0.
	 */
	float[][] lineValues;

	/**
	 * Stays 2 until init recounts it as 0, 1 or 2 from the two threshold switches; transform and
	 * paint index areas up to this count.
	 */
	int numThreshold=2;
	/**
	 * Sorted ascending by init, with thresholdColorS kept at the same indices.
	 */
	float[] thresholdV;

	Color[] thresholdColorS;

	float transparent;
	
	/**
	 * Built only when the X axis reports custommerConstant: [k][0] spans from x 0 to the first
	 * category and [k][1] from the last category to the axis end, both over the full depth.
	 */
	protected Chart3DStrip[][] sideArea;

	/**
	 * Category and series counts are read here, but all geometry waits for init; pattern is
	 * indexed by series.
	 */
	Graph3DAreaP(ChartDataSet dataset, Chart3DPaper paper) {
		super(dataset, paper);
		this.dataset = dataset;
		type = paper.getIntType();
		this.paper = paper;

		col = dataset.getCategorySize();
		row = dataset.getSeriesSize();
		pattern = paper.getChartPlatform().getFillPatternByArarry(0);
		transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();

	}

	public void locate() {
	}

	void transform(ChartMatrix matrix) {
		if (col < 2)
			return;
		// A series row may still be null when the strips have not been built.
		for (int i = 0; i < row; i++) {
			if (strip[i] != null) {
				for (int j = 0; j < strip[i].length; j++) {
					strip[i][j].transform(matrix);

					bottom[i][j].transform(matrix);
				}
			}
		}
		for (int i=0;i<numThreshold;i++)
			for(int j =0;j<areas[i].length;j++)
				areas[i][j].transform(matrix);
			
		if(sideArea!=null&&sideArea.length>0)
		{
			for (int k=0;k<numThreshold;k++)
			 for (int i=0;i<sideArea[k].length;i++)
				 sideArea[k][i].transform(matrix);
					
		}
		// Must follow the matrix step so that paint orders faces for the new view.
		updateOrders();
	}

	public void init() {
		path = new GeneralPath();
		contour = paper.getProperties().getGraphProperties().isContour();
		contourPen = properties.getGraphProperties().getContourPen();

		// With one category there is no segment, so only path and the contour settings are
		// prepared.
		if (col < 2)
			return;

		setCompass(paper.getCompass());
		strip = new Chart3DStrip[row][col - 1];
		bottom = new Chart3DStrip[row][col - 1];

		unit = paper.getUnit();

		// Example: a depth length of 100 gives unit[2] = 50; the write goes into the array
		// returned by getUnit.
		unit[2] = paper.getLength()[2] / 2;

		// The slab is 30 deep, or unit[2] if that is smaller; with unit[2] = 50 it stays 30.
		float zThickness = 30;

		if (zThickness > unit[2]) {
			zThickness = unit[2];
		}
		float originY = paper.getOriginY();
		float xStp = unit[0];
		float xStart = (float) 0;
		// Centres the slab in depth: 50 - 30/2 = 35, so the series occupy z 35 to 65.
		float zStart = unit[2] - zThickness / 2;
		lineValues = new float[row][col];
		negative = new boolean[row][];
		// Absolute value sum per category
		float[] colSum = new float[col];
		// Both thresholds, only the first, only the second, or none decide numThreshold and fill
		// thresholdV and thresholdColorS in that order.
		if(paper.getProperties().getGraphProperties().isShowThresholdLine()&&paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			numThreshold=2;
			thresholdV = new float[numThreshold];	
			thresholdColorS = new Color[numThreshold];	
			thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
			thresholdV[1]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor();
			thresholdColorS[1]=paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}
		else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
			numThreshold=1;
			thresholdV = new float[numThreshold];			
			thresholdColorS = new Color[numThreshold];
			thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
			thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor();
		}
		else if(paper.getProperties().getGraphProperties().isShowThresholdLine2()){			
			numThreshold=1;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColorS[0]=paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}
		else{
			numThreshold=0;
			thresholdV = new float[numThreshold];	
			thresholdColorS = new Color[numThreshold];		
		}
		areas = new Chart3DStrip[numThreshold][2];
			// sort thresholds ascending, keeping colors paired
			for (int i=0;i<numThreshold;i++){
				float temp=0;
				for(int j=i;j<numThreshold;j++)
				{
					if(thresholdV[i]>thresholdV[j])
					{
						temp=thresholdV[j];
						thresholdV[j]=thresholdV[i];
						thresholdV[i]=temp;
					    Color tempC=thresholdColorS[j];
					    thresholdColorS[j]=thresholdColorS[i];
					    thresholdColorS[i]=tempC;
					}
				}
			}
		float[] threshold = new float[numThreshold];
		for (int i=0;i<numThreshold;i++){
			// Converts each threshold to a drawn height; a non-zero result below 2 is lifted by 3,
			// so 1.5 becomes 4.5.
			threshold[i]=paper.availableLength(thresholdV[i]*unit[1]);
			if(threshold[i]<2&&threshold[i]!=0)
				threshold[i]+=3;
		}
		
		for (int j = 0; j < col; j++) {
			for (int i = 0; i < row; i++) {

				if(((Chart1DDataSet)dataset).getValue(i, j) == null){
					lineValues[i][j] = 0 ;
				}else{
					float f0 = ((Chart1DDataSet)dataset).getValue(i, j).floatValue();
					lineValues[i][j] = Math.abs(f0);
				}

			}

			// The per-category divisor for the share heights computed below.
			colSum[j] = (float) ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j);

		}

		float x0 = xStart;
		float z0 = zStart;
		float x1 = (float) 0, y1 = 0, y0 = 0;
		float stack[][] = new float[col - 1][2];

		for (int j = 0; j < col - 1; j++) {
			stack[j][0] = 0;
			stack[j][1] = 0;
		}
		
		if(paper.getAxisX1().custommerConstant()){
			sideArea = new Chart3DStrip[numThreshold][2];
			for (int k=0;k<numThreshold;k++){
				sideArea[k][0] = new Chart3DStrip(pattern[0], contour, contourPen); 
				sideArea[k][1] = new Chart3DStrip(pattern[0], contour, contourPen); 
				sideArea[k][0].setThresholdColor(thresholdColorS[k], transparent);
				sideArea[k][1].setThresholdColor(thresholdColorS[k], transparent);
			}
		}
		// The cast throws ClassCastException if the first X axis is not a ChartCategoryAxis.
		ChartCategoryAxis axisx = (ChartCategoryAxis)paper.getAxisX1();
		if(paper.getAxisX1().custommerConstant()){
			for (int k=0;k<numThreshold;k++){
				Object c = getChartDataSet().getChartDataSetModel().getCategoryName(0);
				float tx0 = axisx.getX(c, unit[0]);
				x1 = axisx.getX(c, unit[0]);
				// The left side plane runs from x 0 to the first category's axis position over
				// depth unit[2] * 2.
				sideArea[k][0].setLineVertex1(0, threshold[k], 0, 0, unit[2] * 2, tx0);
				
				c = getChartDataSet().getChartDataSetModel().getCategoryName(col - 1);
				float tx1 = axisx.getX(c, unit[0]);
				// The right side plane runs from the last category's position to
				// paper.getLength()[0].
				sideArea[k][1].setLineVertex1(tx1, threshold[k], 0, 0, unit[2] * 2, paper.getLength()[0] - tx1);
			}
		}

		for (int i = 0; i < row; i++) {
			float z1 = z0;

			for (int j = 0; j < col - 1; j++) {
				if(colSum[j] != 0){
					// Share of the category sum: values 2 and -3 give colSum 5, so the first
					// series gets 0.4 * unit[1]; a zero sum gives height 0 instead of dividing by
					// zero.
					y0 = (unit[1] * lineValues[i][j]) / colSum[j];
				}else{
					y0 = 0 ;
				}
				if(colSum[j + 1] != 0){
					y1 = (unit[1] * lineValues[i][j + 1]) / colSum[j + 1];
				}else{
					y1 = 0 ;
				}

				float tmp1 = paper.availableLength(y0);
				float tmp2 = paper.availableLength(y1);
				// Evenly spaced by unit[0] by default; with custommerConstant both ends come from
				// the axis positions of categories j and j+1.
				x1 = x0 + xStp;

				if(paper.getAxisX1().custommerConstant()){
					Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j);
					float tx = axisx.getX(c, unit[0]);
					x0 = tx;
					c = getChartDataSet().getChartDataSetModel().getCategoryName(j + 1);
					x1 = axisx.getX(c, unit[0]);
				}
				originY = paper.availableOriginY(originY);
				strip[i][j] = new Chart3DStrip(pattern[i], contour, contourPen);
				// The top strip joins the two share heights, while the bottom strip below uses the
				// same x and z on the origin line.
				strip[i][j].setAreaSurfaceVertex(x0, tmp1, z0, x1, tmp2, z1, zThickness);
				bottom[i][j] = new Chart3DStrip(pattern[i], contour, contourPen);
				bottom[i][j].setAreaSurfaceVertex(x0, originY, z0, x1, originY, z1, zThickness);

				x0 = x1;

				stack[j][0] = y0;
				stack[j][1] = y1;

			}
			// Every series restarts at x 0, so all series share the same x positions.
			x0 = xStart;

		}
		// The threshold planes span from the first to the last category: either the axis positions
		// or 0 to unit[0] * (col - 1).
		float areaStp=0,areaStart=0;
		if(paper.getAxisX1().custommerConstant()){
			Object c = getChartDataSet().getChartDataSetModel().getCategoryName(0);
			float tx1 = axisx.getX(c, unit[0]);
			c = getChartDataSet().getChartDataSetModel().getCategoryName(col - 1);
			areaStart=tx1;
			areaStp=axisx.getX(c, unit[0]) - tx1;
		}
		else
		{
			areaStart=0;
			areaStp= unit[0] * (col - 1);
		}
		for (int k=0;k<numThreshold;k++){
			areas[k][0] = new Chart3DStrip(pattern[0], contour, contourPen); 
			// With unit[2] = 50 and thickness 30, the first plane starts at z 0 and the second at
			// z 65, each given 35 of depth, leaving the slab between them uncovered.
			areas[k][0].setLineVertex1(areaStart, threshold[k], 0, 0, unit[2] - zThickness/2, areaStp);			
			areas[k][1] = new Chart3DStrip(pattern[0], contour, contourPen); 
			areas[k][1].setLineVertex1(areaStart, threshold[k], unit[2] + zThickness/2, 0, unit[2] - zThickness/2, areaStp);
			
			areas[k][0].setThresholdColor(thresholdColorS[k], transparent);
			areas[k][1].setThresholdColor(thresholdColorS[k], transparent);
		}

	}

	/**
	 * Draws back to front: far side planes, far threshold planes, then top and bottom surfaces,
	 * series end and side faces, near threshold planes, near side planes, and finally the
	 * selection outline.
	 */
	public void paint(Graphics2D g2) {

		if(col < 2)
			return ;

		// threshold side areas behind the series
		if (paper.getAxisX1().custommerConstant()) {
			// The far side plane is chosen from innerAscending, and the near one below uses the
			// opposite side.
			int side=0;
			if (!innerAscending)
				side=1;			
			// toUpAscending decides whether lower or higher thresholds are drawn first.
			if(toUpAscending)
			{
				for (int k=0;k<numThreshold;k++)
					sideArea[k][side].drawArea(g2, 0);
			}
			else
			{
				for (int k=numThreshold-1;k>=0;k--)
					sideArea[k][side].drawArea(g2, 0);
			}	
		}
		for(int i=0;i<numThreshold;i++){
			 
			if(!outerAscending)
				areas[i][1].drawArea(g2, 0);
			else
				areas[i][0].drawArea(g2, 0);
			}			
		 // Only the top strips of the last series and the bottom strips of the first series are
		 // drawn as surfaces, walking the segments in reverse when innerAscending is false.
		 int max = row - 1; 
		 for (int j = 0; j < col - 1; j++) {
			 int j1=j;
			 if(!innerAscending)
					j1=col- j-1 -1;
			 // When bit 3 of the face mask is set, the bottom is drawn before the top; otherwise
			 // the top comes first.
			 if (((paper.getShownFace() >> 3) & 1) == 1) {	// Bottom	
				 bottom[0][j1].drawAreaSurface(g2, contour);
				 strip[max][j1].drawAreaSurface(g2, contour);
	
			 } else { 
				 strip[max][j1].drawAreaSurface(g2, contour);
				 bottom[0][j1].drawAreaSurface(g2, contour);					
			} 
		}
	
		// Series are drawn from last to first, each with its end cap and then its long side face.
		for (int i = row - 1; i >= 0; i--) {
			paintInnerFace(g2, i);
			paintOuterFace(g2, i);
		}

		for (int i=0;i<numThreshold;i++)
		{ 
			if(!outerAscending)
				areas[i][0].drawArea(g2, 0);
			else
				areas[i][1].drawArea(g2, 0);			
		}
		// threshold side areas in front of the series
		if (paper.getAxisX1().custommerConstant()) {
			int side=0;
			if (innerAscending)
				side=1;
			if(toUpAscending)
			{
				for (int k=0;k<numThreshold;k++)
					sideArea[k][side].drawArea(g2, 0);
			}
			else
			{
				for (int k=numThreshold-1;k>=0;k--)
					sideArea[k][side].drawArea(g2, 0);
			}	
		}
		
		drawSelectedOutline(g2);

	}

	public java.awt.Shape getShapeBySeries(int seriesIndex) {

		return null;
	}

	public java.awt.Shape getShapeByItem(int seriesIndex, int categoryIndex) {

		// categoryIndex indexes a segment, so it is valid from 0 to col - 2.
		return strip[seriesIndex][categoryIndex].toHtml();
	}

	/**
	 * Returns hint labels for the first point hit and records [series, category] in drilldown, or
	 * clears the selection and returns null when nothing is hit.
	 */
	public String[] search(int x, int y) {
		drilldown = null; 
		if(col < 2){

			selectedSeriesIndex = -1;
			return null ;
		}
	
		String[] label = null ;

		for (int n = 0; n < row; n++) {

			for (int m = 0; m < col - 1; m++) {			
				
				// Tests the start point of segment m; the end point of the final segment, category
				// col - 1, is tested only in the branch below.
				if(inSide(n,m,x,y)){
					
					selectedSeriesIndex = n;
					
					if(paper.getProperties().isShowCategoryAndSeries()){

						label = new String[3];

						ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);

						label = charthintlabel.hintLabelShowCategoryAndSeries(n, m);

					}else{

						label = new String[1];

						label[0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getValue(n,m));

					}
					selectedSeriesIndex = n;
					drilldown = new int[2] ;
					drilldown[0] = n;
					drilldown[1] = m;
					return label;
					
				}else if(m == col - 2){
					// last category point, at the end of the final strip
					float left1 = strip[n][m].tVertex[1][0];
					
					float right1 = strip[n][m].tVertex[2][0];
					
					float bottom1 = strip[n][m].tVertex[1][1];
					
					// The y band is [v - 5, v + 10] around the end vertex height v, and x is
					// widened by 5 on both sides.
					float top1 =strip[n][m].tVertex[1][1] + 5;
					float gap = (float)5;
					if(x >= (left1 - gap) && x <= (right1 + gap)
							&& y <= Math.max(bottom1 + gap, top1 + gap)
							&& y >= Math.min(bottom1 - gap, top1 - gap)){

						if(paper.getProperties().isShowCategoryAndSeries()){

							label = new String[3];

							ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);

							label = charthintlabel.hintLabelShowCategoryAndSeries(n, m + 1);

						}else{

							label = new String[1];


							label[0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getValue(n, m + 1));

						}
						selectedSeriesIndex = n;
						drilldown = new int[2] ;
						drilldown[0] = n;
						drilldown[1] = m + 1;
						return label ;
					}
				}				

			}

		}

		selectedSeriesIndex = -1;

		return null;
	}
		
	/**
	 * Hit box around the start of segment j: with a top vertex y of 100 the accepted y range is 95
	 * to 110, and x runs from vertex 0 to vertex 3 widened by 5 on each side.
	 */
	public boolean inSide(int i,int j,int xx,int yy){
		

		float gap = (float)5;
		
		float left1 =  strip[i][j].tVertex[0][0];
		
		float right1 =  strip[i][j].tVertex[3][0];
		
		float top1 =   strip[i][j].tVertex[0][1];
		
		float bottom1 =  strip[i][j].tVertex[0][1] + gap;

		if(xx >= (left1 - gap) && xx <= (right1 + gap)
				&& yy <= Math.max(bottom1 + gap, top1 - gap)
				&& yy >= Math.min(bottom1 + gap, top1 - gap)){
			return true ;
		}
		
		return false ;
	}
	 

	/**
	 * Fills one end cap of a series: at the first segment using vertices 0 and 3 when
	 * innerAscending is false, or at the last segment using vertices 1 and 2, each closed down to
	 * the bottom strip.
	 */
	protected void paintInnerFace(Graphics2D g2, int row) {
		int length = strip[row].length - 1;
		path.reset();
		if (!innerAscending) { //绘制左侧区域
			path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
		} else { //绘制右侧区域
			path.moveTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
			path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
			path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
			path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
			path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
		}
		// The shared path field is reset and refilled here, so the pieces must be drawn one at a
		// time.
		if (pattern[row] != null)
			pattern[row].fill(g2, path);
		if (contour) {
			contourPen.draw(g2, path);
		}
		// The highlight is drawn only for the selected series, and only while status is 1.
		if (row == selectedSeriesIndex && status == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2, path);
		}

	}

	/**
	 * Traces the long side of a series along its top edge (vertex 0 on one depth side, vertex 3 on
	 * the other), past the end vertex of the last segment, down to the bottom strip and back to
	 * the start.
	 */
	protected void paintOuterFace(Graphics2D g2, int row) {
		int length = strip[row].length - 1;
		path.reset();

		if (!outerAscending) { //绘制背面区域
			path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
			for (int i = 0; i <= length; i++) {
				path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
			}
			path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
			path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
			path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
		} else { //绘制正面区域
			path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
			for (int i = 0; i <= length; i++) {
				path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);
			}
			path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
			path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
			path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
		}
		if (pattern[row] != null)
			pattern[row].fill(g2, path);
		if (contour) {
			contourPen.draw(g2, path);
		}
		if (row == selectedSeriesIndex && status == 1) {
			ChartGraphicsUtil.drawSelectedShape(g2, path);
		}

	}

	/**
	 * Reads three bits of the current shown-face mask; the paper supplies the mask for the current
	 * view.
	 */
	private void updateOrders() {
		updateInnerGrp();
		updateOuterGrp();
		updateToUpGrp();
	}

	private void updateOuterGrp() {
		// 从这个index推算出此位置朝正面还是朝反面
		if (((paper.getShownFace() >> 5) & 1) == 1)
			outerAscending = true;
		else
			outerAscending = false;

	}

	private void updateInnerGrp() {
		// Bit 0 set means the series ends are walked in reverse and the left end cap faces the
		// viewer.
		if ((paper.getShownFace() & 1) == 1)
			innerAscending = false;
		else
			innerAscending = true;
	}

	private void updateToUpGrp() {
		// 从这个index推算出此位置朝面还是朝反面
		if (((paper.getShownFace() >> 3) & 1) == 1)
			toUpAscending = true;
		else
			toUpAscending = false;
	}

	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}

	/**
	 * Builds the same outline as paintInnerFace but returns it as an Area, which keeps the
	 * geometry after path is reset for the next use.
	 */
	protected Area innerFaceCover(int row) {

		int col = strip[row].length - 1;

		path.reset();
		if (!innerAscending) {
			path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
		} else {
			path.moveTo(bottom[row][col].tVertex[1][0], bottom[row][col].tVertex[1][1]);
			path.lineTo(strip[row][col].tVertex[1][0], strip[row][col].tVertex[1][1]);
			path.lineTo(strip[row][col].tVertex[2][0], strip[row][col].tVertex[2][1]);
			path.lineTo(bottom[row][col].tVertex[2][0], bottom[row][col].tVertex[2][1]);
			path.lineTo(bottom[row][col].tVertex[1][0], bottom[row][col].tVertex[1][1]);
		}

		return new Area(path);

	}

	/**
	 * Returns the same outline as paintOuterFace as an Area.
	 */
	protected Area outerFaceCover(int row) {
		int col = strip[row].length - 1;

		path.reset();

		if (!outerAscending) {
			path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
			for (int i = 0; i <= col; i++) {
				path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
			}
			path.lineTo(strip[row][col].tVertex[1][0], strip[row][col].tVertex[1][1]);
			path.lineTo(bottom[row][col].tVertex[1][0], bottom[row][col].tVertex[1][1]);
			path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
		} else {
			path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
			for (int i = 0; i <= col; i++) {
				path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);
			}
			path.lineTo(strip[row][col].tVertex[2][0], strip[row][col].tVertex[2][1]);
			path.lineTo(bottom[row][col].tVertex[2][0], bottom[row][col].tVertex[2][1]);
			path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
		}

		return new Area(path);

	}

	/**
	 * Unites the top and bottom surfaces of each segment, visiting segments in reverse when
	 * innerAscending is false and choosing the order within each pair by bit 3 and by
	 * negative[row][j1].
	 */
	protected Area bottomCover(int row) {
		Area ret = new Area();

		for (int j = 0; j < strip[row].length; j++) {
			int j1 = j;
			if (!innerAscending)
				j1 = strip[row].length - j - 1;

			if (((paper.getShownFace() >> 3) & 1) == 1) {
				if (negative[row][j1]) {
					ret.add(strip[row][j1].areaSurface());
					ret.add(bottom[row][j1].areaSurface());

				} else {
					ret.add(bottom[row][j1].areaSurface());
					ret.add(strip[row][j1].areaSurface());

				}
			} else {
				if (negative[row][j1]) {
					ret.add(bottom[row][j1].areaSurface());
					ret.add(strip[row][j1].areaSurface());
				} else {
					ret.add(strip[row][j1].areaSurface());
					ret.add(bottom[row][j1].areaSurface());
				}
			}

		}
		return ret;
	}

	/**
	 * Builds one padded rectangle per data point, row by col, around the point's top vertex: left
	 * 20, right 24 and y 100 give x 15 to 29 and y 95 to 105.
	 */
	public Shape[][] getItemShapes(int datesetIndex) {

		if(col < 2)
			return (Shape[][]) null ;

		Shape[][] shapes = new Shape[row][col];

		float left1 = 0 ;

		float right1 = 0 ;

		float top1 = 0 ;

		float bottom1 = 0 ;

		int[] mm = new int[2] ;

		float gap = (float)5 ;

		for (int n = 0 ; n < row ; n++) {

			for (int m = 0 ; m < col ; m++) {

				// The last category has no segment of its own, so its box uses the end vertices 1
				// and 2 of the previous segment.
				if(m == col - 1){
					left1 =  Math.min(strip[n][m-1].tVertex[1][0], strip[n][m-1].tVertex[2][0]);
					
					right1 =  Math.max(strip[n][m-1].tVertex[2][0], strip[n][m-1].tVertex[1][0]);
					
					bottom1 =  Math.max(strip[n][m-1].tVertex[1][1], strip[n][m-1].tVertex[1][1]);
					
					top1 =  Math.min(strip[n][m-1].tVertex[1][1], strip[n][m-1].tVertex[1][1]);
						
				}else{
					left1 =  Math.min(strip[n][m].tVertex[0][0], strip[n][m].tVertex[3][0]);
					
					right1 =  Math.max(strip[n][m].tVertex[3][0], strip[n][m].tVertex[0][0]);
					
					top1 =  Math.min(strip[n][m].tVertex[0][1], strip[n][m].tVertex[0][1]);
					
					bottom1 =  Math.max(strip[n][m].tVertex[0][1], strip[n][m].tVertex[0][1]);
						
				}
				
				shapes[n][m] = new GeneralPath();
				((GeneralPath)shapes[n][m]).moveTo(left1 - gap, bottom1 + gap);
				((GeneralPath)shapes[n][m]).lineTo(right1 + gap, bottom1 + gap);
				((GeneralPath)shapes[n][m]).lineTo(right1 + gap, top1 - gap);
				((GeneralPath)shapes[n][m]).lineTo(left1 - gap, top1 - gap);
				((GeneralPath)shapes[n][m]).lineTo(left1 - gap, bottom1 + gap);
				 
			}			
		}

		return shapes;
	}

	/**
	 * contains always reports no hit, and searchSeries below always returns 0; hit testing goes
	 * through search.
	 */
	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	public int searchSeries(int x, int y) {
		return 0;
	}
	/**
	 * Outlines every segment of the selected series, and only while status is 1.
	 */
	private void drawSelectedOutline(Graphics2D g2){
		if(col < 2)
			return ;

		for (int i = 0; i < row; i++) {
			if (strip[i] != null) {
				for (int j = 0; j < strip[i].length; j++) {
					if (selectedSeriesIndex == i && status == 1) {
						strip[i][j].drawSelectedOutLine(g2);
					}
				}
			}
		}
	}
	
}
