/*
 * Builds and paints a 3D area chart with up to two horizontal threshold planes cutting through it.
 * init turns the data set into per-series magnitudes (optionally as shares of each category's
 * absolute sum), sorts the threshold values, converts them to screen lengths, and creates a top
 * strip and a base strip per series and category segment plus three threshold pieces per segment
 * and threshold. transform applies the view matrix to every stored strip and then recomputes the
 * face-order flags from the paper's shown-face bits. paint uses those flags to decide which
 * threshold pieces, end caps, side faces and strips are drawn first so nearer parts cover farther
 * ones. search, inSide and getItemShapes hit-test against the transformed vertices, so init and
 * transform must run first; with fewer than two categories most entry points return early because
 * no segment exists.
 */
package chart.chart3d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * This class is to draw the 3D area chart when threshold exist
 */
public class Graph3DAreaSt extends Chart3DObject
{

    /** DataSet */
    ChartDataSet dataset;
    /** The size of the category */
    int col;

    /**
     * Paper that supplies units, axes, origin, properties and the shown-face bits that drive draw
     * order.
     */
    Chart3DPaper paper;
    int[] type;
    /**
     * Per-series, per-segment flags read by bottomCover to choose whether the top or the base
     * strip is added first; init allocates only the outer array.
     */
    boolean[][] negative;
    /**
     * Top surface strip of each series (first index) and each segment between category j and j+1
     * (second index), sized [row][col - 1] by init.
     */
    protected Chart3DStrip[][] strip;
    /**
     * Base strips at the origin height, parallel to strip and with the same indices.
     */
    protected Chart3DStrip[][] bottom;
    /**
     * Fill patterns indexed by series; index 0 is also used for every threshold piece and side
     * slab.
     */
    protected ChartFillPattern[] pattern; 
    protected ChartCompass compass;
    
    int shownFace;
    int row;
    /**
     * Number of active thresholds (0, 1 or 2), reset by init from the graph properties; it sizes
     * thresholdV, thresholdColorS, areas, num and sideArea.
     */
    int numThreshold = 2;
    float[] thresholdV; //the two threshold
    /**
     * Indexed [segment][threshold][case]: case 0 counts a threshold beyond both segment ends, case
     * 1 a crossing beyond the origin, case 3 a crossing at or inside the origin; paint uses these
     * counts both as draw counts and as offsets into the crossing pieces.
     */
    int[][][] num;  //the number of divide
    
    //threshold line
    Color[] thresholdColorS; // the color of two threshold line
    /**
     * Transparency handed to every threshold piece and side slab together with its color.
     */
    float transparent;
    /**
     * Threshold slabs outside the category range, [threshold][0 = left, 1 = right]; only built
     * when the X axis places categories at custom positions.
     */
    protected Chart3DStrip[][] sideArea;
    /**
     * Indexed [segment][threshold][part]: parts 0 and 1 are the threshold plane on either side of
     * the area body along z, part 2 holds the pieces that cut through the body.
     */
    protected Chart3DStrip[][][] areas;
    /**
     * Draw-order flags set by updateOrders from the paper's shown-face bits after each transform.
     */
    protected boolean innerAscending, outerAscending, toUpAscending;
    
    /**
     * Per-axis unit lengths from the paper; init overwrites unit[2] with half the paper depth.
     */
    float[] unit;
    float[] length;
    Rectangle rect = new Rectangle();
    
    /**
     * Magnitude plotted for each series and category, filled by init.
     */
    float[][] lineValues;
    
    
    boolean contour;
    private ChartPenStyle contourPen;
    /**
     * Scratch path shared by the face painters and cover builders; each resets it first, so their
     * calls must not be interleaved.
     */
    GeneralPath path;
    
    /**
     * Caches the category count as col and the series count as row; every strip array built later
     * is sized from them.
     */
    Graph3DAreaSt(ChartDataSet dataset, Chart3DPaper paper)
    {
        super(dataset, paper);
        this.dataset = dataset;
        type = paper.getIntType();
        this.paper = paper;
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        pattern = paper.getChartPlatform().getFillPatternByArarry(0);
        
        // Threshold transparency is read once here, so later property changes do not reach already
        // built pieces.
        transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
    }
    
    @Override
    public void locate()
    {
        
    }
    
    /**
     * Transforms all strips and threshold areas with the given matrix
     */
    @Override
    void transform(ChartMatrix matrix)
    {
        // With fewer than two categories no segment exists and init left the strip arrays
        // unallocated.
        if (col < 2)
        	return;
        for (int i = 0; i < row; i++)
        {
            if(strip[i]!=null){
            for (int j = 0; j < strip[i].length; j++)
            {
                strip[i][j].transform(matrix);
                bottom[i][j].transform(matrix);
            }
            }
        }
        
        // Each segment has exactly three threshold parts per threshold, all created by init.
        for (int j = 0; j < col - 1; j++)
            for (int k = 0; k < numThreshold; k++)
            {
                for (int m = 0; m < 3; m++)
                    areas[j][k][m].transform(matrix);
            }
        // sideArea is null unless custom category positions are in use.
        if(sideArea!=null&&sideArea.length>0)
        for (int k = 0; k < numThreshold; k++)
        {   
           for(int i=0;i<sideArea[k].length;i++){
                 sideArea[k][i].transform(matrix);
           }
        }
     
        // Visible faces change with the view, so the draw-order flags are recomputed after every
        // matrix.
        updateOrders();
    }
    /**
     * Builds the area strips and the threshold areas
     */
    @Override
    public void init()
    {
        // The path and contour settings are prepared before the category check so they exist even
        // when nothing else is built.
        path = new GeneralPath();
        contour = paper.getProperties().getGraphProperties().isContour();
        contourPen = properties.getGraphProperties().getContourPen();
        
       	// Returning here leaves strip, bottom and areas null; transform, paint and search check
       	// col the same way.
       	if (col < 2)
       		return;
       	setCompass(paper.getCompass());
        strip = new Chart3DStrip[row][col - 1];
        bottom = new Chart3DStrip[row][col - 1];
        
        unit = paper.getUnit();
        // Half the paper depth becomes the z unit; side slabs later span unit[2] * 2, the full
        // depth.
        unit[2] = paper.getLength()[2] / 2;     // 3D chart thinkness
        // Body thickness is 30 capped at unit[2]; e.g. unit[2] = 20 gives zThickness 20 and zStart
        // 10, so the body spans z 10 to 30, centred on unit[2].
        float zThickness = 30;
        if (zThickness > unit[2])
            zThickness = unit[2];
        float originY=0;
        originY = paper.getOriginY();
        float xStp = unit[0], xStart = 0, zStart = unit[2] - zThickness / 2;
        
        lineValues = new float[row][col];

        
        // Only the outer array is created here; the per-series rows are not filled in this method.
        negative = new boolean[row][];
        
        
        //sum of abs of each column
        float[] absSumOfCols = new float[col];
        // In one-group-for-bar mode every column divisor is the total over all categories,
        // otherwise each column uses its own sum; e.g. category sums 2 and 3 give 5 and 5 in the
        // first mode and 2 and 3 in the second. A zero sum becomes 1 so the percent division below
        // never divides by zero.
        if (dataset.getChartDataSetModel().isOneGroupForBar())
        {
            for(int j = 0; j < col; j ++)
            {
                for(int i = 0; i < col; i ++)
                    absSumOfCols[j] += ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i); 
                absSumOfCols[j] = (absSumOfCols[j] == 0) ? 1 : absSumOfCols[j];
            }
        }
        else
        {
            for(int j = 0; j < col; j ++)
            {
                absSumOfCols[j] = (float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j); 
                absSumOfCols[j] = (absSumOfCols[j] == 0) ? 1 : absSumOfCols[j];
            }
        }
        
        for (int i = 0; i < row; i++)
        {
            for (int j = 0; j < col; j++)
            {
                Number tempValue = ((Chart1DDataSet)dataset).getValue(i, j);
                float f0;
                // A missing value plots as 0, and negative values are plotted by magnitude, so
                // every point lies on one side of the origin.
                if (tempValue == null) {
                    f0 = 0.0f;
                } else {
                    f0 = Math.abs(tempValue.floatValue());
                }
                lineValues[i][j] = f0;
            }
        }
        
        // In percent mode each magnitude becomes its share of the column divisor; e.g. 3 over a
        // divisor of 5 becomes 0.6.
        if (((ChartNumericAxisProperties)paper.axisY
                .getProperties()).getIsShowPercent()) {
            for (int m = 0; m < row; m++) {
                for (int n = 0; n < col; n++) {
                    lineValues[m][n] = lineValues[m][n] / absSumOfCols[n];
                }
            }
        }
        
        // Both, one or neither threshold is active; with only the second one set, its value and
        // color move into slot 0.
        if (paper.getProperties().getGraphProperties().isShowThresholdLine() &&
                paper.getProperties().getGraphProperties().isShowThresholdLine2())
        {
            numThreshold = 2;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
            thresholdV[1] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
            thresholdColorS[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
        }
        else if (paper.getProperties().getGraphProperties().isShowThresholdLine())
        {
            numThreshold = 1;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            
            thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
        }
        else if (paper.getProperties().getGraphProperties().isShowThresholdLine2())
        {
            numThreshold = 1;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
        }
        else
        {
            numThreshold = 0;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
        }
        // Pieces and counters are sized from the threshold count just chosen, so zero thresholds
        // yield empty inner arrays.
        areas = new Chart3DStrip[col - 1][numThreshold][3];
        num = new int[col - 1][numThreshold][4];
        
        // Sorts the thresholds ascending and swaps colors with them; e.g. 80 and 20 become 20 and
        // 80 with their colors exchanged.
        for (int i = 0; i < numThreshold; i++)
        {
            float temp = 0;
            for (int j = i; j < numThreshold; j++)
            {
                if (thresholdV[i] > thresholdV[j])
                {
                    temp = thresholdV[j];
                    thresholdV[j] = thresholdV[i];
                    thresholdV[i] = temp;
                    
                    Color tempC = thresholdColorS[j];
                    thresholdColorS[j] = thresholdColorS[i];
                    thresholdColorS[i] = tempC;
                }
            }
        }
        
        // in the y direction
        float[] threshold = new float[numThreshold];
        for (int i = 0; i < numThreshold; i++)
        {
            // Thresholds are scaled like data values and converted with availableLength; a nonzero
            // result below 2 gains 3 (e.g. 1.5 becomes 4.5) so a line near the X axis stays
            // visible.
            threshold[i] = paper.availableLength(thresholdV[i] * unit[1]); 
            //deal with the thickness of threshold line after conversion to 2D, 
            //to show the line well when its horizontal coordinate is equal or nearly equal to X-axis.
            if(threshold[i] < 2 && threshold[i] != 0)
                threshold[i] += 3;         
        }
        
        float x0 = xStart, x1 = 0, y1 = 0, v1 = 0, y0 = 0, v0 = 0, z0 = zStart, z1;
        
        // Holds the raw y of both ends of each segment; it is overwritten for every series, so
        // after the loop it holds the last series' values.
        float[][] stack = new float[col - 1][2];       
        
        for (int j = 0; j < col - 1; j++)      
        {
            stack[j][0] = 0;
            stack[j][1] = 0;          
        }
        //add the side wing chart
        if(paper.getAxisX1().custommerConstant()){
            // Both side slabs per threshold carry that threshold's color and the shared
            // transparency.
            sideArea = new Chart3DStrip[numThreshold][2];
            for (int k = 0; k < numThreshold; k++)
            {
               sideArea[k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
               sideArea[k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
               sideArea[k][0].setThresholdColor(thresholdColorS[k],transparent);  
               sideArea[k][1].setThresholdColor(thresholdColorS[k],transparent);
            }
          }
        
        ChartCategoryAxis axisx = (ChartCategoryAxis) paper.getAxisX1();
        if(paper.getAxisX1().custommerConstant()){
            for (int k = 0; k < numThreshold; k++)
            {
              float tx0 = 0,tx1=0;
              Object c = getChartDataSet().getChartDataSetModel().getCategoryName(0);   
              tx0 = axisx.getX(c, unit[0]);
              x1  = axisx.getX(c, unit[0]);
              // The left slab covers the span from 0 up to the first category's position, the
              // right one from the last category's position to the paper's x length, both over the
              // full depth from z = 0.
              sideArea[k][0].setLineVertex1(0, threshold[k], 0, 0, unit[2] * 2,tx0); //left Area
              c = getChartDataSet().getChartDataSetModel().getCategoryName(col-1);
              tx1 = axisx.getX(c, unit[0]);
              sideArea[k][1].setLineVertex1(tx1, threshold[k], 0, 0, unit[2] * 2,paper.getLength()[0]-tx1); //right Area
            }
        } 
        // Every series uses the same z start, so series share one depth slot and stack in drawing
        // order only.
        for (int i = 0; i < row; i++)  //row
        {
            z1 = z0;
            for (int j = 0; j < col - 1; j++)  //col
            {
                v0 = lineValues[i][j];         
                y0 = v0 * unit[1];              // real point and Y-axis distance
                v1 = lineValues[i][j + 1]; 
                y1 = v1 * unit[1];
                // By default segments are evenly spaced by unit[0]; custom positions below replace
                // both ends.
                x1 = x0 + xStp;

                            
                if(paper.getAxisX1().custommerConstant()){
                    float tx = 0;
                    Object c=getChartDataSet().getChartDataSetModel().getCategoryName(j);
                    tx = axisx.getX(c, unit[0]);
                    x0 = tx;
                    c=getChartDataSet().getChartDataSetModel().getCategoryName(j+1);  
                    x1 = axisx.getX(c, unit[0]);
                }
                
                strip[i][j] = new Chart3DStrip(pattern[i], contour, contourPen);
                // Top strip runs between the two data heights converted to screen length.
                strip[i][j].setAreaSurfaceVertex(x0, paper.availableLength(y0), z0,
                        x1, paper.availableLength(y1), z1, zThickness);
                
                
                bottom[i][j] = new Chart3DStrip(pattern[i], contour, contourPen);
                // Base strip lies at the origin height for both ends, forming the floor under the
                // top strip.
                bottom[i][j].setAreaSurfaceVertex(x0, paper.availableOriginY(originY), z0,
                        x1, paper.availableOriginY(originY), z1, zThickness);
                
                x0 = x1;
                
                stack[j][0] = y0;
                stack[j][1] = y1;
            }
            // Each series restarts at the left edge.
            x0 = xStart;
            
        }

        // Threshold pieces are computed against the last series' segment ends left in stack.
        for (int j = 0; j < col - 1; j++)
        {

            y0 = paper.availableLength(stack[j][0]);
            y1 = paper.availableLength(stack[j][1]);
            
            for (int k = 0; k < numThreshold; k++)
            {
                num[j][k][0] = 0;
                num[j][k][1] = 0;
                num[j][k][2] = 0;
                
                // All three parts start with the pattern of series 0 and are then recolored with
                // the threshold color.
                areas[j][k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[j][k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[j][k][2] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[j][k][0].setThresholdColor(thresholdColorS[k],transparent);             
                areas[j][k][1].setThresholdColor(thresholdColorS[k],transparent);
                
                areas[j][k][2].setThresholdColor(thresholdColorS[k],transparent);
            }
            
            float areaStp = 0, areaStart = 0;
            // With custom positions a segment starts at its category's axis position and is as
            // wide as the gap to the next category; otherwise it starts at j * unit[0] with width
            // unit[0].
            if(paper.getAxisX1().custommerConstant()){
                float tx = 0;
               
                Object c=getChartDataSet().getChartDataSetModel().getCategoryName(j);
                tx = axisx.getX(c, unit[0]);
                x0 = tx;
                areaStart = x0;
                
                c= getChartDataSet().getChartDataSetModel().getCategoryName(j+1);  
                float tx1 = axisx.getX(c, unit[0]);
                areaStp = tx1-x0;
                  
               if(j !=col-2) {
                   c= getChartDataSet().getChartDataSetModel().getCategoryName(j+1);  
                   tx1 = axisx.getX(c, unit[0]);
                   areaStp = tx1-x0;
               }
            }
            else {
                areaStart = j * unit[0];
                areaStp = unit[0];
            }
            
            
            // 把整个面积分为三个区域: 上方区域，下方区域，面积区
            for (int k = 0; k < numThreshold; k++)
            {
                // Segment falls through the threshold (y0 at or above it, y1 below). Beyond the
                // origin the piece starts at the crossing: y0 = 100, y1 = 40, threshold 70 give
                // fraction (70 - 100) / (40 - 100) = 0.5, so with areaStp 50 it starts 25 in and
                // is 25 wide; at or inside the origin the full width is used and counted as case
                // 3.
                if (threshold[k] <= y0 && threshold[k] > y1)
                {
                    if (threshold[k] > originY)
                    {
                       
                        areas[j][k][2].setLineVertex1(areaStart + (threshold[k] - y0) / (y1 - y0) * areaStp, threshold[k],
                                unit[2] - zThickness / 2, 0, zThickness, areaStp - (threshold[k] - y0) / (y1 - y0) * areaStp );
                        num[j][k][1]++;
                    }
                    else if (y1 <= originY)
                    {
                        
                        areas[j][k][2].setLineVertex1(areaStart, threshold[k], unit[2] - zThickness / 2, 0, zThickness, areaStp);
                        num[j][k][3]++;
                    }
                }
                else if (threshold[k] > y0 && threshold[k] <= y1)
                {
                    if (threshold[k] > originY)
                    {
                       
                        areas[j][k][2].setLineVertex1(areaStart, threshold[k], unit[2] - zThickness / 2, 0, zThickness, (threshold[k] - y0) / (y1 - y0) * areaStp);
                        num[j][k][1]++;
                    }
                    else if (y0 <= originY)
                    {
                           
                        areas[j][k][2].setLineVertex1(areaStart, threshold[k], unit[2] - zThickness / 2, 0, zThickness, areaStp);
                        num[j][k][3]++;
                    }
                }
            }
            
            for (int k = 0; k < numThreshold; k++)
            {
                // A threshold beyond both ends and beyond the origin, or exactly equal to both
                // ends, covers the full segment width and counts as case 0.
                if (threshold[k] > y0 && threshold[k] > y1 && threshold[k] > originY)
                {
                    areas[j][k][2].setLineVertex1(areaStart, threshold[k], unit[2] - zThickness / 2, 0, zThickness,areaStp);
                    num[j][k][0]++;
                }
                else if ( threshold[k] == y0 && threshold[k] == y1)
                {
                    areas[j][k][2].setLineVertex1(areaStart, threshold[k], unit[2] - zThickness / 2, 0, zThickness, areaStp);
                    num[j][k][0]++;
                }
            }
            
            for (int k = 0; k < numThreshold; k++)
            {
                // Parts 0 and 1 always span the full segment width, filling z from 0 to the body
                // front and from the body back to the far side.
                areas[j][k][0].setLineVertex1(areaStart, threshold[k], 0, 0, unit[2] - zThickness / 2,areaStp); //下方区域
                areas[j][k][1].setLineVertex1(areaStart, threshold[k], unit[2] + zThickness / 2, 0, unit[2] - zThickness / 2,areaStp); //上方区域
            }           
            
        }
    }
    
    @Override
    public void paint(Graphics2D g2)
    {
    	// Nothing was built for fewer than two categories.
    	if (col < 2)
       		return;
        if(paper.getAxisX1().custommerConstant()){
            // The side slab drawn first is the one farther away in the current view, chosen by
            // innerAscending; the other is drawn at the end.
            int side = 0;
            if (!this.innerAscending) 
              side = 1;
            
            // toUpAscending sets whether thresholds are stacked lowest first or highest first.
            if (this.toUpAscending)
            {
                for (int k = 0; k < numThreshold; k++)
                    sideArea[k][side].drawArea(g2,0);
            }
            else
            {
                for (int k = numThreshold - 1; k >= 0; k--)
                    sideArea[k][side].drawArea(g2,0);
            }
          } 
        
        // Only the last series' top strip and the first series' base strip are painted per
        // segment; the other series show through their faces.
        int max = row - 1;
        for (int j = 0; j < col - 1; j++)
        {
            // Segments are visited far to near: when innerAscending is false j1 runs backwards,
            // e.g. col = 4 gives 2, 1, 0.
            int j1 = j;
            if (!this.innerAscending)
                j1 = col - j - 1 - 1;
            for (int k = 0; k < numThreshold; k ++)
            {
            	// The threshold plane part on the far side of the body is drawn before the body.
            	if (!this.outerAscending)
            		areas[j1][k][1].drawArea(g2,0);
            	else
            		areas[j1][k][0].drawArea(g2,0);
            }

            
            // Bit 3 of the shown-face mask means the top is visible. Then the case 3 pieces are
            // drawn before the strips and the case 1 and case 0 pieces after them; otherwise the
            // order is reversed. drawArea's index selects a piece: case 3 pieces come first, then
            // case 1, then case 0.
            if (((paper.getShownFace() >> 3) & 1) == 1)
            {               
                for (int k = 0; k < numThreshold; k ++)
                {
                    for(int m=0;m<num[j1][k][2];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][0] + num[j1][k][1] + num[j1][k][3]);
                    for(int m=0;m<num[j1][k][3];m++)
                        areas[j1][k][2].drawArea(g2,m);
                }
                
                bottom[0][j1].drawAreaSurface(g2, contour);
                
                strip[max][j1].drawAreaSurface(g2, contour);
                
                for (int k = 0; k < numThreshold; k ++)
                {
                    for(int m=0;m<num[j1][k][1];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][3]);
                    for(int m=0;m<num[j1][k][0];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][1]+ num[j1][k][3]);
                }
            }
            else
            {                
                for (int k = 0; k < numThreshold; k ++)
                {
                    for(int m=0;m<num[j1][k][0];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][1] + num[j1][k][3]);
                    for(int m=0;m<num[j1][k][1];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][3]);
                }
                
                strip[max][j1].drawAreaSurface(g2, contour);
                bottom[0][j1].drawAreaSurface(g2, contour);
                
                for (int k = 0; k < numThreshold; k ++)
                {
                    for(int m=0;m<num[j1][k][3];m++)
                        areas[j1][k][2].drawArea(g2,m);
                    for(int m=0;m<num[j1][k][2];m++)
                        areas[j1][k][2].drawArea(g2,m + num[j1][k][1] + num[j1][k][0] + num[j1][k][3]);
                }
            }          
        }
        
        // Series are painted from last to first so earlier series end up in front.
        for (int i = row - 1; i >= 0; i--)
        {
            paintInnerFace(g2, i);
            paintOuterFace(g2, i);
        }
        
        // The near-side threshold parts are drawn last so they overlay the body.
        for (int j = 0; j < col - 1; j++)
        {
            int j1 = j;
            if (!this.innerAscending)
                j1 = col - 1 - j - 1;
            
            for (int k = 0; k < numThreshold; k ++)
            {
            	if (!this.outerAscending)
            		areas[j1][k][0].drawArea(g2,0);
            	else
            		areas[j1][k][1].drawArea(g2,0);
            }
        }
        // The remaining side slab, opposite the one painted first, goes on top.
        if(paper.getAxisX1().custommerConstant()){
            int side = 0;
            if (this.innerAscending)
                side = 1;
            
            
            if (this.toUpAscending)
                {
                    for (int k = 0; k < numThreshold; k++)
                        sideArea[k][side].drawArea(g2,0);
                }
                else
                {
                    for (int k = numThreshold - 1; k >= 0; k--)
                        sideArea[k][side].drawArea(g2,0);
                }
            } 
        
        drawSelectedOutline(g2);
    }
    
    /* (non-Javadoc)
     * @see chart.chart3d.Chart3DObject#getShapeBySeries(int)
     */
    @Override
    public Shape getShapeBySeries(int seriesIndex){
        return null;
    }
    
    /* (non-Javadoc)
     * @see chart.chart3d.Chart3DObject#getShapeByItem(int, int)
     */
    @Override
    public Shape getShapeByItem(int seriesIndex, int categoryIndex){
        // categoryIndex addresses a segment, so it must be below col - 1.
        return strip[seriesIndex][categoryIndex].toHtml();
    }
        
    /**
     * Returns the hint label of the item at the given point, or null if there is none
     */
    @Override
    public String[] search(int x, int y)
    {
    	// Any previous drill-down target is cleared so a miss leaves none.
    	drilldown = null;
    	 if (col < 2)
         {
             selectedSeriesIndex = -1;
             return null;
         }
    	
        String[] label = null;
        
        // Series are scanned before segments, and the first hit wins.
        for (int n = 0; n < row; n++)        
            for (int m = 0; m < col - 1; m++)
            {
            	if (inSide(n, m, x, y))
            	{
                    if (paper.getProperties().isShowCategoryAndSeries()) {
                        label = new String[3];
                        ChartHintLabel charthintlabel = new ChartHintLabel(
                                this, dataset, paper, 3);
                        label = charthintlabel.hintLabelShowCategoryAndSeries(
                                n, m);
                    } else {
                        label = new String[1];
                        label[0] = dataset
                                .getFormatedHintValue(((Chart1DDataSet) dataset)
                                        .getValue(n, m));
                    }

            		// A hit records the series as selected and stores [series, category] as the
            		// drill-down target.
            		selectedSeriesIndex = n;
            		drilldown = new int[2];
            		drilldown[0] = n;
            		drilldown[1] = m;
            		return label;
            	}
            	
            	// the last category point is checked against the end of the last strip
            	if (m == col - 2)
            	{
            		float left1 = strip[n][m].tVertex[1][0];
                    float right1 = strip[n][m].tVertex[2][0];
                    float bottom1 = strip[n][m].tVertex[1][1];
                    float top1 = strip[n][m].tVertex[1][1] + 5;
                    
                    float gap = 5;
                    if (x >= left1 - gap && x <= right1 + gap && y <= Math.max(bottom1 + gap, top1 + gap) &&
    						y >= Math.min(bottom1 - gap, top1 - gap))
                    {
                        if (paper.getProperties().isShowCategoryAndSeries()) {
                            label = new String[3];
                            ChartHintLabel charthintlabel = new ChartHintLabel(
                                    this, dataset, paper, 3);
                            label = charthintlabel
                                    .hintLabelShowCategoryAndSeries(n, m + 1);
                        } else {
                            label = new String[1];
                            label[0] = dataset
                                    .getFormatedHintValue(((Chart1DDataSet) dataset)
                                        .getValue(n, m + 1));
                        }

                        selectedSeriesIndex = n;
                        drilldown = new int[2];
                        drilldown[0] = n;
                        drilldown[1] = m + 1;
                        return label;
                    }
            	}
                    
            }

        // On a miss the selection is cleared as well.
        selectedSeriesIndex = -1;
        return null;
    }

    /**
     * Hit box around a segment's left point: x from vertex 0 minus 5 to vertex 3 plus 5, y from 5
     * less to 10 more than vertex 0's y; e.g. y = 100 accepts 95 to 110.
     */
    public boolean inSide(int i, int j, int xx, int yy)
    {

        float gap = 5;

        float left1 = strip[i][j].tVertex[0][0];

        float right1 = strip[i][j].tVertex[3][0];
        
        float top1 = strip[i][j].tVertex[0][1];

        float bottom1 = strip[i][j].tVertex[0][1] + gap;

        if (xx >= left1 - gap && xx <= right1 + gap && yy <= Math.max(bottom1 + gap, top1 - gap) &&
				yy >= Math.min(bottom1 + gap, top1 - gap))
            return true;

        return false;
    }
    
    /**
     * Draws the visible end cap of a series as a quad between its top and base strip: the first
     * segment's 0 to 3 edge when innerAscending is false, otherwise the last segment's 1 to 2
     * edge.
     */
    protected void paintInnerFace(Graphics2D g2, int row)
    {
        int length = strip[row].length - 1;
        path.reset();
        if (!innerAscending)
        {
            
            path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
            
            path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]); 
            path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
        }
        else
        {
            path.moveTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
                   
           
            
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0],bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
        }
        // A series without a pattern gets only its contour and selection outline.
        if(pattern[row]!=null)
        	pattern[row].fill(g2, path);
        
        // The contour flag is re-read from the properties here, so paintOuterFace for the same
        // series uses this fresh value.
        contour = paper.getProperties().getGraphProperties().isContour();
        if(contour)
        	contourPen.draw(g2, path);
        
        // The selected series is outlined only while status is 1.
        if (row == this.selectedSeriesIndex &&
               status == 1)
           ChartGraphicsUtil.drawSelectedShape(g2,path);
    }
    
    
    /**
     * Draws the long side of a series: down from the base start, along the vertex 0 edge (or
     * vertex 3 edge when outerAscending) of every top strip, across the last segment's end and
     * back along the base.
     */
    protected void paintOuterFace(Graphics2D g2, int row)
    {
        int length = strip[row].length - 1;
        path.reset();
        
        if (!this.outerAscending)
        {
       
            path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
            for (int i = 0; i <=length; i++)
                path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
        }
        else
        {
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            for (int i = 0; i <= length; i++)
                path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);           
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0],bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
        }
        if(pattern[row]!=null)
        	pattern[row].fill(g2, path);
        
        if(contour)
        	contourPen.draw(g2, path);
        
        if (row == this.selectedSeriesIndex &&
                status == 1)
            ChartGraphicsUtil.drawSelectedShape(g2, path);
    }
    
    /**
     * Order matters only in that all three flags come from the same shown-face mask.
     */
    private void updateOrders()
    {
        updateInnerGrp();
        updateOuterGrp();
        updateToUpGrp();
    }
    
    private void updateOuterGrp()
    {
        // Bit 5 set makes outerAscending true.
        if (((paper.getShownFace() >> 5) & 1) == 1)
            outerAscending = true;
        else
            outerAscending = false;
    }
    
    private void updateInnerGrp()
    {
        // Bit 0 set makes innerAscending false; e.g. mask 41 (bits 0, 3 and 5) gives inner false,
        // toUp true and outer true.
        if ((paper.getShownFace() & 1) == 1)
            innerAscending = false;
        else
            innerAscending = true;
    }
	
	private void updateToUpGrp()
    {
        // Bit 3 is also the bit paint tests to decide whether the top is visible.
        if (((paper.getShownFace() >> 3) & 1) == 1)//up
            toUpAscending = true;
        else
            toUpAscending = false;
    }

    /**
     * Compass be used to displacement( layout direction )
     */
    public void setCompass(ChartCompass compass)
    {
        this.compass = compass;
    }
    
    /**
     * Returns the same end-cap outline paintInnerFace draws, as an Area; it reuses the shared
     * path.
     */
    protected Area innerFaceCover(int row)
    {
        int length = strip[row].length - 1;
        path.reset();
        if (!innerAscending)
        {
            
            path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
            
            path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]); 
            path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
            
        }
        else
        {
            path.moveTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
                   
           
            
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0],bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
        }
        return new Area(path);
    }
    
    /**
     * Returns the same side outline paintOuterFace draws, as an Area.
     */
    protected Area outerFaceCover(int row)
    {
        int length = strip[row].length - 1;
        path.reset();
        if(!outerAscending)
        {
       
            path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
            for (int i = 0; i <=length; i++)
                path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][length].tVertex[1][0],bottom[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
        }
        else
        {
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            for (int i = 0; i <= length; i++)
                path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);           
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0],bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
        }
        return new Area(path);
    }
    
    /**
     * Union of the top and base surfaces of every segment of one series, visited in the same
     * segment order paint uses; it reads negative[row].
     */
    protected Area bottomCover(int row)
    {
        Area ret = new Area();
        
        for (int j = 0; j <strip[row].length; j ++)        
        {
            int j1 = j;
            if (!innerAscending)
                j1 = strip[row].length - j - 1;
            
            if (((paper.getShownFace() >> 3) & 1) == 1)
                if (negative[row][j1])
                {
                    ret.add(strip[row][j1].areaSurface());
                    ret.add(bottom[row][j1].areaSurface());
                }
                else
                {
                    ret.add(bottom[row][j1].areaSurface());
                    ret.add(strip[row][j1].areaSurface());
                }
            else                
                if (negative[row][j1])
                {
                    ret.add(bottom[row][j1].areaSurface());
                    ret.add(strip[row][j1].areaSurface());
                }
                else
                {
                    ret.add(strip[row][j1].areaSurface());
                    ret.add(bottom[row][j1].areaSurface());
                }
        }
        
        return ret;
    }
    
    /**
     * Builds one hit rectangle per data point: an inner category uses its segment's left edge, the
     * last category the right edge of the last segment. The zero-height box is widened by 5 on
     * every side; e.g. x 10 to 40 at y 100 gives x 5 to 45 and y 95 to 105.
     */
    @Override
    public Shape[][] getItemShapes(int datesetIndex)
    {
    	if (col < 2)
       		return null;
        Shape[][] shapes = new Shape[row][col];
        int[] mm = new int[2];
        
        float gap = 5;
        
        for (int n = 0; n < row; n++)        
            for (int m = 0; m <col; m++)
            {
            	float left1, right1, bottom1, top1;
                
                if (m == col - 1)
                {
                    left1 = Math.min(strip[n][m - 1].tVertex[1][0], strip[n][m - 1].tVertex[2][0]);
                    
                    right1 = Math.max(strip[n][m - 1].tVertex[2][0], strip[n][m - 1].tVertex[1][0]);
                    
                    bottom1 = Math.max(strip[n][m - 1].tVertex[1][1], strip[n][m - 1].tVertex[1][1]);
                    
                    top1 = Math.min(strip[n][m - 1].tVertex[1][1], strip[n][m - 1].tVertex[1][1]);
                }
                else
                {
                    left1 = Math.min(strip[n][m].tVertex[0][0], strip[n][m].tVertex[3][0]);

                    right1 = Math.max(strip[n][m].tVertex[3][0], strip[n][m].tVertex[0][0]);
         
                    top1 = Math.min(strip[n][m].tVertex[0][1],strip[n][m].tVertex[0][1]);
                    bottom1 = Math.max(strip[n][m].tVertex[0][1], strip[n][m].tVertex[0][1]);

                }
                
                shapes[n][m] = new GeneralPath();

                ((GeneralPath) shapes[n][m]).moveTo(left1 - gap, bottom1 + gap);
                
                ((GeneralPath) shapes[n][m]).lineTo(right1 + gap, bottom1 + gap);
                
                ((GeneralPath) shapes[n][m]).lineTo(right1 + gap, top1 - gap);
                
                ((GeneralPath) shapes[n][m]).lineTo(left1 - gap, top1 - gap);
                
                ((GeneralPath) shapes[n][m]).lineTo(left1 - gap, bottom1 + gap);
            } 
        return shapes;
    }
    
    public boolean contains(int mouseX, int mouseY)
    {
        return false;
    }
    
    @Override
    public int searchSeries(int x, int y)
    {
        return 0;
    }  
    
    /**
     * Outlines every strip of the selected series, only while status is 1.
     */
    private void drawSelectedOutline(Graphics2D g2)
    {
    	if (col < 2)
       		return;
        for (int i = 0; i < row; i++)
        {
        	if(strip[i]!=null){
	            for (int j = 0; j < strip[i].length; j++)
	            {
	            	if (selectedSeriesIndex == i && status == 1)
	            		strip[i][j].drawSelectedOutLine(g2);	            		                
	            }
        	}
        }
    }
}
