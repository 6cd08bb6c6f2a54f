/*
 * Draws a two-dimensional scatter chart whose points come from per-series, per-category X and Y
 * values. init reads the values, builds hover hint labels and scales the values by the layer's
 * units into scatters. locate maps scatters to screen coordinates in tScatters and builds hit
 * squares around each point. paint draws markers at those coordinates, optionally with a line or
 * curve per series, and search/searchSeries hit-test against the squares. All point arrays share
 * the flat index i * col + j, and tScatters is only filled by locate, so init must run before
 * locate, which must run before paint or search.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTexturePattern;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class Graph2DScatter extends Chart2DObject {
	protected ChartPenStyle pen;
	protected int col;
	protected int row;
	protected int style;

	protected Shape[] seriesShapes;
	protected Shape[][] itemShapes;
	protected Graph2DLineNode lineNode;
	protected int scatterType;

	private final static int SCATTERL = 0;
	private final static int SCATTERN = 1;
	private final static int SCATTERS = 2;

	/**
	 * Half-size of each hit square in screen units, so each square is 10 by 10.
	 */
	protected int gap = 5;

	/**
	 * Scaled data positions per point, before the layer transform; the matching screen positions
	 * are stored in tScatters.
	 */
	protected float[][] scatters;
	protected float[][] tScatters;

	protected float[][] value;

	protected float unitX;
	protected float unitY;

	protected float minX;

	protected Graph2DScatterCurve curve;

	private int num;
	private int mouseX;
	private int mouseY;

	private int[] legendIconStyleList;
	
	private Shape[] searchSeriesShapes;
	
	/**
	 * Hover text per series and category: two entries (X, Y) normally, four (category, series, X,
	 * Y) when the layer shows category and series.
	 */
	private String[][][] hintLabel;

	Graph2DScatter(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	public void init() {
		super.init();

		pen = new ChartPenStyle();
		pen.setPenWidth(objectProperties.getLineThickness());

		// Rows are series and columns are categories, so point (i, j) lives at flat index i * col
		// + j.
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
		style = objectProperties.getLineNodeStyle();

		lineNode = new Graph2DLineNode();
		pen.setPenWidth(objectProperties.getLineThickness());

		if (paper.platform.getChartLegend() != null)
			legendIconStyleList = paper.platform.getChartLegend().getIconStyleList();

		scatters = new float[row * col][2];
		tScatters = new float[row * col][2];
		value = new float[row * col][2];
		hintLabel = new String[row][col][4];

		num = row / 2;

		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][col];
		searchSeriesShapes=new Shape[row];
		unitX = layer.getXUnit();
		unitY = layer.getYUnit();
		for (int i = 0; i < row; i++) {
			seriesShapes[i] = new GeneralPath();
			searchSeriesShapes[i]=new GeneralPath();
			for (int j = 0; j < col; j++)
				itemShapes[i][j] = new GeneralPath();
		}
		
		Number tempValue;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < row; i++)
			for (int j = 0; j < col; j++) {
				tempValue = ((Chart2DDataSet) dataset).getX(i, j);
				// In this branch value is filled inside hintLabelShowCategoryAndSeries rather than
				// below; a null X or Y leaves the value at 0 and its label entry null.
				if(layer.isShowCategoryAndSeries()){
					hintLabel[i][j]=hintLabelShowCategoryAndSeries(4,i, j,tempValue);
				}else{
					if (tempValue != null) {
						value[i * col + j][0] = tempValue.floatValue();
						buffer.append("X: ");
						buffer.append(dataset.getFormatedHintValue(tempValue));
						hintLabel[i][j][0] = buffer.toString();
						buffer.setLength(0);
					}
					tempValue = ((Chart2DDataSet) dataset).getY(i, j);
					if (tempValue != null) {
						value[i * col + j][1] = tempValue.floatValue();
						buffer.append("Y: ");
						buffer.append(dataset.getFormatedHintValue(tempValue));
						hintLabel[i][j][1] = buffer.toString();
						buffer.setLength(0);
					}
				}
			}

		minX = (float) ((ChartNumericAxis) layer.getAxisX()).getMin();

		for (int i = 0; i < row; i++)
			for (int j = 0; j < col; j++) {
				// Scaling happens once here; locate only transforms these already-scaled values,
				// so a unit change needs init to run again.
				scatters[i * col + j][0] = layer.availableValueX(value[i * col + j][0]) * unitX;
				scatters[i * col + j][1] = unitY * layer.availableValue(value[i * col + j][1]);
			}
	}

	public void locate() {
		// Shapes are reset before rebuilding so repeated layouts do not pile up old squares.
		for (int i = 0; i < row; i++) {
			((GeneralPath) seriesShapes[i]).reset();
			((GeneralPath) searchSeriesShapes[i]).reset();
			for (int j = 0; j < col; j++)
				((GeneralPath) itemShapes[i][j]).reset();
		}

		layer.transform(scatters, tScatters);

		for (int i = 0; i < row; i++)
			for (int j = 0; j < col; j++) {
				// Points missing X or Y get an empty shape, so they are neither drawn nor hit by
				// search. For a point at (100, 50) the square runs from (95, 45) to (105, 55).
				if (((Chart2DDataSet) dataset).getX(i, j) != null
						&& ((Chart2DDataSet) dataset).getY(i, j) != null) {
					((GeneralPath) itemShapes[i][j]).moveTo(
							tScatters[i * col + j][0] - gap,
							tScatters[i * col + j][1] + gap);
					((GeneralPath) itemShapes[i][j]).lineTo(
							tScatters[i * col + j][0] + gap,
							tScatters[i * col + j][1] + gap);
					((GeneralPath) itemShapes[i][j]).lineTo(
							tScatters[i * col + j][0] + gap,
							tScatters[i * col + j][1] - gap);
					((GeneralPath) itemShapes[i][j]).lineTo(
							tScatters[i * col + j][0] - gap,
							tScatters[i * col + j][1] - gap);

					((GeneralPath) itemShapes[i][j]).closePath();
					((GeneralPath) searchSeriesShapes[i]).append(itemShapes[i][j],false);
				}

			}

	}

	public void paint(Graphics2D g2) {
		switch (scatterType) {
		case Graph2DScatter.SCATTERL:
			for (int i = 0; i < row; i++) {
				drawLine(g2, i);
				for (int j = 0; j < col; j++)
					/* 绘制散点图上的标志 */
					drawScatterN(g2, i, j);
			}
			break;
		case Graph2DScatter.SCATTERN:
			// The style field itself is changed, so style 9 stays replaced by 2 on every later
			// paint.
			if(style==9)
				style=2;
			for (int i = 0; i < row; i++)
				for (int j = 0; j < col; j++)
					/* 绘制散点图上的标志 */
					drawScatterN(g2, i, j);
			break;
		case Graph2DScatter.SCATTERS:
			drawCurve(g2);
			for (int i = 0; i < row; i++)
				for (int j = 0; j < col; j++)
					/* 绘制散点图上的标志 */
					drawScatterN(g2, i, j);
			break;
		}
	}

	public void drawCurve(Graphics2D g2) {
		float[][] tpoint = new float[col][2];
		Stroke defStroke = g2.getStroke();
		Stroke stroke = pen.createStroke();
		// A null stroke leaves the graphics stroke untouched and draws no curve.
		if (stroke == null)
			return;

		g2.setStroke(pen.createStroke());
		ChartColorPattern penColor = null;

		// Series with a null pattern get no curve. Each run of consecutive categories having both
		// X and Y becomes its own curve, with a missing value ending the run.
		for (int i = 0; i < row; i++)
			if (seriesPattern[i] != null) {
				if (seriesPattern[i] instanceof ChartColorPattern)
					penColor = (ChartColorPattern) seriesPattern[i];
				else if (seriesPattern[i] instanceof ChartTexturePattern)
					penColor = ((ChartTexturePattern) seriesPattern[i]).getForeground();
				else if (seriesPattern[i] instanceof ChartGradientPattern)
					penColor = ((ChartGradientPattern) seriesPattern[i]).getStartColor();
				else
					penColor = new ChartColorPattern();

				pen.setPenColor(penColor);
				g2.setColor(penColor.getColor());
				int k = 0;
				for (int j = 0; j < col; j++) {
					// At the last category the pending run gets the final point appended. With col
					// 4 and only category 1 missing, k is 1 here, so a two-point curve through
					// categories 2 and 3 is drawn; if only the last point follows a break, the
					// curve gets a single point.
					if (j == col - 1
							&& k != col - 1
							&& ((Chart2DDataSet) dataset).getX(i, j) != null
							&& ((Chart2DDataSet) dataset).getY(i, j) != null) {
						float[][] b = new float[k + 1][2];
						b[k][0] = tScatters[col * i + col - 1][0];
						b[k][1] = tScatters[col * i + col - 1][1];
						for (int m = 0; m < k; m++) {
							b[m][0] = tpoint[m][0];
							b[m][1] = tpoint[m][1];
						}
						curve.drawCurve(g2, b);
					} else if (((Chart2DDataSet) dataset).getX(i, j) != null
							&& ((Chart2DDataSet) dataset).getY(i, j) != null) {
						tpoint[k][0] = tScatters[col * i + j][0];
						tpoint[k][1] = tScatters[col * i + j][1];
						// When every category has data, k reaches col - 1 only at the last
						// category, and the full buffer is drawn once.
						if (k == col - 1)
							curve.drawCurve(g2, tpoint);
						k++;
					} else {
						// Runs of one point are dropped; the buffer is replaced so the next run
						// starts fresh.
						if (k > 1) {
							float[][] a = new float[k][2];
							for (int m = 0; m < k; m++) {
								a[m][0] = tpoint[m][0];
								a[m][1] = tpoint[m][1];
							}
							curve.drawCurve(g2, a);
						}

						tpoint = new float[col][2];
						k = 0;
					}
				}
			}
		g2.setStroke(defStroke);
	}

	public void drawLine(Graphics2D g2, int i) {
		ChartColorPattern penColor = null;
		// A null pattern fails every instanceof test and falls through to a default color pattern.
		if (seriesPattern[i] instanceof ChartColorPattern)
			penColor = (ChartColorPattern) seriesPattern[i];
		else if (seriesPattern[i] instanceof ChartTexturePattern)
			penColor = ((ChartTexturePattern) seriesPattern[i]).getForeground();
		else if (seriesPattern[i] instanceof ChartGradientPattern)
			penColor = ((ChartGradientPattern) seriesPattern[i]).getStartColor();
		else
			penColor = new ChartColorPattern();
		pen.setPenColor(penColor);
		pen.draw(g2, seriesShapes[i]);
	}

	public void drawScatterN(Graphics2D g2, int i, int j) {
		int realStyle = style;
		if (legendIconStyleList != null)
			realStyle = paper.formatLineNode(style, legendIconStyleList[i % legendIconStyleList.length]);
		if (((Chart2DDataSet) dataset).getX(i, j) != null
				&& ((Chart2DDataSet) dataset).getY(i, j) != null) {
			lineNode.setPenStyle(objectProperties.getLineNodePen());
			lineNode.setFillPattern(seriesPattern[i]);
			// Coordinates are truncated to int, so markers can sit up to one pixel off from their
			// hit squares.
			lineNode.drawNode(g2, (int) tScatters[i * col + j][0],
					(int) tScatters[i * col + j][1], realStyle, objectProperties.getLineNodeWidth(), objectProperties.getLineNodeHeight());

		}
	}

	float[][] getStaticHintLocation() {
		return null;
	}

	public Shape getShapeBySeries(int seriesIndex) {
		return searchSeriesShapes[seriesIndex];
	}

	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return itemShapes[seriesIndex][categoryIndex];
	}

	public Shape[][] getItemShapes() {
		return itemShapes;
	}
	
    public String[] search(int x, int y) {
    	// drilldown is cleared first so a miss leaves it null instead of holding the previous hit.
    	drilldown=null;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Series are scanned before categories and the first containing square wins, so
                // overlapping points resolve to the lowest series, then the lowest category.
                if (itemShapes[i][j].contains(x, y)) {
                	 drilldown=new int[2];
              	    drilldown[0]=i;
              	    drilldown[1]=j;
                	// The returned array is the stored label array, so callers writing to it
                	// change later hints.
                	return hintLabel[i][j];
                }
            }
    	}
		return null;
    }
	
	

	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	public int searchSeries(int x, int y) {
		// Uses the combined squares of a series; returns the first series containing the point, or
		// -1 on a miss.
		for(int i=0;i<searchSeriesShapes.length;i++)
			if(searchSeriesShapes[i].contains(x,y))
				return i;
		return -1;
	}
	
	public String[] hintLabelShowCategoryAndSeries(int hintLine,int i, int j,Number tempValue){
		StringBuffer buffer = new StringBuffer();
		// Entries 0 to 3 are always written or left null, so hintLine must be at least 4.
		String[] temp=new String[hintLine];
		buffer.append(paper.model.getCategoryNmae()+": ");
		buffer.append(dataset.getFormatedHintCategoryValue(paper.model.getCategoryName(j), j));
		temp[0]=buffer.toString();
		buffer.setLength(0);
		if(paper.model.getSeriesN()!=null){
			buffer.append(paper.model.getSeriesN()+": ");
			// The series index wraps modulo the number of series names, so with 3 names series 4
			// uses name 1.
			buffer.append(dataset.getFormatedHintSeriesValue(paper.model.getSeriesName(i%paper.model.getSeriesNames().size()), i%paper.model.getSeriesNames().size()));
			temp[1]=buffer.toString();
			buffer.setLength(0);
		}else{
			// Without a series title the second line is empty rather than null.
			temp[1]="";
			buffer.setLength(0);
		}
		
		if (tempValue != null) {
			// Also fills value, because init skips its own value assignment when this method is
			// used.
			value[i * col + j][0] = tempValue.floatValue();
			buffer.append("X: ");
			buffer.append(dataset.getFormatedHintValue(tempValue));
			temp[2] = buffer.toString();
			buffer.setLength(0);
		}
		tempValue = ((Chart2DDataSet) dataset).getY(i, j);
		if (tempValue != null) {
			value[i * col + j][1] = tempValue.floatValue();
			buffer.append("Y: ");
			buffer.append(dataset.getFormatedHintValue(tempValue));
			temp[3] = buffer.toString();
			buffer.setLength(0);
		}
		return temp;
	}
}
