/*
 * Lays out and paints a radar chart in which each series is a closed polygon with one vertex on
 * each category's spoke. init scales each value into the axis range and places it on spoke j at
 * angle j * 2π / col plus a quarter turn. It stores the points in a flat array indexed col *
 * series + category and precomputes hint labels and the totals used by static value labels. locate
 * maps the points to device coordinates. paint rebuilds the polygons, edges and hit squares from
 * those points before drawing, so locate must run first, and search and searchSeries test the
 * shapes from the latest paint.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import com.mirevo.util.JRLog;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import jet.util.JRInterruptedException;

public class Graph2DRadar extends Chart2DObject {
	private float   length;
	private float   ymax;
	private float   ymin;
	private double  axisangle;
	private ChartPenStyle pen;
	private ChartPenStyle contourPen;
	/**
	 * hintPath holds a 10-pixel square around each vertex for hint lookup; linePath holds each
	 * polygon edge for series hit testing.
	 */
	private GeneralPath[][]    hintPath;
	private Graph2DLineNode linenode = new Graph2DLineNode();	
	private double      PI;
	private int hintGap = 5;
	private int row, col;
	private float[] len       = new float[2];
	private GeneralPath[] lineArea;
	private Line2D.Float[][] linePath;	
	private float v;
	protected float[][] value;
	private float[][]  lines;
	private float[][] tLines;
	private int[] legendIconStyleList;
	private String[][][] hintLabel;
	private double[] SumOfRows;
	
	Graph2DRadar(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}
	
	public void init() {
		
		super.init();
		contourPen = paper.getProperties().getGraphProperties().getContourPen();
		PI      = Math.PI;

		row     = ((Chart1DDataSet)dataset).getSeriesSize();
		col     = ((Chart1DDataSet)dataset).getCategorySize();
		value   = new float[row][col];
		paper.axisY1.setRadarArrowStyle(this.objectProperties.getRadarArrowStyle());

		lineArea = new GeneralPath[row];
		
		// Example: five categories put the spokes 72 degrees apart.
		axisangle = ((2.0f) / col) * PI;
		hintPath   = new GeneralPath[row][col];
		linePath = new Line2D.Float[row][col];
		hintLabel = new String[row][col][1];
		if (paper.platform.getChartLegend() != null) {
			legendIconStyleList = paper.platform.getChartLegend().getIconStyleList();
		}
		for(int i = 0; i < row; i++) {
			lineArea[i] = new GeneralPath();
			for(int j = 0; j < col; j++) {
				hintPath[i][j] = new GeneralPath();
				linePath[i][j] = new Line2D.Float();
			}
		}
		lines           = new float[col * row][2];
		tLines          = new float[row * col][2];
		ymax   = (float)((ChartNumericAxis)paper.axisY1).getMax();
		ymin   = (float)((ChartNumericAxis)paper.axisY1).getMin();
		len[0] = paper.getBounds().width;
		len[1] = paper.getBounds().height;
		
		// From here on ymax holds the axis range, max minus min, not the maximum.
		ymax   -= ymin;
		// The shorter side of the paper bounds limits the radius, which the radar layer then
		// adjusts.
		length = (len[1] > len[0]) ? len[0] : len[1];
		length = ((Chart2DRadarLayer)layer).getRadarAxisLength((int)length);
		
		boolean isOneGroup = dataset.getChartDataSetModel().isOneGroup();
		
		// Percent denominators are one per category when the model has several groups, or one
		// overall absolute sum for a single group in percent mode; otherwise none are built.
		float[] absSumOfCols = null;
		if (!isOneGroup){
			absSumOfCols = new float[col];
			for (int j = 0; j < col; j++) {
				absSumOfCols[j] =
					(float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j);
			}
		}else{
			if (((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent()){
			absSumOfCols = new float[1];
			absSumOfCols[0] =(float)((Chart1DDataSet)dataset).getAbsoluteValueSum();
			}
		}
		
		for(int i = 0; i < row; i++) {
			this.v = 0;
			for(int j = 0; j < col; j++) {
				Number tempValue = ((Chart1DDataSet)dataset).getValue(i, j);
				if(tempValue == null) {
					// A null value is placed as zero and leaves its hint label entry null; paint
					// also skips its node.
					v = 0;
				} else {
					if (!((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent()){
						v = tempValue.floatValue();
					}else{
						if (!isOneGroup){
							v = tempValue.floatValue() / absSumOfCols[j];
						}else{
							v = tempValue.floatValue() / absSumOfCols[0];
						}
					}
					if (this.layer.isShowCategoryAndSeries()) {
						ChartHintLabel chartHintLabel = new ChartHintLabel(this, dataset, paper, 3);
						hintLabel[i][j] = chartHintLabel.hintLabelShowCategoryAndSeriesFor2d(i, j);
					} else {
						hintLabel[i][j][0] = dataset.getFormatedHintValue(tempValue);
					}
				}
				// Values below the axis minimum clamp to the centre and values above the maximum
				// clamp to the rim. Example: with a range of 0 to 100, v = 50 at j = 0 gives angle
				// π/2, so the point sits at (width/2, height/2 + 0.5 * length) before
				// transformation.
				v = ((v - ymin) > 0) ? (v - ymin) : 0;
				v = (v > ymax) ? ymax : v;
				lines[col * i + j][0] = len[0] / 2 + 
				    (v / ymax) * length * (float)Math.cos(axisangle * j + 0.5 * PI);
				lines[col * i + j][1] =	len[1] / 2  + 
				(v / ymax) * length * (float)Math.sin(axisangle * j + 0.5 * PI);
				
				value[i][j] = v;
			}
		}
		
				
		// For a single group, SumOfRows holds per-series totals; otherwise it holds per-category
		// totals, summed from the clamped values. In percent mode the values are multiplied back
		// by the denominators, which exist because that branch is reached only when they were
		// built. A zero total becomes 1 so it can serve as a divisor.
		if(dataset.getChartDataSetModel().isOneGroup()){
			SumOfRows = new double[row];
			for(int i = 0; i < row; i++){
				for(int j = 0; j < col; j++){
					if (!((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent()){
						SumOfRows[i] += Math.abs(value[i][j]);
					}else{
						SumOfRows[i] += Math.abs(value[i][j] * absSumOfCols[0]);
					}
				}
				if(SumOfRows[i] == 0) SumOfRows[i] = 1;
			}
		} else {
			SumOfRows = new double[col];
			for(int i = 0; i < col; i++){
				for(int j = 0; j < row; j++){
					if (!((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent()){
						SumOfRows[i] += Math.abs(value[j][i]);
					}else{
						SumOfRows[i] += Math.abs(value[j][i] * absSumOfCols[i]);
					}
				}
				if(SumOfRows[i] == 0) SumOfRows[i] = 1;
			}
		}	
		
	}
	
	public void locate() {
		layer.transform(lines, tLines);
	}

	public void paint(Graphics2D g2){

		// Shapes are rebuilt from tLines on every paint, so hit testing follows the latest locate.
		setLineShape();
		
		drawLine(g2);
		for(int j = 0; j < col; j++){
			for(int i = 0;i < row; i++){
			    if (((Chart1DDataSet)dataset).getValue(i, j) != null){
			        drawNodes(g2,i,j);
			    }
			}
		}
		
		// An interruption is rethrown so a cancelled render stops; any other failure while
		// building hit squares is logged and painting continues.
		try{
				this.setHintShape();
		}catch(JRInterruptedException jrinterrupt){
			throw jrinterrupt;
			
		}catch(Exception e) {
			JRLog.error(2,e);
		}
		// Static value labels receive the device points together with the totals from init.
		if (valueLabelPosition != 0) {
			Graph2DStaticHint staticHint = new Graph2DStaticHint(
					paper.model, g2, dataset, paper, layer,
					tLines, 0, row, valueLabelPosition,SumOfRows);
			staticHint.paint();
		}
		if (this.objectProperties.isRadarIsFill()) {
			for(int i = 0; i < row; i++){
				if (seriesPattern[i] != null) {
					if(seriesPattern[i] instanceof ChartColorPattern) {
						pen.setPenColor((ChartColorPattern)seriesPattern[i]);
						g2.setColor(pen.getPenColor().getColor());
						
						// The fill uses the series colour made transparent by the configured
						// amount. Afterwards seriesPattern[i] is replaced by a colour pattern
						// built from that colour with transparence 0, and later uses of the series
						// pattern see that replacement.
						seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g2.getColor(), this.objectProperties.getRadarFillTransparence()));
						seriesPattern[i].fill(g2, lineArea[i]);
						if(seriesPattern[i] instanceof ChartColorPattern) {
							seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g2.getColor(), 0));
						}
					} else {
						seriesPattern[i].fill(g2, lineArea[i]);
					}
				}
				if(paper.getProperties().getGraphProperties().isContour()){
					this.drawContour(g2);
				}
			} 
		} 
	}
	
	/**
	 * Outlines every series polygon with the contour pen captured in init; nothing is drawn when
	 * that pen is null.
	 */
	private void drawContour(Graphics2D g2) {
		for (int i = 0; i < row; i++) {
			paper.getProperties().getGraphProperties().getContourPen();
			if(contourPen!=null){
				contourPen.draw(g2, lineArea[i]);
			}
		}		
	}
	
	/**
	 * A fresh pen is created for each series and kept in the pen field, which the fill step in
	 * paint reuses afterwards. Only series with a plain colour pattern are outlined.
	 */
	private void drawLine(Graphics2D g2){
		
		
		for(int i = 0; i < row; i++) {
			pen = new ChartPenStyle();
			paper.getProperties().getGraphProperties().getContourPen();
			if(seriesPattern[i] instanceof ChartColorPattern) {
				pen.setPenColor((ChartColorPattern)seriesPattern[i]);
				pen.setPenWidth(this.objectProperties.getLineThickness());
				pen.draw(g2, lineArea[i]);
			}
		}
	}
 
	/**
	 * Nodes are drawn only for colour patterns. When a legend exists, the legend's icon style for
	 * this series, cycled by modulo, is combined with the configured node style.
	 */
	private void drawNodes(Graphics2D g2, int i, int j) {
	    int realStyle = 0;
		if (seriesPattern[i] instanceof ChartColorPattern){		
			ChartColorPattern penColor=null;
			penColor=(ChartColorPattern)seriesPattern[i];
			if (((Chart1DDataSet)dataset).getValue(i, j) != null) {
				realStyle = objectProperties.getLineNodeStyle();
			}
			if (legendIconStyleList != null) {
			    realStyle = paper.formatLineNode(objectProperties.getLineNodeStyle(), legendIconStyleList[i % legendIconStyleList.length]);
			}
			linenode.getBorderPen().setPenWidth(1f);
			linenode.getBorderPen().setPenColor(penColor);				
			linenode.setFillPattern(penColor);
			linenode.drawNode(g2, (int)tLines[col * i + j][0], (int)tLines[col * i + j][1],
					realStyle, paper.getProperties().getGraphProperties().getLineNodeWidth(),paper.getProperties().getGraphProperties().getLineNodeHeight());
		}	
	}
	
	Shape[][] getItemShapes(){
		return hintPath;
	}
	
	private void setHintShape() {
		for(int i = 0;i < row; i++)
			for(int j = 0; j < col; j++) {
				hintPath[i][j].reset();
				 hintPath[i][j].moveTo(tLines[i * col + j][0] - hintGap,
						tLines[i * col + j][1] +  hintGap);
				 hintPath[i][j].lineTo(tLines[i * col + j][0] - hintGap,
						tLines[i * col + j][1] -  hintGap);
				 hintPath[i][j].lineTo(tLines[i * col + j][0] +  hintGap,
						tLines[i * col + j][1] -  hintGap);
				 hintPath[i][j].lineTo(tLines[i * col + j][0] +  hintGap,
						tLines[i * col + j][1] + hintGap);
				 hintPath[i][j].lineTo(tLines[i * col + j][0] -  hintGap,
						tLines[i * col + j][1] +  hintGap);
			}
	}
	
	/**
	 * Each polygon starts and ends at its series' first vertex. With a single category it
	 * collapses to that one point and no edge segments are set.
	 */
	private void setLineShape() {
		for(int i = 0; i < row; i++) {
			lineArea[i].reset();
		    lineArea[i].moveTo(tLines[i * col][0],
					tLines[i * col][1]);

			if (col > 1) {
				for (int j = 0; j < col; j++) {

					if (j > 0) {
						lineArea[i].lineTo(tLines[i * col + j][0],
								tLines[i * col  + j][1]);
					}

					setPath(i, j);
				}
			}
			lineArea[i].lineTo(tLines[i * col][0], tLines[i * col][1]);
		}
  	}

	private void setPath(int i , int j) {

		// The last edge wraps back to vertex 0, which closes the outline.
		if (j == (col - 1)) {
			linePath[i][j].setLine(tLines[i * col + j][0],
					tLines[i * col  + j][1],
					tLines[i * col][0], tLines[i * col][1]);
		} else {
			linePath[i][j].setLine(tLines[i * col + j][0],
					tLines[i * col + j][1],
					tLines[i * col + j + 1][0],
					tLines[i * col + j + 1][1]);
		}
	}
	
	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	/**
	 * Returns the first series that has an edge crossing a 10-by-10 box centred on the point, or
	 * -1 when none does.
	 */
	public int searchSeries(int x, int y) {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
			  if (linePath[i][j].intersects(x - 5, y - 5, 10, 10)) {
				  return i;
			  }
			}
		}
		return -1;
	}

	public float[][] getStaticHintLocation(){
		return null;
	}
	
	public Shape getShapeBySeries(int seriesIndex) {
		return lineArea[seriesIndex];
	}
	
	
	
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return null;
	}
	
	/**
	 * Stores the hit's [series, category] in drilldown, resetting it to null on a miss, and
	 * returns that item's label array.
	 */
	public String[] search(int x,int y){
		this.drilldown = null;
		for (int i = 0; i < row; i++) {
			for(int j = 0; j < col; j++) {
				if (hintPath[i][j].contains(x,y)){
					drilldown = new int[2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hintLabel[i][j];
				}
			}
		}
		return null;
	}

}
