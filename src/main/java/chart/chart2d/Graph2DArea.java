/*
 * Holds the per-series and per-item shapes of a 2D area chart and prepares the values, hint
 * positions and hint labels that drawing and hit-testing use. init reads the depth settings, sizes
 * every array to series count by shown column count, creates empty paths and ends by calling
 * initValues, which fills value and hint from the dataset and then builds hintLabel through
 * initHints. locate empties every path and maps hint into tHint through layer.transform. paint
 * then fills the series shapes from the last series to the first, outlines them when contour is
 * on, draws static value labels from tHint and finally draws droplines. search and searchSeries
 * hit-test whatever itemShapes and seriesShapes hold at the time of the call.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;


public class Graph2DArea extends Chart2DObject {
    /**
     * One path per series; paint fills it and searchSeries hit-tests it.
     */
    protected Shape[] seriesShapes;
	/**
	 * Top and right face paths are created by init only when layer.isDepth(); otherwise both
	 * arrays stay null.
	 */
	protected Shape[] seriesTopFaceShapes;
	protected Shape[] seriesRightFaceShapes;
	
    /**
     * Indexed [series][shown column]; search returns the hint label of the first shape here that
     * contains the point.
     */
    protected Shape[][] itemShapes;
    /**
     * Set by init to 0 for a line-unit category axis, otherwise to half a unit so points sit
     * mid-category.
     */
    protected float startX;
    protected float unitX, unitY;
    /**
     * row is the series count and col the category count of the dataset.
     */
    protected int row, col;
    /**
     * Indexed [series][shown column]; a null data value is stored as 0.
     */
    protected float[][] value;
    /**
     * Flattened as i * showCol + j, with [0] the x and [1] the y in unit space; tHint receives the
     * same points after layer.transform in locate.
     */
    private float[][] hint;
    protected float[][] tHint;
    protected float[][] point;
    protected float[][] tpoint;
    protected float[][] lastpoint;
    protected float[][] tlastpoint;
    protected float[][] tlastpoint2;

    protected int gap=5;

    protected boolean useDropline = false;
    /**
     * Indexed [series][column] and holding one y per point; construtDroplines takes the smallest
     * over all series as the top end of each dropline.
     */
    protected float[][] droplinePoints;
    protected float[][] bottomDroplinePoints;
    protected java.awt.geom.Line2D[] droplines;

    /**
     * Indexed [series][shown column][3]; search hands back the inner array.
     */
    private String[][][] hintLabel;

    /**
     * Only initSum assigns this, so it stays null unless a value label type and position are both
     * set; it is passed as is to Graph2DStaticHint.
     */
    protected double[] SumOfRows;

	protected GeneralPath topPath;
	protected GeneralPath rightPath;
	protected float depth;
	protected float depthH = 0f;
	protected float depthW = 0f;
	protected float startOffsetW = 0f;
	protected float startOffsetH = 0f;
	protected float offsetW = 0f;
	protected float offsetH = 0f;

	/**
	 * Position of this chart among the charts that share the layer; the three-argument constructor
	 * leaves it at 1.
	 */
	protected int offsetN = 1;
		
	protected float[][] dPoint;
	protected float[][] tDPoint;

	/**
	 * True only for a position-0 X axis on a paper that supports tickmark labels and a layer
	 * without depth.
	 */
	protected boolean labelOnTickmark;

    Graph2DArea(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

	Graph2DArea(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int n) {
		super(dataset, paper, layer);
		offsetN = n;
	}
    public void init() {
        super.init();

        useDropline = objectProperties.isUseDropline();


		// Degrees to radians. Example: total depth 30, three charts, offsetN 2, direction 45:
		// per-chart depth 10, startOffsetW = 10 * 1 * cos 45 ≈ 7.07, depth becomes 20, depthW ≈
		// 14.14 and offsetW ≈ 7.07.
		double depthDirection = Math.PI/180 * objectProperties.getDepthDirection();
		depth = objectProperties.getDepth() / layer.getChartCount();
		startOffsetW = (float)(depth * (offsetN - 1) * Math.cos(depthDirection));
		startOffsetH = (float)(depth * (offsetN - 1) * Math.sin(depthDirection));	
		// A negative component, as for a direction whose cosine or sine is negative, is clamped to
		// 0 rather than shifting the chart back.
		startOffsetW = (startOffsetW < 0) ? 0 : startOffsetW;
		startOffsetH = (startOffsetH < 0) ? 0 : startOffsetH;
		depth = depth * offsetN;
		depthW = (float)(depth * Math.cos(depthDirection));
		depthH = (float)(depth * Math.sin(depthDirection));	
		depthW = (depthW < 0) ? 0 : depthW;
		depthH = (depthH < 0) ? 0 : depthH;
		
		offsetW = depthW / offsetN;
		offsetH = depthH / offsetN;	

        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();

        // Every per-column array below uses this count, so a scroll chart sizes them to its
        // visible labels, not to all categories.
        int showColumn = getShowColumn();

        value = new float[row][showColumn];
        hint = new float[row * showColumn][2];
        tHint = new float[row * showColumn][2];

        unitX = layer.getXUnit();
        unitY = layer.getYUnit();

        this.hintLabel = new String[row][showColumn][3];

        labelOnTickmark = (layer.getAxisX().getProperties().getPositionAxis() == 0 && paper.isSupportLabelOnTickmark()) && !layer.useDepth();

		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][showColumn];

		droplinePoints = new float[row][showColumn];
		droplines = new Line2D[showColumn];
		bottomDroplinePoints = new float[showColumn][2];


		if (layer.isDepth()) {
			seriesTopFaceShapes = new Shape[row];
			seriesRightFaceShapes = new Shape[row];
			for (int i=0; i<row; i++) {
				seriesTopFaceShapes[i] = new GeneralPath();
				seriesRightFaceShapes[i] = new GeneralPath();
			}
			topPath = new GeneralPath();
			rightPath = new GeneralPath();
			dPoint = new float[showColumn * row][2];
			tDPoint = new float[showColumn * row][2];
		}

        for (int i = 0; i < row; i++) {
			seriesShapes[i] = new GeneralPath();
            for (int j = 0; j < showColumn; j++) {
                itemShapes[i][j] = new GeneralPath();
            }
        }

        point = new float[showColumn][2];
        tpoint = new float[showColumn][2];
        lastpoint = new float[showColumn][2];
        tlastpoint = new float[showColumn][2];
        tlastpoint2 = new float[showColumn][2];

        // The cast needs the X axis to be a ChartCategoryAxis.
        if (((ChartCategoryAxis) layer.getAxisX()).isLineUnit()) {
            startX = 0;
        } else {
            startX = unitX / 2;
        }

        // Must run last, because it writes into value, hint and hintLabel and reads unitX, unitY
        // and labelOnTickmark set above.
        initValues();
    }

    public void locate() {
        int showCol = getShowColumn();
		// Paths are emptied, not replaced, so references handed out by getShapeBySeries or
		// getItemShapes stay the same objects.
		if (layer.isDepth()) {
			for (int i = 0; i < row; i++) {
				((GeneralPath)seriesTopFaceShapes[i]).reset();
				((GeneralPath)seriesRightFaceShapes[i]).reset();
			}
		}

        for (int i = 0; i < row; i++) {
			((GeneralPath)seriesShapes[i]).reset();
            for (int j = 0; j < showCol; j++) {
                ((GeneralPath) itemShapes[i][j]).reset();
            }
        }

        // Needs hint filled by initValues first; paint reads the result through tHint.
        layer.transform(hint, tHint);
    }

    float[][] getStaticHintLocation(){
        return null;
    }
    public void paint(Graphics2D graphics) {
        Graphics2D target = graphics;
        // With a custom-constant X axis, drawing goes to a copy clipped to the graph area so the
        // caller's clip is left unchanged; the copy is disposed below.
        if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()) {
            target = (Graphics2D) graphics.create();
            Rectangle b = paper.getGraphArea();
            target.clipRect(b.x, b.y, b.width, b.height);
        }

        boolean isScrollChart = paper.isScrollChart() ;
        // Series are filled from last to first, so lower-indexed series end up painted over higher
        // ones.
        for (int i = row - 1; i >= 0; i--) {

			if (seriesPattern[i]!=null) {
				if(layer.isDepth()) {
					drawDepthArea(target, i);
				} else {
					seriesPattern[i].fill(target, seriesShapes[i]);
				}
			}

			if (objectProperties.isContour()) {
				objectProperties.getContourPen().draw(target, seriesShapes[i]);
			}

            if (valueLabelPosition != 0) {

                // Each static hint covers only series i, as the range i to i + 1.
                Graph2DStaticHint staticHint = new
                        Graph2DStaticHint(paper.model, graphics, dataset, paper,layer,tHint, i, i + 1, valueLabelPosition, SumOfRows);
                if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()) {
                    staticHint.setFilteredPaintColumn(paper.getFilterConstant());
                }
                if (!isScrollChart) {
                    staticHint.paint();
                }else {
                    staticHint.setColumnNumber(getShowColumn());
                    staticHint.paint();
                }

            }

        }

        if (target != graphics) {
            target.dispose();
        }

            // Droplines go onto the original, unclipped graphics and only without depth.
            if (!layer.isDepth()) {
            int showCol = getShowColumn();
            if (useDropline) {
                for (int j = 0; j < showCol; j++) {
                    objectProperties.getContourPen().draw(graphics, this.droplines[j]);
                }
            }
        }
    }

	/**
	 * Draws the top face with a shaded variant of the series pattern, then the front shape, then
	 * the right face with the same variant; nothing is drawn for a series without a pattern.
	 */
	public void drawDepthArea(Graphics2D g2, int i) {

		if (seriesPattern[i]!=null) {
			ChartFillPattern tempPattern = ChartShading.HighLightPattern(seriesPattern[i], -20);
			tempPattern.fill(g2, seriesTopFaceShapes[i]);
			seriesPattern[i].fill(g2, seriesShapes[i]);
			tempPattern.fill(g2, seriesRightFaceShapes[i]);
		}
	}

	public Shape getShapeBySeries(int seriesIndex) {
		return seriesShapes[seriesIndex];
	}

	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return itemShapes[seriesIndex][categoryIndex];
	}

	public Shape[][] getItemShapes() {
		return itemShapes;
	}

	/**
	 * Scans series, then columns, and stops at the first hit, storing its indices in drilldown; on
	 * a miss drilldown stays null and null is returned.
	 */
	public String[] search(int x, int y) {
		drilldown=null;
		for (int i=0;i<row;i++)
			for (int j = 0; j < getShowColumn(); j++) {
				if (itemShapes[i][j].contains(x,y)) {
					drilldown = new int[2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hintLabel[i][j];
				}
			}
		return null;
	}

	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	/**
	 * Returns the first series whose shape contains the point, or -1.
	 */
	public int searchSeries(int x, int y) {
		for(int i=0;i<seriesShapes.length;i++){
			if(seriesShapes[i].contains(x,y))
				return i;
		}
		return -1;
	}

	/**
	 * The early return keeps droplinePoints[0] from being read when there are no series. Example:
	 * y values 120, 80 and 100 in one column give a top y of 80, joined to that column's bottom
	 * point.
	 */
	protected void construtDroplines() {
		if (row == 0)
			return;

		int showCol = getShowColumn();

		float[][] topDroplinePoints = new float[showCol][2];
		for (int j = 0; j < showCol; j++) {
			topDroplinePoints[j][0] = this.bottomDroplinePoints[j][0];
			topDroplinePoints[j][1] = this.droplinePoints[0][j];
			// the top of each dropline is the smallest y over all series
			for (int i = 0; i < row; i++) {
				topDroplinePoints[j][1] = topDroplinePoints[j][1] > droplinePoints[i][j] ? droplinePoints[i][j] : topDroplinePoints[j][1];
			}

			this.droplines[j] = new Line2D.Float();
			this.droplines[j].setLine(this.bottomDroplinePoints[j][0], this.bottomDroplinePoints[j][1],
									  topDroplinePoints[j][0], topDroplinePoints[j][1]);
		}
	}

    void initValues(){
        int showCol = getShowColumn();
		int beginIdx;
		float[] absSumOfCols = null;

// Percent mode is off for Graph2DAreaP even when the Y axis shows percent.
boolean isPercent = ((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent() &&
								  (!(this instanceof Graph2DAreaP));
if (isPercent){
	absSumOfCols = new float[row];
	if(dataset.getChartDataSetModel().isOneGroup()){
		for(int i =0;i <absSumOfCols.length;i++){
			absSumOfCols[i]=(float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(i);
			// A zero sum is replaced by 1 so the division below cannot be by zero; both branches
			// compute the same sums.
			absSumOfCols[i]=(absSumOfCols[i]==0 ?1:absSumOfCols[i]);
		}
	}else{
			for(int i =0;i <absSumOfCols.length;i++){
				absSumOfCols[i]=(float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(i);
				absSumOfCols[i]=(absSumOfCols[i]==0 ?1:absSumOfCols[i]);
			}
	   }
	}


       if(!paper.isScrollChart()){
        for(int i = 0; i < row; i++){
            for(int j = 0; j < showCol; j++){
                Number tempValue = ((Chart1DDataSet)dataset).getValue(i, j);
                // A null value gives 0 but leaves the hint entry at whatever it already held.
                if (tempValue == null) {
                    value[i][j] = 0;
                } else {
					if (isPercent)
					{
						// Example: a value of 5 in a series whose absolute sum is 10 becomes 0.5,
						// and its hint y is 0.5 * unitY.
						value[i][j] = tempValue.floatValue()/absSumOfCols[i];
						hint[i * showCol + j][1] = unitY*value[i][j];
					} else {
                    	value[i][j] = tempValue.floatValue();
                    	hint[i * showCol + j][1] = unitY*value[i][j];
				    }
                    if(paper.getAxisX1()!=null &&  paper.getAxisX1().custommerConstant()){
                        Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j);
                        hint[i * showCol + j][0] = layer.getAxisX().getLineX(c, unitX);
                    }else{
                     // Example: unitX 40 and j = 2 give x = 80 on the tickmark or 100 at
                     // mid-category.
                     hint[i * showCol + j][0] = unitX * j;
                     if (!labelOnTickmark)    hint[i * showCol + j][0] += unitX / 2;
                 }
              }
         }
	  }
		} else {
		  // In a scroll chart the dataset column is offset by the first visible label, while
		  // arrays stay indexed from 0.
		  beginIdx = paper.platform.showScrollLabelStart();

		  for (int i = 0; i < row; i++) {
			  for (int j = 0; j < showCol; j++) {
				Number tempValue = ((Chart1DDataSet)dataset).getValue(i, j + beginIdx);
				if (tempValue == null) {
					value[i][j] = 0;
				} else {
					if (isPercent)
					{
						value[i][j] = tempValue.floatValue()/absSumOfCols[i];
						hint[i * showCol + j][1] = unitY*value[i][j];
					} else
							{
					 value[i][j] = tempValue.floatValue();
					 hint[i * showCol + j][1] = unitY * value[i][j];
				}
				if (paper.getAxisX1()!=null && paper.getAxisX1().custommerConstant()) {
					Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
					hint[i * showCol + j][0] = layer.getAxisX().getLineX(c,unitX);
				} else {
					hint[i * showCol + j][0] = unitX * j;
					if (!labelOnTickmark) hint[i * showCol + j][0] += unitX / 2;
				}
			  }
			}
		  }
		}

		// SumOfRows is built only when both a value label type and a position are set.
		if (paper.getProperties().getGraphProperties().getValueLabelType() != 0 && 
			valueLabelPosition!=0)
		{
			initSum();
		}

        initHints();
	}

	void initHints() {
        int showCol = getShowColumn();
        // The non-scroll branch formats every cell, null or not; the scroll branch skips null
        // values and leaves their labels as they were.
        if (!paper.isScrollChart()) {
            for(int i =0;i<row;i++){
                for(int j=0;j<showCol;j++){
                    if (layer.isShowCategoryAndSeries()){
                        ChartHintLabel charthintlabel=new ChartHintLabel(this, dataset, paper,3);
                        hintLabel[i][j]=charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i,j);
                    }else hintLabel[i][j][0]=dataset.
                            getFormatedHintValue(((Chart1DDataSet)dataset).getOriginValue(i,j));
                }
            }
        }else{
            int startId = paper.platform.showScrollLabelStart();
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < showCol; j++) {
                    if (((Chart1DDataSet)dataset).getValue(i, j + startId) != null) {
                        if (layer.isShowCategoryAndSeries()) {
                            ChartHintLabel charthintlabel = new
                                    ChartHintLabel(this, dataset, paper, 3);
                            hintLabel[i][j] = charthintlabel.
                                    hintLabelShowCategoryAndSeriesFor2d(i, j + startId);
                        } else
                            hintLabel[i][j][0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getOriginValue(i, j + startId));
                    }
                }
            }
        }

        }

	/**
	 * Same per-series absolute sums as percent mode, with 0 replaced by 1; both branches are
	 * identical.
	 */
	void initSum(){
	SumOfRows = new double[row];
    if(dataset.getChartDataSetModel().isOneGroup()){
         for(int i =0;i <row;i++){
        	     SumOfRows[i] =((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(i);
        	     SumOfRows[i] = (SumOfRows[i] == 0 ? 1 : SumOfRows[i]);
         }
    }else{
            for(int i =0;i <row;i++){
                     SumOfRows[i] =((Chart1DDataSet)dataset).getAbsoluteValueSumOfSeries(i);
                     SumOfRows[i] = (SumOfRows[i] == 0 ? 1 : SumOfRows[i]);
           }
        }
	}
    /**
     * A scroll chart shows only its visible label count; otherwise every category is shown.
     */
    int getShowColumn(){
        if (paper.isScrollChart())
		{
			return getScrollLabelCount();
		}
        return col;
    }

    /**
     * Returns {start, end} of the Y axis labels, not of the data.
     */
    float[] getMaxMinValues() {
        float[] v = new float[]{0, 0};
        float max = 0, min = 0;
        float axisMax = (float) ((ChartNumericAxis) layer.getAxisY()).
                getLabelEndValue();
        max = axisMax;
        float axisMin = (float) ((ChartNumericAxis) layer.getAxisY()).
                getLabelStartValue();
        min = axisMin;
        v[0] = min;
        v[1] = max;
        return v;
    }

    /**
     * Returns the indices of xloc ordered by ascending x, using a selection sort. Because the test
     * uses >=, the later index wins a tie. Example: {30, 10, 20} gives {1, 2, 0}.
     */
    protected int[] getLineSquence(float[] xloc){
        int[] q = null;
        if(xloc != null || xloc.length > 1){
            q = new int[xloc.length];

            boolean[] fg= new boolean[xloc.length];
            for(int i=0;i<fg.length;i++)
                fg[i]=true;
            float temp =0;

            // selection order: each step picks the smallest remaining x location
            for(int i=0;i<xloc.length;i++){
                q[i]=0;
                if(i!=0){
                    for(int j=0;j<xloc.length;j++){
                        if(fg[j]){
                        q[i]=j;
                        temp=xloc[j];
                        break;
                        }
                    }
                }else{
                    q[i]=0;
                    temp=xloc[i];
                }
                for (int j = 0; j < xloc.length; j++) {
                    if (fg[j] && (temp>= xloc[j])) {
                        temp = xloc[j];
                        q[i] = j;
                    }
                }
                fg[q[i]]=false;

            temp=xloc[q[i]];
            }
        }
        return q;
    }

	/**
	 * A null shape gives an empty path; with a custom-constant X axis the shape is cut to the
	 * graph area, and otherwise it is returned unchanged.
	 */
	protected Shape subtractArea(Shape s){
		if (s==null) return new GeneralPath();
		if (paper.getAxisX1()!=null && paper.getAxisX1().custommerConstant())
		{
			Area a = new Area(s);
			a.intersect(new Area(paper.getGraphArea()));
			return a;
		}
		return s;
	}
}
