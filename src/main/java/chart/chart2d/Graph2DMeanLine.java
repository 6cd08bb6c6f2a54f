/*
 * Draws a mean line across the categories of a chart layer and supplies hover hints for its
 * points. init reads the dataset's mean values and places one point per category in layer units,
 * shifted horizontally by meanLineX. locate maps those points into device coordinates and builds a
 * small hit square around each one. paint draws a straight line, or hands the points to a
 * scatter-curve helper, depending on the configured mean line type, and then marks every point
 * with a node. search and drawMeanValueY test the hit squares, so init and locate must run before
 * painting or hit testing.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Graph2DMeanLine extends Chart2DObject {

	/**
	 * These are compared against the graph properties' mean line type in paint; TYPE_NONE and
	 * unrecognised values draw only the nodes.
	 */
	private static final int TYPE_NONE       = 0;
	private static final int TYPE_LINE       = 1;
	private static final int TYPE_SQUARE_CURVE  = 2;
	private static final int TYPE_CUBE_CURVE  = 3;
	
	private GeneralPath   path = new GeneralPath();
	private GeneralPath[] html;
	private int row;
	private int col;
	/**
	 * point holds each category's [x, y] in layer units from init; tPoint holds the same points in
	 * device coordinates once locate has run.
	 */
	private float[][]     point;
	private float[][]     tPoint;
	private Graph2DLineNode lineNode;
	private Graph2DScatterCurve curve=new Graph2DScatterCurve();
	private int mouseX;
	private int mouseY;
	private boolean isBench;
	private boolean primary;
	private boolean isPercent;
	private double[] v;
    private ChartPenStyle pen=new ChartPenStyle();
    private ChartColorPattern pattern=new ChartColorPattern();
    private String[][] hintLabel;
    private ChartTextStyle hintStyle;
    private float meanLineX=0;
    
	/**
	 * The column count comes from the categories and the row count from the series. Word wrapping
	 * is switched off on the style object returned by the paper's properties.
	 */
	Graph2DMeanLine(ChartDataSet dataset, Chart2DPaper paper,
			Chart2DLayer layer, boolean isBench, boolean primary,float meanLineX) {

		super(dataset, paper, layer);
		this.isBench  = isBench;
		this.primary = primary;
		col           = dataset.getCategorySize();
		row           = dataset.getSeriesSize();
		this.meanLineX = meanLineX;
        hintStyle=paper.getProperties().getHintTextStyle();
        hintStyle.setWordWrapper(false);
	}

	public void init() {
		
		point = new float[col][2];
		tPoint = new float[col][2];

		v=  ((Chart1DDataSet) dataset).getMeanValue();
		hintLabel = new String[col][1];

		float unitX = layer.getXUnit();
		float unitY = layer.getYUnit();
		lineNode = new Graph2DLineNode();
		
		// Example: unitX = 20 and meanLineX = 0.5 give startX = 10, so category 2 lands at x = 10
		// + 2 * 20 = 50.
		float startX=unitX*meanLineX;
		
		html = new GeneralPath[col];
		
		pattern.setColor(paper.getProperties().getGraphProperties().getMeanLineColor());
		pen.setPenColor(pattern);
		double sum=0;
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < col; i++) {

			html[i] = new GeneralPath();
			point[i][0] = startX + i * unitX;
			// In percent mode the mean is divided by the category's absolute value sum, and a zero
			// sum gives 0 instead of a division. setPercent has to be called before init to have
			// any effect.
			if(this.isPercent){
				double absSum = ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i);
				point[i][1] = absSum == 0 ? 0 : (float)(unitY * (v[i]) / absSum);
			}else {
				point[i][1] = (float)(unitY * v[i]);
			}
			buffer.setLength(0);
			if(primary){
				buffer.append("Y1: ");
			}
			else{
				buffer.append("Y2: ");
			}
			// The stored hint holds the raw double, while drawMeanValueY formats the value through
			// the dataset model.
			buffer.append(v[i]);
			hintLabel[i][0] = buffer.toString();
			
			

		}
	}

	public void paint(Graphics2D g2) {

		switch (paper.getProperties().getGraphProperties().getMeanLineType()) {
			case TYPE_LINE:
				drawMeanLine(g2);
				break;
			case TYPE_SQUARE_CURVE:
				g2.setStroke(this.pen.createStroke());
				g2.setColor(paper.getProperties().getGraphProperties().getMeanLineColor());
				// Only the square curve passes the inverted bench flag and the column count to the
				// helper; both curve types share the device points from locate.
				curve.isBench=!isBench;
				curve.col=col;
				curve.tpoint1=this.tPoint;
				curve.paint(g2,paper.getProperties().getGraphProperties().getMeanLineType());
				break;
			case TYPE_CUBE_CURVE:
				g2.setStroke(this.pen.createStroke());
				g2.setColor(paper.getProperties().getGraphProperties().getMeanLineColor());
				curve.tpoint1=this.tPoint;
				curve.paint(g2,paper.getProperties().getGraphProperties().getMeanLineType());
				break;
			case TYPE_NONE:
			default:

		}
		drawNode(g2, paper.getProperties().getGraphProperties().getMeanLineNodeStyle());
	}
	
	public Shape getShapeBySeries(int seriesIndex) {
		return null;
	}
	
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return html[categoryIndex];
	}
	
	
	private void drawMeanLine(Graphics2D g2) {
		
		// A line needs at least two points, so with zero or one category nothing is drawn here,
		// although paint still draws the nodes.
		if (col <= 1)
			return;
		
		path.reset();
		path.moveTo(tPoint[0][0], tPoint[0][1]);
		for (int i = 1; i < col; i++)
			path.lineTo(tPoint[i][0], tPoint[i][1]);

		pen.draw(g2,path);
	}
	
	
	private void drawNode(Graphics2D g2, int nodeStyle) {
		ChartColorPattern penColor=null;
		penColor=new ChartColorPattern(paper.getProperties().getGraphProperties().getMeanLineColor());
		lineNode.getBorderPen().setPenWidth(1);
		lineNode.getBorderPen().setPenColor(penColor);
		lineNode.setFillPattern(penColor);
		
		// Node positions are truncated to whole pixels.
		for (int i = 0; i < col; i++) 
			lineNode.drawNode(g2, (int) tPoint[i][0], (int) tPoint[i][1], nodeStyle,
					paper.getProperties().getGraphProperties().getLineNodeWidth(),paper.getProperties().getGraphProperties().getLineNodeHeight());
	}

	public void drawMeanValueY(Graphics2D g2, int x, int y) {
		StringBuffer s = new StringBuffer();
		Rectangle2D.Float bounds = (Rectangle2D.Float) paper.getProperties().getHintTextStyle().getDimension(g2, s.toString());
		ChartLabelBase label = new ChartLabelBase("");
		for (int i = 0; i < col; i++) {
			// Only the first category whose hit square holds the point gets a label, painted 10
			// pixels right of and above the mouse.
			if (html[i].contains(x, y)) {
				s.setLength(0);
				if(primary){
					s.append("Y1: ");
				}
				else{
					s.append("Y2: ");
				}
				s.append(dataset.getChartDataSetModel().getFormatedHintValue(v[i]));
				label.setLabelText(s.toString());
				label.locate();
				label.paint(g2, x + 10, y - 10);
				break;
			}
		}
	}

	public String[] search(int x,int y){
		for (int i = 0; i < col; i++) {
			// Returns the label array of the first matching category, or null when no square
			// contains the point.
			if (html[i].contains(x, y))
				return hintLabel[i];
		}
		return null;
	}
	
	public void locate(){

		layer.transform(point, tPoint);
		// With depth enabled, every point moves left by depthW and down by depthH.
		if (layer.isDepth()) {
			for (int k = 0; k < col; k++) {

			 	tPoint[k][0] -= layer.depthW;
			 	tPoint[k][1] += layer.depthH;
			}
		}
		
		// Each hit square is 2 * gap = 10 pixels wide, centred on its device point.
		int gap = 5;
		for (int i = 0; i < col; i++) {

			 html[i].reset();
			 html[i].moveTo(tPoint[i][0] - gap, tPoint[i][1] + gap);
		     html[i].lineTo(tPoint[i][0] - gap, tPoint[i][1] - gap);
		     html[i].lineTo(tPoint[i][0] + gap, tPoint[i][1] - gap);
			 html[i].lineTo(tPoint[i][0] + gap, tPoint[i][1] + gap);
			 html[i].lineTo(tPoint[i][0] - gap, tPoint[i][1] + gap);
		}
	}

	float[][] getStaticHintLocation(){
		return null;
	}

	Shape[][] getItemShapes(){
		return null;
	}

	public boolean contains(int mouseX, int mouseY) {
		return false;
	}
	
	

	public int searchSeries(int x, int y) {
		
		return 0;
	}
	
	public void setPercent(boolean b){
		this.isPercent = b;
	}
	
}
