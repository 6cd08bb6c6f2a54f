/*
 * Places and paints value labels beside the data points of 2D bar, bench, line/area and radar
 * charts. A caller constructs it with screen points in values (row-major, col entries per row),
 * bar lengths in barH, a row range and a position code. It may then set the column count, a column
 * filter, the bar width and smart-show mode, and finally calls paint. paint reads the chart kind
 * and plot limits, builds each cell's text as value, percent or both, measures it, and hands the
 * cell to rotated, unrotated or smart-show placement. Those steps share one mutable cursor (pos,
 * bound, labelBase, path) that each rewrites in turn; unrotated labels are also tested against
 * rect, the boxes of labels already painted, and are dropped on overlap.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartTextStyle;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Static Hint Paint Helper<br>
 * 2D Chart Standard<br>
 * 
 */
public class Graph2DStaticHint {
	
    /**
     * The constant of the field: does not show or paint the value label.
     */
    public static final int POSITION_NONE		= 0;

    /**
     * The constant of the field: system may automatically decide where the
     * value is shown
     */
    public static final int POSITION_AUTO		= -1;

    /**
     * The constant of the field: paint the value label outside of the bar.
     */
    public static final int POSITION_BAR_OUTSIDETOP    = 16;

    /**
     * The constant of the field: paint the value label inside of the bar.
     */
    public static final int POSITION_BAR_INSIDETOP     = 17;

    /**
     * The constant of the field: paint the value label inside of the bar.
     */
    public static final int POSITION_BAR_INSIDECENTER  = 18;

    /**
     * The constant of the field: paint the value label inside of the bar.
     */
    public static final int POSITION_BAR_INSIDEBOTTOM  = 19;

    /**
     * The constant of the field: paint the value label outside of the line
     * top, center.
     */
    public static final int POSITION_LINE_TOPCENTER	= 32;

    /**
     * The constant of the field: paint the value label outside of the line
     * top, left.
     */
    public static final int POSITION_LINE_TOPLEFT      = 33;

    /**
     * The constant of the field: paint the value label outside of the line
     * top, right.
     */
    public static final int POSITION_LINE_TOPRIGHT     = 34;

    /**
     * The constant of the field: paint the value label outside of the line
     * bottom,  left.
     */
    public static final int POSITION_LINE_BOTTOMLEFT   = 35;	

    /**
     * The constant of the field: paint the value label outside of the line
     * bottom, center.
     */
    public static final int POSITION_LINE_BOTTOMCENTER = 36;
    
    /**
     * The constant of the field: paint the value label outside of the line
     * bottom, right.
     */
    public static final int POSITION_LINE_BOTTOMRIGHT  = 37;

    //the labels of the Pie graph should be in the slices
    public static final int POSITION_PIE_STICKER = 48;

    /**
     * The pie codes have no case in drawNoRotationHint, so a pie code passed in is handled by its
     * default branch, which places labels automatically.
     */
    public static final int POSITION_PIE_SLIMLEG = 49;

    public static final int POSITION_PIE_BESTFIT = 50;
    
    public static final int POSITION_PIE_ONSLICES = 51;
    
    public static final int POSITION_SMARTSHOW_ON = 1;
    
    public static final int POSITION_SMARTSHOW_OFF = 0;
    
    //position calculation fields
    private static final int LEFT  	= 0;
    /**
     * Together with LEFT (0), these index graphArea and tell outArea which edge to test: LEFT and
     * TOP subtract the extent from the coordinate, RIGHT and BOTTOM add it.
     */
    private static final int RIGHT   = 1;
    private static final int TOP    	= 2;
    private static final int BOTTOM  = 3;
    
    /**
     * Anchor sides for calculatePosition: the label is centred on the point or set above, below,
     * left or right of it.
     */
    private static final int ON_CENTER      = 0;
    private static final int ON_ABOVE   	= 1;
    private static final int ON_BELOW   	= 2;
    private static final int ON_LEFT    	= 3;
    private static final int ON_RIGHT   	= 4;

    /**
     * Drawing target, also passed to textStyle.getDimension in paint, so it must be set before
     * paint, either by a constructor that takes one or by setGraphics.
     */
    private Graphics2D g2;
    private ChartDataSet dataset;
    private Chart2DLayer layer;
    private Chart2DPaper paper;
    /**
     * Screen point of each cell, indexed row * col + column, each entry holding x then y; read
     * afresh for every cell and again by resetLabelPosition and the smart-show code.
     */
    private float[][] values;
    /**
     * Signed bar length per [row][column]; bar and bench placement index it, so it must be
     * supplied for those chart kinds. Its sign selects which side of the point a label goes.
     */
    private float[][] barH;
    /**
     * Working label position, rewritten in place by every placement step; both setLabelPosition
     * overloads return this same array, so the pos = ... assignments keep one object.
     */
    private float[] pos = new float[2];
    /**
     * Spacing between the point and the label in every offset formula; it keeps its initial 0 in
     * this class, so the worked examples below use 0.
     */
    private int gap = 0;
    /**
     * Columns per row in values, barH and rect. -1 means unset, and paint or isSmartLabelVertical
     * then take the dataset's category count; any other count marks a scrolling chart.
     */
    private int col = -1;
    private boolean isBench = false;
    private boolean isBar = false;
    private boolean isRadar = false;
    private boolean isPositiveValue = false;
    private boolean isSideBySide = false;
    /**
     * Width and height of the current label, as measured in paint; path, rect and most offset
     * formulas use them.
     */
    private float[] bound = new float[2];
    // range: left,right,top,bottom
    private float[] graphArea = new float[4];
    /**
     * Rows from startRow (inclusive) to endRow (exclusive) are labelled; rect still keeps a slot
     * for every series.
     */
    private int startRow;
    private int endRow;
    private int valueLabelPosition;
    private GeneralPath path = new GeneralPath();
    /**
     * Boxes of unrotated labels already painted in this pass, by [row][column]; bestEffort tests
     * the current path against them. Skipped or dropped cells, and rotated and smart-show labels,
     * stay null.
     */
    private Rectangle[][] rect;
    private ChartLabelBase labelBase;
    private ChartTextStyle textStyle;
    /**
     * Percent divisors: paint picks the entry by its computed index, while checkSmartLabelRotate
     * and getSmartLabelShowInfo pick it by row number.
     */
    private double[] SumOfRows;
    private boolean isGraph2DBarSi = false;
    private ChartDataSetModel model;
    private final static int LABELTYPE_VLAUE = 0;
    private final static int LABELTYPE_PERCENT = 2;
    private final static int LABELTYPE_VLAUE_PERCENT = 3;
    /**
     * When true, paint sends every cell through the smart-show fit test instead of the rotated or
     * unrotated placement.
     */
    private boolean isSmartShow = false;
    private float barWidth;
    /**
     * Orientation chosen by checkSmartLabelRotate for all labels in the row range: true keeps text
     * horizontal, false turns it by a quarter turn.
     */
    private boolean smartLabelHorizonal;
    /**
     * False when a bench chart's x axis reports position 4; bench inside-top and inside-bottom
     * offsets then shift by different amounts.
     */
    boolean isLeftX = true;

    /**
     * Inclusive [first, last] range of columns to paint; null paints all columns. Only paint
     * honours it.
     */
    public int[] paintCol = null;

    /**
     * Takes bar lengths but neither a model nor percent sums, so only the value label type can be
     * used with it, because the percent types read model and SumOfRows.
     */
    public Graph2DStaticHint(Graphics2D g2, ChartDataSet _dataset,
        Chart2DPaper _pl, Chart2DLayer layer, float[][] values, float barWidth,
        float[][] barH, int startRow, int endRow, int position) {

        this.g2 = g2;
        this.dataset = _dataset;
        this.paper = _pl;
        this.layer = layer;
        this.values = values;
        this.barH = barH;
        this.startRow = startRow;
        this.endRow = endRow;
        this.valueLabelPosition = position;
    }
    
    /**
     * Form without a Graphics2D; setGraphics must be called before paint, which measures text with
     * g2.
     */
    public Graph2DStaticHint(ChartDataSetModel model, ChartDataSet _dataset,
            Chart2DPaper _pl, Chart2DLayer layer, float[][] values, float barWidth,
            float[][] barH, int startRow, int endRow, int position,double []SumOfColumns,boolean isGraph2DBarSi) {
    	this.model = model;
        this.g2 = g2;
        this.dataset = _dataset;
        this.paper = _pl;
        this.layer = layer;
        this.values = values;
        this.barH = barH;
        this.startRow = startRow;
        this.endRow = endRow;
        this.valueLabelPosition = position;
        this.SumOfRows = SumOfColumns;
        this.isGraph2DBarSi = isGraph2DBarSi;
    }
    
    /**
     * Fullest form: graphics, a model for the percent filter, bar lengths, and sums for percent
     * labels.
     */
    public Graph2DStaticHint(ChartDataSetModel model, Graphics2D gd, ChartDataSet _dataset,
            Chart2DPaper _pl, Chart2DLayer layer, float[][] values, float barWidth,
            float[][] barH, int startRow, int endRow, int position,double []SumOfColumns,boolean isGraph2DBarSi) {
    	this.model = model;
        this.g2 = gd;
        this.dataset = _dataset;
        this.paper = _pl;
        this.layer = layer;
        this.values = values;
        this.barH = barH;
        this.startRow = startRow;
        this.endRow = endRow;
        this.valueLabelPosition = position;
        this.SumOfRows = SumOfColumns;
        this.isGraph2DBarSi = isGraph2DBarSi;
    }

    /**
     * No bar lengths, so barH stays null; this form suits line, area and radar charts, whose
     * placement never reads it.
     */
    public Graph2DStaticHint(ChartDataSetModel model, Graphics2D gd, ChartDataSet _dataset,
        Chart2DPaper _pl, Chart2DLayer layer, float[][] values,
        int startRow, int endRow, int position,double []SumOfColumns) {
    	this.model = model;
        this.g2 = gd;
        this.dataset = _dataset;
        this.paper = _pl;
        this.layer = layer;
        this.values = values;
        this.startRow = startRow;
        this.endRow = endRow;
        this.valueLabelPosition = position;
        this.SumOfRows = SumOfColumns;
    }
    
    /**
     * Value-only line form, with no model, sums or bar lengths.
     */
    public Graph2DStaticHint(Graphics2D g2, ChartDataSet _dataset,
            Chart2DPaper _pl, Chart2DLayer layer, float[][] values, 
            int startRow, int endRow, int position) {

            this.g2 = g2;
            this.dataset = _dataset;
            this.paper = _pl;
            this.layer = layer;
            this.values = values;
            this.startRow = startRow;
            this.endRow = endRow;
            this.valueLabelPosition = position;
       }
    
    /**
     * Overrides the column count; a count different from the dataset's category count makes paint
     * and the smart-show scans read dataset columns shifted by the platform's scroll start.
     */
    public void setColumnNumber(int columnNum){
    	col=columnNum;
    }
    
    /**
     * Lays labels out row by row and column by column, so a label can only be blocked by labels of
     * earlier cells recorded in rect.
     */
    public void paint() {
        // An unset column count falls back to the full category count, which also makes
        // isScrollChart false below.
        if (col == -1)
            col = dataset.getCategorySize();

        int row = dataset.getSeriesSize();
        // A fresh overlap table for each paint call, so labels from a previous call never block
        // these.
        rect = new Rectangle[row][col];

        int type = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
        // Primitive type 5 sets the radar flag, opens the plot limits to 0..Integer.MAX_VALUE and
        // forces top-centre placement.
        if (type == 5) {
            graphArea[0] = 0;
            graphArea[1] = Integer.MAX_VALUE;
            graphArea[2] = 0;
            graphArea[3] = Integer.MAX_VALUE;
            valueLabelPosition = POSITION_LINE_TOPCENTER;
            isRadar = true;
        } else {
            if (type == 1)
                isBench = true;

            if (type == 0)
                isBar = true;

            int chartType = dataset.getChartDataSetInfo().getChartType();
            // Subtype 512 marks side-by-side bars; otherwise bars are treated as stacked, which
            // moves labels to mid-bar and enables reCalculateLabelPosition.
            isSideBySide = ChartTypeInfo.getSubType(chartType) == 512;

            float[][] wallPoint = layer.getWallCoordinate();

            if (isBench && layer.getAxisX().getAxisPosition() == 4)
                isLeftX = false;
            // graphArea is filled as left, right, top, bottom from the wall corners; bench charts
            // take their right and top limits from different corners than the other kinds.
            if (isBench) {
                graphArea[0] = wallPoint[0][0];
                graphArea[1] = wallPoint[2][0];
                graphArea[2] = wallPoint[1][1];
                graphArea[3] = wallPoint[0][1];
            } else {
                graphArea[0] = wallPoint[0][0];
                graphArea[1] = wallPoint[1][0];
                graphArea[2] = wallPoint[2][1];
                graphArea[3] = wallPoint[0][1];
            }
        }		
        //judge if is scrollchart
    	boolean isScrollChart =(col!= dataset.getCategorySize());
        
    	boolean lineArea=(type==2 ||
    	    		type==3);
        
        textStyle = paper.properties.getHintTextStyle();
        textStyle.setWordWrapper(false);
        
	    // Rotation is reduced modulo one turn; only a whole number of turns takes the unrotated
	    // path, so negative angles go to drawRotaionHint, whose calculatePosition uses their
	    // absolute value.
	    double angle = textStyle.getRotation() % (Math.PI * 2);
	    String string = null;
	    String percentS = null;
	    int index=0;
	    boolean suppressZeroLabel = paper.properties.getGraphProperties().isSuppressZeroLabel();
        for (int i = startRow; i < endRow; i++) {
            for (int j = 0; j < col; j++) {
            	
            	// Columns outside the filter are skipped entirely, with no text and no rect entry,
            	// so they cannot block later labels.
            	if(paintCol!=null && (j<paintCol[0] || j> paintCol[1] )){
            		continue;
            	}
            	
            	// Percent divisor index: in a one-group model with a single series or category it
            	// is 0; otherwise bars and benches use their column and other kinds their row, and
            	// without one group the column is used. Example: 3 series by 5 categories, one
            	// group, bar chart, cell (2, 4) divides by SumOfRows[4].
            	if(dataset.getChartDataSetModel().isOneGroup()){
            		if(row==1||col==1)
               		index=0;
               	   else
               		   index=(isBar || isBench) ? j: i;
               	}else{
               		index=j;
               	}
               // Line and area types (2 and 3) override all of the above and always use the row.
               if(lineArea)index=i;
               	   
                // The cursor starts at the cell's screen point, and every placement below offsets
                // from there.
                pos[0] = values[i * col + j][0];
                pos[1] = values[i * col + j][1];
                
                Number tempValue=null;
                // On a scrolling chart, local column j maps to dataset column j plus the scroll
                // start, while values, barH and rect stay indexed by j. Example: with scroll start
                // 10, j = 2 reads column 12.
                if(!isScrollChart){
                	tempValue = ((Chart1DDataSet) dataset)
    				    .getOriginValue(i, j);
                }else{
                	tempValue = ((Chart1DDataSet) dataset)
                    			.getOriginValue(i, j+paper.platform.showScrollLabelStart());
                }
                
                // Label type 0 is the formatted value, 2 the percent, 3 both; any other type gives
                // an empty string.
                switch (paper.getProperties().getGraphProperties().getValueLabelType()) {
                case LABELTYPE_VLAUE:
                	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue);
                	break;
                // Percent is value / SumOfRows[index], formatted by the model's percent filter, or
                // by one built by ChartRenderTools when the model has none. Example: 25 over a sum
                // of 200 passes 0.125 to the filter.
                case LABELTYPE_PERCENT:
                    if(tempValue!=null)
                    tempValue=new Double(tempValue.doubleValue()/SumOfRows[index]);
                    ChartDataFilter filter = model.getHintPercentFilter();
            		if(filter == null)
            			filter = ChartRenderTools.constructPercentFilter(filter,true);
            		string = filter.filter(tempValue);
                	break;
                // The value followed by its percent in parentheses, built from the same divisor
                // and filter.
                case LABELTYPE_VLAUE_PERCENT:
                	ChartDataFilter filter1 = model.getHintPercentFilter();
            		if(filter1 == null)
            			filter1 = ChartRenderTools.constructPercentFilter(filter1,true);
            		if(tempValue!=null)
            		percentS = filter1.filter(new Double(tempValue.doubleValue()/SumOfRows[index]));
                	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue) + "(" + percentS + ")";
                	break;
                default:
                	string = "";
                	break;
                }
                
                // Missing values are skipped after their text is built, so that text is discarded
                // and rect keeps null for the cell.
                if(tempValue==null) continue;
                // Zero counts as positive, so zero-valued labels take the positive-side placement.
                isPositiveValue = tempValue.doubleValue() >= 0 ? true : false;
                // Suppressed zeros still go through placement and overlap recording, only with
                // empty text.
                if(suppressZeroLabel && tempValue.doubleValue() == 0 )  string = "" ;
                labelBase = new ChartLabelBase(string);
                labelBase.setChartTextStyle(textStyle);
                               
                // Measured with g2 and the style's current rotation setting, unlike
                // calculatePosition and smart show, which measure an unrotated copy.
                Rectangle2D.Float bounds = (Rectangle2D.Float) textStyle.getDimension(g2, string);
                bound[0] = bounds.width;
                bound[1] = bounds.height;

                if(!this.isSmartShow){
	                if (angle == 0)
	                    drawNoRotationHint(i, j);
	                else
	                    drawRotaionHint(i, j);
                }else{
                	// Orientation is recomputed from all cells before each smart label; its inputs
                	// do not change during the loop, so every label in one pass gets the same
                	// orientation.
                	smartLabelHorizonal=true;
                	checkSmartLabelRotate();
                	this.drawSmartShowHint(i,j);
                }
            }
        }
    }

    /**
     * Places a rotated label with calculatePosition and paints it at once; no path is built and no
     * rect is recorded, so rotated labels neither block nor are blocked. Side-by-side bars and
     * lines go above (positive) or below (negative), side-by-side benches right or left, and
     * stacked bars, stacked benches and radar points are centred.
     */
    private void drawRotaionHint(int row, int col) {
	    if (isBar) {	
	        if (isSideBySide) {
	            if (isPositiveValue)
	                calculatePosition(pos[0], pos[1] - gap, labelBase, ON_ABOVE);
	            else
	                calculatePosition(pos[0], pos[1] + gap, labelBase, ON_BELOW);
	        } else {
	            // Stacked bars are labelled at mid-bar, with y moved by half the signed length.
	            // Example: point y 100 and barH 60 give y 130.
	            pos[1] += barH[row][col] / 2;
	            calculatePosition(pos[0], pos[1], labelBase, ON_CENTER);
	        }
	    } else if (isBench) {
	        if (isSideBySide) {
	            if (isPositiveValue)
	                calculatePosition(pos[0] + gap, pos[1], labelBase, ON_RIGHT);
	            else
	                calculatePosition(pos[0] - gap, pos[1], labelBase, ON_LEFT);
	        } else {
	            // Stacked benches move x back by half the signed length before centring: x 200 and
	            // barH 80 give x 160.
	            pos[0] = pos[0] - barH[row][col] / 2;
	            calculatePosition(pos[0], pos[1], labelBase, ON_CENTER);
	        }
	    } else {
	        if(isRadar) {
	            calculatePosition(pos[0], pos[1], labelBase, ON_CENTER);
	        } else {
	            if (isPositiveValue)
	                calculatePosition(pos[0], pos[1] - gap, labelBase, ON_ABOVE);
	            else
	                calculatePosition(pos[0], pos[1] + gap, labelBase, ON_BELOW);
	        }
	    }
	    labelBase.paint(g2, pos[0], pos[1]);
    }

    /**
     * Maps the position code to a placement for the chart kind. For stacked bars and benches it
     * then tries alternatives, checks overlap with earlier labels, and paints and records the
     * label only if it is clear. Bar codes on non-bar charts, and line codes on bar or bench
     * charts, fall back to automatic line placement.
     */
    private void drawNoRotationHint(int row, int col) {
        switch (valueLabelPosition) {
        case POSITION_AUTO:
            // Automatic: bars pick inside or outside, benches go through
            // outSetBenchStaticHintLocation, and other kinds pick a corner around the point.
            if (isBar || isBench) {
                if (isBar)
                    autoSetBarStaticHintLocation(barH[row][col]);
                else
                    outSetBenchStaticHintLocation(barH[row][col]);
            } else
                autoSetStaticHintLocation(row);
            break;

        case POSITION_NONE:
            break;
        case POSITION_BAR_OUTSIDETOP:
            if (isBar || isBench)
                setLabelPosition(POSITION_BAR_OUTSIDETOP, barH[row][col]);
            else
                autoSetStaticHintLocation(row);
            break;
        case POSITION_BAR_INSIDETOP:
            if (isBar || isBench)
                setLabelPosition(POSITION_BAR_INSIDETOP, barH[row][col]);
            else
                autoSetStaticHintLocation(row);
            break;
        case POSITION_BAR_INSIDECENTER:
            if (isBar || isBench)
                setLabelPosition(POSITION_BAR_INSIDECENTER, barH[row][col]);
            else
                autoSetStaticHintLocation(row);
            break;
        case POSITION_BAR_INSIDEBOTTOM:
            if (isBar || isBench)
                setLabelPosition(POSITION_BAR_INSIDEBOTTOM, barH[row][col]);
            else
                autoSetStaticHintLocation(row);
            break;
        case POSITION_LINE_TOPCENTER:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_TOPCENTER);
            break;
        case POSITION_LINE_TOPLEFT:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_TOPLEFT);
            break;
        case POSITION_LINE_TOPRIGHT:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_TOPRIGHT);
            break;
        case POSITION_LINE_BOTTOMLEFT:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_BOTTOMLEFT);
            break;
        case POSITION_LINE_BOTTOMCENTER:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_BOTTOMCENTER);
            break;
        case POSITION_LINE_BOTTOMRIGHT:
            if (isBar || isBench)
                autoSetStaticHintLocation(row);
            else
                setLabelPosition(POSITION_LINE_BOTTOMRIGHT);
            break;
        // Any unlisted code, including the pie ones, gets the same automatic placement as
        // POSITION_AUTO.
        default:
            if (isBar || isBench) {
                if (isBar)
                    autoSetBarStaticHintLocation(barH[row][col]);
                else
                    outSetBenchStaticHintLocation(barH[row][col]);
            } else
                autoSetStaticHintLocation(row);
        }

        // An automatic placement that found no room clears labelBase, and nothing is painted or
        // recorded then.
        if (labelBase == null)
            return;
        // Path for the first placement, so that reCalculateLabelPosition can test it.
        setLabelPath();
        // Only stacked bars and benches get alternative positions; side-by-side bars and lines
        // keep their first placement.
        if ((isBar || isBench) && !isSideBySide)
            reCalculateLabelPosition(row, col);
        // Rebuilt because reCalculateLabelPosition may have moved pos.
        setLabelPath();
        // Final overlap test: a label that still overlaps an earlier one, including after a
        // fallback that was not re-tested, is dropped rather than moved again.
        if (!bestEffort(row, col))
            return;
        labelBase.locate();
        labelBase.paint(g2, pos[0], pos[1]);
        // Recorded as x, y - height, width and height, the same box that setLabelPath traces,
        // truncated to ints for later overlap tests.
        rect[row][col] = new Rectangle((int) pos[0],
                (int) (pos[1] - bound[1]), (int) bound[0], (int) bound[1]);
    }
    
    
    /**
     * Picks a corner for a line-style label: above if the label plus gap clears the top limit,
     * else below if it clears the bottom limit, else none. Horizontally it centres on the point
     * unless half the width crosses a side; it then shifts wholly to the other side if the full
     * width fits there, or drops the label.
     */
    private float[] autoSetStaticHintLocation(int row) {
    	// Example: top limit 10, point y 15, height 12: 15 - 12 = 3 < 10, so above fails and the
    	// bottom branch is tried.
    	if(!outArea(pos[1], bound[1] + gap, graphArea[TOP], TOP)){
    		// Example: left limit 0, x 10, width 40: 10 - 20 < 0, so the label moves right if 10 +
    		// 40 stays within the right limit.
    		if(outArea(pos[0], bound[0]/2, graphArea[LEFT], LEFT)){
    			if(!outArea(pos[0], bound[0]+gap, graphArea[RIGHT], RIGHT))
    				pos = setLabelPosition(POSITION_LINE_TOPRIGHT);	//top right
    			else
    				labelBase = null;
    		}else if(outArea(pos[0], bound[0]/2, graphArea[RIGHT], RIGHT)){
    			if(!outArea(pos[0], bound[0]+gap, graphArea[LEFT], LEFT))
    				pos = setLabelPosition(POSITION_LINE_TOPLEFT);	// top left
    			else
    				labelBase = null;
    		}else{
    			pos = setLabelPosition(POSITION_LINE_TOPCENTER);	// top center
    		}
    	}else if(!outArea(pos[1], bound[1] + gap, graphArea[BOTTOM], BOTTOM)){
    		if(outArea(pos[0], bound[0]/2, graphArea[LEFT], LEFT)){
    			if(!outArea(pos[0], bound[0]+gap, graphArea[RIGHT], RIGHT))
    				pos = setLabelPosition(POSITION_LINE_BOTTOMRIGHT);	//bottom right
    			else
    				labelBase = null;
    		}else if(outArea(pos[0], bound[0]/2, graphArea[RIGHT], RIGHT)){
    			if(!outArea(pos[0], bound[0]+gap, graphArea[LEFT], LEFT))
    				pos = setLabelPosition(POSITION_LINE_BOTTOMLEFT);	// bottom left
    			else
    				labelBase = null;
    		}else{
    			pos = setLabelPosition(POSITION_LINE_BOTTOMCENTER);	// bottom center
    		}
    	}else
    		labelBase = null;
    	return pos;
    }

    /**
     * Labels taller than the bar, and all side-by-side labels, go outside the bar end. Others go
     * inside centre unless the bar's half plus half the text runs past the bottom limit, and then
     * outside. In either case a label whose half width crosses the left or right limit is dropped.
     */
    private float[] autoSetBarStaticHintLocation(float barHeight) {
        if (bound[1] > barHeight || isSideBySide) {
            if (!outArea(pos[0], bound[0] / 2, graphArea[LEFT],LEFT)
                    && !outArea(pos[0], bound[0] / 2, graphArea[RIGHT],RIGHT))			
                pos = setLabelPosition(POSITION_BAR_OUTSIDETOP, barHeight);//outside top
            else
                labelBase = null;
            return pos;
        }
        // Example: barHeight 60 and text height 12 test pos y + 36 against the bottom limit.
        if (!outArea(pos[0], bound[0] / 2, graphArea[LEFT],LEFT)
                && !outArea(pos[0], bound[0] / 2, graphArea[RIGHT],RIGHT)) {
            if (!outArea(pos[1], (barHeight + bound[1]) / 2, graphArea[BOTTOM],BOTTOM))
                pos = setLabelPosition(POSITION_BAR_INSIDECENTER, barHeight);		// inside center
            else
                pos = setLabelPosition(POSITION_BAR_OUTSIDETOP, barHeight);			// outside top
        } else
            labelBase = null;
        return pos;
    }

    /**
     * Side-by-side benches go outside the bar end; all others go to the bar's inside centre.
     */
    private float[] outSetBenchStaticHintLocation(float barHeight) {
        if (isSideBySide) {
            pos = setLabelPosition(POSITION_BAR_OUTSIDETOP, barHeight);
        } else {
            if (!outArea(pos[0], (bound[0] + barHeight) / 2, graphArea[LEFT],LEFT)) {			
                pos = setLabelPosition(POSITION_BAR_INSIDECENTER, barHeight);	// bar_inside_center
            } else
                pos = setLabelPosition(POSITION_BAR_INSIDECENTER, barHeight);	// bar_inside_center
        }
        return pos;
    }

    /**
     * Offsets pos for the six line codes relative to the point, and other codes leave it
     * unchanged. Left and right shift by width plus gap, centre by half the width; top shifts by
     * height plus gap, bottom by gap.
     */
    private float[] setLabelPosition(int orientation) {
        switch (orientation) {
        case POSITION_LINE_TOPCENTER:
            // Example: point (100, 50), text 40 by 12, gap 0: top centre gives (80, 38).
            pos[0] -= bound[0] / 2;
            pos[1] -= bound[1] + gap;
            break;
        case POSITION_LINE_TOPLEFT:
            pos[0] -= bound[0] + gap;
            pos[1] -= bound[1] + gap;
            break;
        case POSITION_LINE_TOPRIGHT:
            pos[0] += gap;
            pos[1] -= bound[1] + gap;
            break;
        case POSITION_LINE_BOTTOMLEFT:
            pos[0] -= bound[0] + gap;
            pos[1] += gap;
            break;
        case POSITION_LINE_BOTTOMCENTER:
            pos[0] -= bound[0] / 2;
            pos[1] += gap;
            break;
        case POSITION_LINE_BOTTOMRIGHT:
            pos[0] += gap;
            pos[1] += gap;
            break;
        }
        return pos;
    }

    /**
     * Offsets pos for the bar codes. For bars, x is centred and y moves toward or past the bar end
     * depending on sign; for benches, y is centred and x moves. barHeight is the signed bar
     * length, and other codes leave pos unchanged.
     */
    private float[] setLabelPosition(int orientation, float barHeight) {
        switch (orientation) {
        case POSITION_BAR_OUTSIDETOP:
            // Outside: positive bars move up by height plus gap, negative bars down by gap.
            if (isBar) {
                pos[0] -= bound[0] / 2;
                if (!isPositiveValue)
                    pos[1] += gap;
                else
                    pos[1] -= gap + bound[1];
            } else {
                // Benches: positive values move right by gap, negative ones left by width plus
                // gap.
                pos[1] -= bound[1] / 2;
                if (!isPositiveValue)
                    pos[0] -= gap + bound[0];
                else
                    pos[0] += gap;
            }
            break;
        case POSITION_BAR_INSIDETOP:
            if (isBar) {
                pos[0] -= bound[0] / 2;
                if (!isPositiveValue)
                    pos[1] -= gap + bound[1];
                else
                    pos[1] += gap;
            } else {
                // When the x axis is not on the left, positive inside-top bench labels keep x at
                // the point.
                pos[1] -= bound[1] / 2;
                if (!isPositiveValue)
                    pos[0] += gap;
                else if (isLeftX)
                    pos[0] -= bound[0] + gap;
            }
            break;
        // Example for a positive bar: end y 100, barHeight 60, text height 12: y becomes 100 + (60
        // - 12) / 2 = 124.
        case POSITION_BAR_INSIDECENTER:
            if (isBar) {
                pos[0] -= bound[0] / 2;
                if (!isPositiveValue)
                    pos[1] -= (barHeight + bound[1]) / 2;
                else
                    pos[1] += (barHeight - bound[1]) / 2;
            } else {
                pos[1] -= bound[1] / 2;
                if (!isPositiveValue)
                    pos[0] += (barHeight - bound[0]) / 2;
                else
                    pos[0] -= (bound[0] + barHeight) / 2;
            }
            break;
        case POSITION_BAR_INSIDEBOTTOM:
            if (isBar) {
                pos[0] -= bound[0] / 2;
                if (!isPositiveValue)
                    pos[1] -= barHeight - gap;
                else
                    pos[1] += barHeight - bound[1] - gap;
            } else {
                // Inside-bottom benches: a negative value gives x + barHeight - gap - width; a
                // positive one subtracts barHeight and gap, and also the width when the x axis is
                // not on the left. Example: x 200, barHeight 80, left axis gives 120.
                pos[1] -= bound[1] / 2;
                if (!isPositiveValue)
                    pos[0] = pos[0] + barHeight - gap - bound[0];
                else if (isLeftX)
                    pos[0] = pos[0] - barHeight - gap;
                else
                    pos[0] = pos[0] - barHeight - gap - bound[0];
            }
            break;
        }
        return pos;
    }

    /* DETERMINE IF LABEL IS PAINTED OUTSIDE OF THE CHART*/
    private boolean outArea(float m, float neibor, float graphArea,int orientation) {
        boolean bound = false;
        // LEFT and TOP test whether m minus the extent falls below the limit; RIGHT and BOTTOM
        // test whether m plus it exceeds the limit. Unknown orientations return false.
        switch (orientation) {
        case TOP:
            bound = (m - neibor < graphArea);
            break;
        case BOTTOM:
            bound = (m + neibor > graphArea);
            break;
        // Literals 0 and 1 equal LEFT and RIGHT.
        case 0:
            bound = (m - neibor < graphArea);
            break;
        case 1:
            bound = (m + neibor > graphArea);
            break;		
        }
        return bound;
    }
    
    /* BEST EFFORTS LABELING*/
    private boolean bestEffort(int cr, int cc) {
        // Scans full rows before cr and columns 0 to cc in row cr, in the order paint fills rect;
        // returns true when the current path meets none of them.
        for (int r = 0; r <= cr; r++) {
            for (int c = 0; c < (r < cr ? rect[r].length : cc + 1); c++) {
                if (rect[r][c] != null)
                    if (path.intersects(rect[r][c]))
                        return false;
            }
        }
        return true;
    }

    /**
     * Runs only for stacked bars and benches. If the first placement overlaps an earlier label, it
     * restarts from the point and tries a position beside the point first, falling back to just
     * past it.
     */
    private void reCalculateLabelPosition(int row, int col) {
        // Benches: if the text is shorter than the bar, try x - width (less the gap), so the box
        // ends at the point; on overlap, or when the text is not shorter, place it gap past the
        // point.
        if (isBench) {
            if (!bestEffort(row, col)) {
                resetLabelPosition(row, col);
                if (bound[0] < barH[row][col]) {
                    pos[0] -= bound[0];
                    pos[0] -= bound[0] < barH[row][col] + gap ? gap : 0;
                    setLabelPath();
                    if (!bestEffort(row, col)) {
                        resetLabelPosition(row, col);
                        pos[0] += gap;
                    }
                } else
                    pos[0] += gap;
            }
        } else if (!bestEffort(row, col)) {
            resetLabelPosition(row, col);
            if (bound[1] < barH[row][col]) {
                pos = setLabelPosition(36);					//bottom center
                setLabelPath();
                if (!bestEffort(row, col)) {
                    resetLabelPosition(row, col);
                    pos = setLabelPosition(32);				//top center
                }
            } else
                pos = setLabelPosition(32);	
        }
    }

    /**
     * Computes pos for a rotated label from the anchor point, side and rotation, using the
     * unrotated text size w and h. Exact multiples of π and π/2 use fixed formulas, other angles
     * use sin and cos, and a correction by angle range is then applied to pos. The returned array
     * carries the pre-correction point in its first entry only.
     */
    private float[][] calculatePosition(float x, float y, ChartLabelBase lb,
        int orientation) {

        double PI = Math.PI;
        // Absolute value, so a rotation of -π/4 is placed as π/4.
        double angle = Math.abs(lb.getChartTextStyle().getRotation()) % (2 * PI);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        // Exact floating comparisons: only angles computed as exact multiples reach the
        // fixed-formula branches.
        boolean isPI = angle % PI == 0;
        boolean isHPI = isPI ? false : (angle % (PI / 2) == 0);

        Rectangle2D.Float rec = getTextOringinalBounds(lb.getLabelText());

        float w = rec.width;
        float h = rec.height;
        float[][] points = new float[4][2];

        // 0°;180°;360°
        if (isPI) {
            if (cos < 0) {
                switch (orientation) {
                case ON_CENTER:
                    points[0][0] = x + w / 2;
                    points[0][1] = y - h / 2;
                    break;
                case ON_ABOVE:
                    points[0][0] = x + w / 2;
                    points[0][1] = y - h;
                    break;
                case ON_BELOW:
                    points[0][0] = x + w / 2;
                    points[0][1] = y;
                    break;
                case ON_LEFT:
                    points[0][0] = x;
                    points[0][1] = y - h;
                    break;
                case ON_RIGHT:
                    points[0][0] = x + w;
                    points[0][1] = y - h / 2;
                    break;
                }
            } else {
                switch (orientation) {
                case ON_CENTER:
                    points[0][0] = x - w / 2;
                    points[0][1] = y + h / 2;
                    break;
                case ON_ABOVE:
                    points[0][0] = x - w / 2;
                    points[0][1] = y;
                    break;
                case ON_BELOW:
                    points[0][0] = x - w / 2;
                    points[0][1] = y + h;
                    break;
                case ON_LEFT:
                    points[0][0] = x - w;
                    points[0][1] = y + h / 2;
                    break;
                case ON_RIGHT:
                    points[0][0] = x;
                    points[0][1] = y + h / 2;
                    break;
                }
            }
        } else if (isHPI) {
            // 90°
            if (sin > 0) {
                switch (orientation) {
                case ON_CENTER:
                    points[0][0] = x - h / 2;
                    points[0][1] = y - w / 2;
                    break;
                case ON_ABOVE:
                    points[0][0] = x - h / 2;
                    points[0][1] = y - w;
                    break;
                case ON_BELOW:
                    points[0][0] = x - h / 2;
                    points[0][1] = y;
                    break;
                case ON_LEFT:
                    points[0][0] = x - h;
                    points[0][1] = y - w / 2;
                    break;
                case ON_RIGHT:
                    points[0][0] = x;
                    points[0][1] = y - w / 2;
                    break;
                }
            } else {
                // 270°
                switch (orientation) {
                case ON_CENTER:
                    points[0][0] = x + h / 2;
                    points[0][1] = y + w / 2;
                    break;
                case ON_ABOVE:
                    points[0][0] = x + h / 2;
                    points[0][1] = y;
                    break;
                case ON_BELOW:
                    points[0][0] = x + h / 2;
                    points[0][1] = y + w;
                    break;
                case ON_LEFT:
                    points[0][0] = x;
                    points[0][1] = y + w / 2;
                    break;
                case ON_RIGHT:
                    points[0][0] = x + h;
                    points[0][1] = y + w / 2;
                    break;
                }
            }
        } else {
            // Others
            if (orientation == ON_CENTER) {
                // Example: angle π/4, w 40, h 10, point (100, 100): x = 100 - 14.14 - 3.54 = 82.32
                // and y = 100 - 14.14 + 3.54 = 89.39; the correction below then subtracts h·cos,
                // giving y 82.32.
                points[0][0] = (float) (x - w * cos / 2 - h * sin / 2);
                points[0][1] = (float) (y - w * sin / 2 + h * cos / 2);
            } else {
                // For the other sides, each quadrant pairs two sides with the full-width offset
                // and the other two with the half-height offset only.
                if (sin > 0 && cos > 0) {
                    // [0°,90°]
                    switch (orientation) {
                    case ON_ABOVE:
                    case ON_LEFT:
                        points[0][0] = (float) (x - w * cos - h * sin / 2);
                        points[0][1] = (float) (y - w * sin + h * cos / 2);
                        break;
                    case ON_BELOW:
                    case ON_RIGHT:
                        points[0][0] = (float) (x - h * sin / 2);
                        points[0][1] = (float) (y + h * cos / 2);
                        break;
                    }
                } else if (sin > 0 && cos < 0) {
                    // [90°,180°]
                    switch (orientation) {
                    case ON_ABOVE:
                    case ON_RIGHT:
                        points[0][0] = (float) (x - w * cos - h * sin / 2);
                        points[0][1] = (float) (y - w * sin + h * cos / 2);
                        break;
                    case ON_BELOW:
                    case ON_LEFT:
                        points[0][0] = (float) (x - h * sin / 2);
                        points[0][1] = (float) (y + h * cos / 2);
                        break;
                    }
                } else if (sin < 0 && cos < 0) {
                    // [180°,270°]
                    switch (orientation) {
                    case ON_ABOVE:
                    case ON_LEFT:
                        points[0][0] = (float) (x - h * sin / 2);
                        points[0][1] = (float) (y + h * cos / 2);
                        break;
                    case ON_BELOW:
                    case ON_RIGHT:
                        points[0][0] = (float) (x - w * cos - h * sin / 2);
                        points[0][1] = (float) (y - w * sin + h * cos / 2);
                        break;
                    }
                } else if (sin < 0 && cos > 0) {
                    // [270°,360°]
                    switch (orientation) {
                    case ON_ABOVE:
                    case ON_RIGHT:
                        points[0][0] = (float) (x - h * sin / 2);
                        points[0][1] = (float) (y + h * cos / 2);
                        break;
                    case ON_BELOW:
                    case ON_LEFT:
                        points[0][0] = (float) (x - w * cos - h * sin / 2);
                        points[0][1] = (float) (y - w * sin + h * cos / 2);
                        break;
                    }
                }// end-if
            }
        }

        this.pos[0] = points[0][0];
        this.pos[1] = points[0][1];
        // Correction by angle: below π/2, y rises by h·cos; at π/2 nothing changes; between π/2
        // and π, x and y both shift; at π, x and y drop by w and h; below 1.5π, x drops by the
        // measured width in bound and y shifts by w·sin; at 1.5π, by h and w; beyond that, x
        // shifts by h·sin and y rises by the measured height.
        if (angle < PI / 2)
            pos[1] -= h * cos;
        else if (angle == PI / 2)
            ;
        else if (angle < PI) {
            pos[0] += (w * cos - h * sin / 2);
            pos[1] += h * cos;
        } else if (isPI) {
            pos[0] -= w;
            pos[1] -= h;
        } else if (angle < 1.5 * PI) {
            pos[0] -= bound[0];
            pos[1] += w * sin;
        } else if (angle == 1.5 * PI) {
            pos[0] -= h;
            pos[1] -= w;
        } else {
            // 270°<angle<360°
            pos[0] += h * sin;
            pos[1] -= bound[1];
        }

        return points;
    }

    /**
     * Restores pos to the cell's screen point, so that a fallback offsets from the point and not
     * from the rejected position.
     */
    private void resetLabelPosition(int r, int c) {
        pos[0] = values[r * col + c][0];
        pos[1] = values[r * col + c][1];
    }

    /**
     * Traces the label box as a closed rectangle from pos, up by the height and right by the
     * width; bestEffort and rect use the same box.
     */
    private void setLabelPath() {
        path.reset();
        path.moveTo(pos[0], pos[1]);
        path.lineTo(pos[0], pos[1] - bound[1]);
        path.lineTo(pos[0] + bound[0], pos[1] - bound[1]);
        path.lineTo(pos[0] + bound[0], pos[1]);
        path.lineTo(pos[0], pos[1]);
    }

    // get text bounding when rotation equals 0;
    private Rectangle2D.Float getTextOringinalBounds(String txt) {
        // A clone with rotation 0, so the shared style keeps its rotation; measured without g2,
        // unlike in paint.
        ChartTextStyle newStyle = (ChartTextStyle) textStyle.clone();
        newStyle.setRotation(0);
        Rectangle2D.Float bounds = (Rectangle2D.Float) newStyle.getDimension(txt);
        return bounds;
    }

    /**
     * Paints a bar or bench label only when it fits the bar in the orientation chosen by
     * checkSmartLabelRotate; a label that does not fit is skipped without notice. Subtype 512
     * (side by side) and other subtypes use different fit tests and offsets. Rotated labels get
     * the quarter-turned style on labelBase, which paint rebuilds for each cell, so the rotation
     * does not carry over to the next label.
     */
    private void drawSmartShowHint(int row,int col){
    	if(labelBase == null)
    		return;
    	
    	if(labelBase.getLabelText()==null)
    		return;
    	
    	ChartTextStyle newStyle = (ChartTextStyle) textStyle.clone();
        newStyle.setRotation(0);
        Rectangle2D.Float textB = (Rectangle2D.Float) newStyle.getDimension(labelBase.getLabelText());
        
        float[] loc = null;
    	
        int subType = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType());
        
        switch (subType) {
        case 512:
        	if(isBar){
        		// Side-by-side bars, horizontal: the label fits when its unrotated width is within
        		// barWidth, and it is placed by the bar-code offsets of setLabelPosition, which
        		// moves pos itself.
        		if(textB.width <= barWidth&& smartLabelHorizonal){	            //horizontal
    	            loc = setLabelPosition(valueLabelPosition, barH[row][col]);
    	            labelBase.locate();
    	            labelBase.paint(g2, loc[0], loc[1]);
        		}else{
        			//judge width:if fits for the barWidth && height,then paint it vertically
	        		if(textB.height < barWidth
                        && (textB.width < Math.abs(barH[row][col])) && !smartLabelHorizonal){			   //vertical
	        			//set the rotation
	        			newStyle.setRotation(Math.PI/2);
	        			textB = (Rectangle2D.Float) newStyle.getDimension(labelBase.getLabelText());
	        			loc = new float[2];
	        			loc[0] = values[row * this.col + col][0];
	        	        loc[1] = values[row * this.col + col][1];
	        	        // Rotated placement from the point: inside top moves by gap away from the
	        	        // end, inside centre to mid-bar, inside bottom toward the far end; other
	        	        // codes paint at the point. Example for centre: y 100, barH 60, measured
	        	        // height 30: y = 100 + 30 - 15 = 115.
	        	        switch (valueLabelPosition) {
	        	        case POSITION_BAR_INSIDETOP:
	        	        	loc[0] -= textB.width / 2;
	        	            loc[1] += barH[row][col]>=0? gap:-gap;
	        	            loc[1] -= (barH[row][col]<0?textB.height:0);
	        	            break;
	        	        case POSITION_BAR_INSIDECENTER:
	        	            loc[0] -= textB.width / 2;
	        	            loc[1] += barH[row][col] / 2;
	        	            loc[1] -= textB.height / 2;
	        	            break;
	        	        case POSITION_BAR_INSIDEBOTTOM:
	        	        	loc[0] -= textB.width / 2;
	        	        	// Positive bars move by barH less the height less 2, negative ones by
	        	        	// the full barH.
	        	        	loc[1] += (barH[row][col]>0?(barH[row][col]-textB.height-2):barH[row][col]);
	        	            break;
	        	        
	        	        }
	        	        labelBase.setChartTextStyle(newStyle);
	        	        labelBase.locate();
	        	        labelBase.paint(g2, loc[0], loc[1]);
	        		}
        		} 
        	
        	}else{//for bench
        		// Side-by-side benches, horizontal: the text must fit the bar's length in width
        		// and barWidth in height.
        		if(textB.width <= Math.abs(barH[row][col]) && textB.height < barWidth && smartLabelHorizonal){	            //horizontal
    	            loc = setLabelPosition(valueLabelPosition, barH[row][col]);
    	            labelBase.locate();
    	            labelBase.paint(g2, loc[0], loc[1]);
            	}else{
            		if(textB.height < Math.abs(barH[row][col]) && textB.width < barWidth && !smartLabelHorizonal){			   //vertical
            			newStyle.setRotation(Math.PI/2);
            			textB = (Rectangle2D.Float) newStyle.getDimension(labelBase.getLabelText());
            			loc = new float[2];
            			loc[0] = values[row * this.col + col][0];
            	        loc[1] = values[row * this.col + col][1];
            	        // Rotated bench labels are centred on y. For positive bars the label ends
            	        // at the point, shifted left by the rotated width, then pulled back right
            	        // by any excess over the bar length. Example: x 200, barH 40, width 50: m
            	        // = -10, so x = 200 - 50 + 10 = 160.
            	        loc[1]-=textB.height/2;
            	        float m=Math.abs(barH[row][col])-textB.width;
            	        loc[0]=barH[row][col]>=0?(loc[0]-textB.width):loc[0];
            	        if(m<0 && barH[row][col]>= 0)  loc[0] += Math.abs(m);
            	        labelBase.setChartTextStyle(newStyle);
            	        labelBase.locate();
            	        labelBase.paint(g2, loc[0], loc[1]);
            		}
            	}
        	}
   
        	break;
        default:
        	// Other subtypes: bars need the text to fit both the bar width and the bar length
        	// before painting horizontally, and their offsets are computed here rather than by
        	// setLabelPosition.
        	if(isBar){
        		if(textB.width < barWidth &&
                        textB.height < Math.abs(barH[row][col]) && smartLabelHorizonal){	            //horizontal
        			
	        		loc = new float[2];
	        		loc[0] = values[row * this.col + col][0];
	                loc[1] = values[row * this.col + col][1];	
	                // Inside top: positive bars drop y by gap, negative ones raise it by height
	                // plus gap. Inside bottom moves to barH and, for positive bars, back up by the
	                // height. Example for inside bottom: y 100, barH 60, height 12 gives 148.
	                switch (valueLabelPosition) {
	                case POSITION_BAR_INSIDETOP:
		                loc[0] -= textB.width / 2;
			            loc[1] = barH[row][col] >= 0 ? loc[1] + gap :
			        	loc[1] - textB.height - gap;
	                    break;
	                case POSITION_BAR_INSIDECENTER:
	                    loc[0] -= textB.width / 2;
	                    loc[1] += (barH[row][col] / 2);
	                    loc[1] -= textB.height / 2;
	                    break;
	                case POSITION_BAR_INSIDEBOTTOM:
	                	loc[0] -= textB.width / 2;
	                	loc[1] += barH[row][col];
	                    loc[1] -= (barH[row][col]>=0? textB.height  :0);
	                    break;
	                
	                }
	                labelBase.locate();
		            labelBase.paint(g2, loc[0], loc[1]);
        		} else {
        			//judge width:if fits for the barWidth && height,then paint it vertically
	        		if(textB.width < Math.abs(barH[row][col]) && textB.height <
	        				barWidth && !smartLabelHorizonal){			   //vertical
	        			//set the rotation
	        			newStyle.setRotation(Math.PI/2);
	        			textB = (Rectangle2D.Float) newStyle.getDimension(labelBase.getLabelText());
	        			loc = new float[2];
	        			loc[0] = values[row * this.col + col][0];
	        	        loc[1] = values[row * this.col + col][1];
	        	        switch (valueLabelPosition) {
	        	        case POSITION_BAR_INSIDETOP:
	        	        	loc[0] -= textB.width / 2;
	        	            loc[1] += barH[row][col] >= 0 ? gap : -textB.height - gap;
	        	            break;
	        	        case POSITION_BAR_INSIDECENTER:
	        	            loc[0] -= textB.width /2;
	        	            // Both branches give y + barH / 2 - height / 2, so the label is
	        	            // centred whatever the sign.
	        	            loc[1] = barH[row][col] >= 0 ? loc[1] + barH[row][col] / 2 - textB.height / 2 :
	        	              loc[1] + barH[row][col] / 2 - textB.height / 2;
	        	            break;
	        	        case POSITION_BAR_INSIDEBOTTOM:
	        	        	loc[0] -= textB.width / 2;
	        	            loc[1] = barH[row][col] >= 0 ? loc[1] + barH[row][col] - textB.height - gap :
	        	            	loc[1] + barH[row][col];
	        	            break;
	        	        
	        	        }
	        	        labelBase.setChartTextStyle(newStyle);
	        	        labelBase.locate();
	        	        labelBase.paint(g2, loc[0], loc[1]);
	        		}
        		} 
        	
        	}else{//for bench
        		// Stacked benches: horizontal labels use the shared offsets; rotated ones are
        		// centred on y and placed by sign.
        		if(textB.width < Math.abs(barH[row][col]) && textB.height < barWidth && smartLabelHorizonal){	            //horizontal
    	            loc = setLabelPosition(valueLabelPosition, barH[row][col]);
    	            labelBase.locate();
    	            labelBase.paint(g2, loc[0], loc[1]);
            	}else{
            		if(textB.height < Math.abs(barH[row][col]) && textB.width < barWidth && !smartLabelHorizonal){			   //vertical
            			newStyle.setRotation(Math.PI/2);
            			textB = (Rectangle2D.Float) newStyle.getDimension(labelBase.getLabelText());
            			loc = new float[2];
            			loc[0] = values[row * this.col + col][0];
            	        loc[1] = values[row * this.col + col][1];
            	        switch (valueLabelPosition) {
	        	        case POSITION_BAR_INSIDETOP:
	        	        	loc[1] -= (textB.height / 2);
	        	            // Inside top: positive benches end gap before the point, negative ones
	        	            // start gap past it.
	        	            loc[0] += barH[row][col] >= 0 ? -textB.width-gap : gap;
	        	            break;
	        	        case POSITION_BAR_INSIDECENTER:
	        	            loc[1] -= textB.height /2;
	        	            // Example for inside centre, positive: x 200, barH 80, width 20 give
	        	            // 200 - 40 - 10 = 150.
	        	            loc[0] = barH[row][col] >= 0 ? loc[0] - barH[row][col] / 2 - textB.width/ 2 :
	        	              loc[0] + Math.abs(barH[row][col] / 2) - textB.width / 2;
	        	            break;
	        	        case POSITION_BAR_INSIDEBOTTOM:
	        	        	loc[1] -= textB.height / 2;
	        	            loc[0] = barH[row][col] >= 0 ? loc[0] - barH[row][col] :
	        	            	loc[0] + Math.abs(barH[row][col]) - textB.width;
	        	            break;
	        	        
	        	        }
            	        labelBase.setChartTextStyle(newStyle);
            	        labelBase.locate();
            	        labelBase.paint(g2, loc[0], loc[1]);
            		}
            	}
        	}
        }
        
			
		    
    }
    
    /**
     * Scans every cell in the row range, in every column regardless of paintCol, building the same
     * text as paint and measuring it unrotated. It sets smartLabelHorizonal to false at the first
     * label that is too large horizontally yet would fit when turned; otherwise the caller's value
     * stands, so callers set it to true first.
     */
    void checkSmartLabelRotate()
    {
    	ChartTextStyle newStyle = (ChartTextStyle) textStyle.clone();
        newStyle.setRotation(0);
        
        Rectangle2D.Float textB = null;
        
      //judge if is scrollchart
    	boolean isScrollChart =(col!= dataset.getCategorySize());
        
	    String string = null;
	    String percentS = null;
	    Number tempValue;
        for (int i = startRow; i < endRow; i++) {
            for (int j = 0; j < col; j++) {              
                tempValue=null;
                if(!isScrollChart){
                	tempValue = ((Chart1DDataSet) dataset)
    				    .getOriginValue(i, j);
                }else{
                	tempValue = ((Chart1DDataSet) dataset)
                    			.getOriginValue(i, j+paper.platform.showScrollLabelStart());
                }
                
                // Missing values are skipped before any text is built.
                if(tempValue==null) continue;
                
                switch (paper.getProperties().getGraphProperties().getValueLabelType()) {
                case LABELTYPE_VLAUE:
                	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue);
                	break;
                case LABELTYPE_PERCENT:
                    if(tempValue!=null)
                    tempValue=new Double(tempValue.doubleValue()/SumOfRows[i]);
                    ChartDataFilter filter = model.getHintPercentFilter();
            		if(filter == null)
            			filter = ChartRenderTools.constructPercentFilter(filter,true);
            		string = filter.filter(tempValue);
                	break;
                case LABELTYPE_VLAUE_PERCENT:
                	ChartDataFilter filter1 = model.getHintPercentFilter();
            		if(filter1 == null)
            			filter1 = ChartRenderTools.constructPercentFilter(filter1,true);
            		if(tempValue!=null)
            		percentS = filter1.filter(new Double(tempValue.doubleValue()/SumOfRows[i]));
                	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue) + "(" + percentS + ")";
                	break;
                default:
                	string = "";
                	break;
                }
                
                textB = (Rectangle2D.Float) newStyle.getDimension(string);
                // Bars: rotate when the text is wider than the bar but its height fits across it
                // and its width fits along it. Example: barWidth 20, barH 60, text 35 by 12:
                // rotate.
                if(isBar){
        			if(textB.width > barWidth&& textB.height < barWidth 
        					&&(textB.width < (Math.abs(barH[i][j])))){	
        				smartLabelHorizonal = false;
        				return;
        			}
	        	}else{
	        		// Benches: rotate when the width exceeds the bar length but stays under
	        		// barWidth, and the height fits within the length.
	        		if(textB.width > Math.abs(barH[i][j]) && textB.width < barWidth
	     	             && (textB.height < Math.abs(barH[i][j]))){	
	        			smartLabelHorizonal = false;
	        			return;
	        		}
	        	}            
           }
       }
    }
	/**
	 * Only sets the flag; paint reads it for every cell.
	 */
	public void setIsSmartShow(boolean b){
		isSmartShow = b;
	}
	/**
	 * Bar thickness used by every smart-show fit test; below 2, getSmartLabelShowInfo reports that
	 * nothing fits.
	 */
	public void setBarWidth(float width)
	{
		this.barWidth = width;
	}
	
	/**
	 * Sets col and the hint style so that it can run before paint, then runs the rotation scan.
	 * Returns true when labels stay horizontal and false when they are turned.
	 */
	protected boolean isSmartLabelVertical()
	{
		if (col == -1)
            col = dataset.getCategorySize();
		
		//judge if is scrollchart
    	boolean isScrollChart = col != dataset.getCategorySize();
        
        
        textStyle = paper.properties.getHintTextStyle();
        textStyle.setWordWrapper(false);
		smartLabelHorizonal = true;
		checkSmartLabelRotate();
    	return smartLabelHorizonal;
	}

	/**
	 * Reports smart-show fit without painting: a Vector holding a Boolean (true when labels are
	 * turned) and a boolean[endRow - startRow][col] marking the cells whose label fits. With
	 * barWidth under 2 it holds false and null. Its fit tests match drawSmartShowHint's
	 * side-by-side branch.
	 */
	protected Vector getSmartLabelShowInfo()
	{
		Vector rst = new Vector();

		int type = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
		// Only primitive type 0 counts as bar here; every other type is tested as bench.
		if(type == 0)
			isBar = true;
		else
			isBar = false;

		//[row - startRow][col], true where the hint fits
		boolean[][] flags = null;

		//judge if is scrollchart
		boolean isScrollChart = (col != dataset.getCategorySize());

	    textStyle = paper.properties.getHintTextStyle();
	    textStyle.setWordWrapper(false);

	    Number tempValue=null;
	    String string = null;
	    String percentS = null;

		if(barWidth < 2.0f)
		{
			rst.add(new Boolean(false));
			rst.add(null);
			return rst;
		}

		float[] tempP = new float[2];
		// Sets col if it is unset, and sets smartLabelHorizonal, before the grid is sized with
		// col.
		isSmartLabelVertical();
		flags = new boolean[endRow - startRow][col];

		ChartTextStyle newStyle = (ChartTextStyle) textStyle.clone();
		newStyle.setRotation(0);
		Rectangle2D.Float textB = null;

		ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType());
		for (int i = startRow; i < endRow; i++)
		{
			for (int j = 0; j < col; j++)
			{
			    tempValue = null;
			    if(!isScrollChart)
			    {
			    	tempValue = ((Chart1DDataSet) dataset).getOriginValue(i, j);
			    }
			    else
			    {
			    	tempValue = ((Chart1DDataSet) dataset).getOriginValue(i, j + paper.platform.showScrollLabelStart());
			    }

			    // Missing values leave their flag false.
			    if(tempValue == null)
			    	continue;

			    switch(paper.getProperties().getGraphProperties().getValueLabelType())
			    {
			    case LABELTYPE_VLAUE:
			    	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue);
			    	break;
			    case LABELTYPE_PERCENT:
			        if(tempValue!=null)
			        tempValue = new Double(tempValue.doubleValue() / SumOfRows[i]);
			        ChartDataFilter filter = model.getHintPercentFilter();
			        if(filter == null)
			            filter = ChartRenderTools.constructPercentFilter(filter,true);
			        string = filter.filter(tempValue);
			        break;
			    case LABELTYPE_VLAUE_PERCENT:
			        ChartDataFilter filter1 = model.getHintPercentFilter();
			        if(filter1 == null)
			            filter1 = ChartRenderTools.constructPercentFilter(filter1,true);
			        if(tempValue!=null)
			    	percentS = filter1.filter(new Double(tempValue.doubleValue()/SumOfRows[i]));
			    	string = ((Chart1DDataSet) dataset).getFormatedHintValue(tempValue) + "(" + percentS + ")";
			        break;
			    default:
			    	string = "";
			    	break;
			    }

			    textB = (Rectangle2D.Float) newStyle.getDimension(string);

			    if(isBar)
			    {
			    	if(textB.width <= barWidth && smartLabelHorizonal)
			    	{	            //horizontal
			    		flags[i - startRow][j] = true;
			    	}
				    else if(textB.height < barWidth && (textB.width < Math.abs(barH[i][j])) && !smartLabelHorizonal)
				    {
			      		flags[i - startRow][j] = true;
				    }
				    else
				    {
				    	flags[i - startRow][j] = false;
				    }
			    }
			    else
			    {
				    if(textB.width <= Math.abs(barH[i][j]) && textB.height < barWidth && smartLabelHorizonal)
				    {	  //horizontal
			      		flags[i - startRow][j] = true;
				    }
				    else if(textB.height < Math.abs(barH[i][j]) && textB.width < barWidth && !smartLabelHorizonal)
				    {
			      		flags[i - startRow][j] = true;
				    }
				    else
				    {
			      		flags[i - startRow][j] = false;
				    }
			    }
			}
		}

		rst.add(new Boolean(!smartLabelHorizonal));
		rst.add(flags);

		return rst;
	}

	/**
	 * Replaces the drawing target; needed before paint when the constructor took no Graphics2D.
	 */
	public void setGraphics(Graphics2D g) 
	{
		this.g2 = g;
	}

	/**
	 * Expects a two-entry inclusive [first, last] range; null removes the filter.
	 */
	public void setFilteredPaintColumn(int[] ins) 
	{
		paintCol = ins;
	}
}
