/*
 * Builds and draws a 3D line chart in which each series is a row of strips, one strip per pair of
 * neighbouring categories, each series at its own depth slot, with optional flat threshold planes.
 * The constructor reads sizes, colors and transparency from the dataset and paper. init turns
 * values into paper coordinates, stores each segment from its lower to its higher end, and inserts
 * a vertex wherever the segment crosses a threshold, recording the swap in changed and the counts
 * in the strip. transform projects every strip and reads bits of the paper's shown-face mask to
 * set the drawing order that paint uses. search and getItemShapes rebuild padded screen boxes
 * around each data point from the projected vertices, so init and transform must run before them.
 */
package chart.chart3d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import jet.util.JRInterruptedException;

public class Graph3DLineA extends Chart3DObject {
  
  ChartDataSet table;//数据源
  Chart3DPaper paper;//画布
  int[] type;// 图的类型
  /**
   * Indexed [series][segment]. It is allocated with col columns, but init fills only columns 0 to
   * col-2, where segment j joins category j to category j+1, so the last column stays null.
   */
  protected Chart3DStrip[][] strip;//存放众多平面或者直线的数组
  /**
   * Fill for each series, indexed by series number in init; fetched from the platform with
   * argument 0.
   */
  protected ChartFillPattern[] pattern;
  /**
   * Supplies the face mask for each strip in paint; set in init from the paper.
   */
  private ChartCompass compass;

  int col;
  int row;
  /**
   * Face mask for the strip being drawn, overwritten for every strip in paint.
   */
  int shownFace;
  protected boolean hasLogY1;
  /**
   * Drawing-order flags derived from bits of the paper's shown-face mask by the update methods;
   * all stay false until transform runs.
   */
  private boolean outerAscending;
  private boolean innerAscending;
  private boolean toUpAscending;
  
  /**
   * Paper unit lengths along x, y and z; replaced by the paper's own array in init.
   */
  float[] unit = new float[3];
  /**
   * Overwritten in init with 0, 1 or 2, according to which threshold lines are enabled.
   */
  int numThreshold = 2;//临界线 默认是两件
  /**
   * Sorted ascending in init, with thresholdColorS kept parallel so each color stays with its
   * value.
   */
  float thresholdV[];//临界线的值
  Color[] thresholdColorS;
  /**
   * One flag per segment, true when category j plots higher than j+1, so init stored the endpoints
   * swapped; search and getItemShapes use it to tell which vertex block belongs to which category.
   */
  boolean changed[][];
  /**
   * Whether strips draw outlines; read in init and passed both to each strip and to draw1/draw2.
   */
  boolean contour;
  private ChartPenStyle contourPen;//封装轮廓的属性
  /**
   * Alpha for the threshold fill; the 0.6 default is replaced in the constructor by the paper
   * setting.
   */
  float transparent = 0.6f;
  
  /**
   * Only reads sizes, colors and transparency here; the geometry is built later by init, which
   * depends on this state.
   */
  public Graph3DLineA(ChartDataSet table, Chart3DPaper paper) {// 初始化对象

    super(table,paper);
    this.table = table;
    type = paper.getIntType();//获得柱形图的形状
    this.paper = paper;
    
    col = table.getCategorySize();//获得由X坐标值个数得到的X轴的长度
    row = table.getSeriesSize();//获得数据源中图例的组数
    
    pattern = paper.getChartPlatform().getFillPatternByArarry(0);//根据配色方案得到出现图例的颜色构成的数组

    transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
  }

  /**
   * Builds every strip in unprojected paper coordinates. Series i sits at depth zStart + i *
   * unit[2]. Segment j spans x from category j to j+1, using the axis getX positions when
   * getAxisX1().custommerConstant() is true. With fewer than two categories nothing is built and
   * strip stays null.
   */
  public void init() {
    
    if( col < 2 ) { // 至少要有两组列表形数据才能组成2D图
      
      return;
    }

    setCompass(paper.getCompass());
    
    contour = paper.getProperties().getGraphProperties().isContour();
    contourPen = this.properties.getGraphProperties().getContourPen();
    
    strip = new Chart3DStrip[row][col];
    
    unit = paper.getUnit();//得到画布的单位大小
    float yThickness = Math.max(paper.getProperties().getGraphProperties().getLineThickness(), 0);//线的厚度
    // Each line is one fifth of a series slot deep; for example, unit[2] = 10 gives zThickness 2.
    float zThickness = unit[2] / 5.0f;//z轴方向的厚度
    if( zThickness > unit[2] ) { // 暂时不让它比系列间隔还宽
      
      zThickness = unit[2];
    }
    
    float originY = 0;
    float xStp = unit[0];//单位长度
    // zStart centres the line in its slot: with unit[2] = 10 and zThickness 2 it is 5 - 1 = 4,
    // leaving 4 units free on each side.
    float xStart = 0, zStart = unit[2] / 2 - zThickness / 2, zStp = unit[2];// 线与线之间减少了一半的间隔

    float lineValues[][] = new float[row][col];
    changed = new boolean[row][col - 1];
    
    float[] absSumOfCols = new float[col];
    
    // Divisors for percent mode. In this branch every column gets the same total, the sum of every
    // category's absolute sum, with 0 replaced by 1; for example, category sums 3 and 5 give 8 for
    // both columns.
    if(dataset.getChartDataSetModel().isOneGroupForBar()) {
      for(int j = 0; j < col; j++) {
        for (int i=0;i< col;i++) {
            absSumOfCols[j] += ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i);
        }
        absSumOfCols[j] = (absSumOfCols[j] == 0) ? 1 : absSumOfCols[j];
      }
     
    } else {
      // Otherwise each column divides by its own category's absolute sum.
      for(int j = 0; j < col; j++) {
          absSumOfCols[j] = (float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j);
      }
    }
    
    for( int i = 0; i < row; i++ ) {// 计算每个数据点的值
      
      for( int j = 0; j < col; j++ ) {
        
        // Null values plot as 0. In percent mode a value is divided by its column total, so 2 over
        // a total of 8 becomes 0.25.
        Number tempValue = ((Chart1DDataSet)dataset).getValue(i, j);
        if (tempValue == null) {
          lineValues[i][j] = 0;
        } else if (!((ChartNumericAxisProperties)paper.axisY.getProperties()).getIsShowPercent()) {
          lineValues[i][j] = tempValue.floatValue();
        } else {
          lineValues[i][j] = tempValue.floatValue() / absSumOfCols[j];
        }
      }
    }

    
    originY = paper.getOriginY();//获得原点的坐标值
    float x0 = xStart;
    float z0 = zStart;
    
    // Up to two threshold lines are taken from the graph properties. With none enabled, both
    // arrays are empty and every threshold loop below does nothing.
    if ( paper.getProperties().getGraphProperties().isShowThresholdLine() && 
        paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
      
      numThreshold = 2;
      
      thresholdV = new float[numThreshold];
      thresholdColorS = new Color[numThreshold];
      
      thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
      thresholdV[1] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
      thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();  
      thresholdColorS[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2();  
      
    } else if ( paper.getProperties().getGraphProperties().isShowThresholdLine()) {
      
      numThreshold = 1;
      
      thresholdV = new float[numThreshold];
      thresholdColorS = new Color[numThreshold];
      
      thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue();
      thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();  
     
    } else if ( paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
      
      numThreshold = 1;
      
      thresholdV = new float[numThreshold];
      thresholdColorS = new Color[numThreshold];
      
      thresholdV[0] = (float)paper.getProperties().getGraphProperties().getThresholdValue2();
      thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2();  
     
    } else {
      numThreshold = 0;
      
      thresholdV = new float[numThreshold];
      thresholdColorS = new Color[numThreshold];
  
    }
    
    float temp = 0;
    // Ascending order matters because crossing vertices are added in threshold order while each
    // segment runs from its lower end up, so the inserted points stay in order along it. Colors
    // are swapped together with their values.
    for( int i = 0; i < numThreshold; i++ ) { // 由小到大排序
      
      for( int j = i; j < numThreshold; j++ ) {
        
        if( thresholdV[i] > thresholdV[j] ) {
          
          temp = thresholdV[j];
          thresholdV[j] = thresholdV[i];
          thresholdV[i] = temp;
          
          Color tempC = thresholdColorS[j];
          thresholdColorS[j] = thresholdColorS[i];
          thresholdColorS[i] = tempC;
        }
      }
    }
    
    float[] threshold = new float[numThreshold];
    // Threshold heights in paper units, passed through availableLength. A non-zero height under 2
    // is lifted by 3, so 1.5 becomes 4.5, while 0 stays 0.
    for( int i = 0; i < numThreshold; i++ ) {// 获得临界线在实际图中的高度
      
      threshold[i] = paper.availableLength(thresholdV[i] * unit[1]) ;
      
      if (threshold[i] < 2 && threshold[i] != 0) {
        threshold[i] += 3;
      }
    }
    
    ChartCategoryAxis axisx = (ChartCategoryAxis)paper.getAxisX1();
    for( int i = 0; i < row; i++ ) {
      
      // z1 equals z0 for the whole series, so both ends of every segment share one depth.
      float z1 = z0;
      for( int j = 0; j < col - 1; j++ ) {
        
        strip[i][j] = new Chart3DStrip(pattern[i], contour, contourPen);
        
        // A point's height is its availableValue times unit[1] plus originY; with unit[1] = 2 and
        // originY = 10, a value of 5 gives 20.
        float v0 = paper.availableValue(lineValues[i][j]);//相同x轴坐标值的第一系列的不超出画布长宽范围的值
        float y0 = v0 * unit[1] + originY;
        
        float v1 = paper.availableValue(lineValues[i][j + 1]);
        float y1 = v1 * unit[1] + originY;
        float x1 = x0 + xStp;
        
        // Here x0 and x1 are replaced by the axis positions of the two category names; otherwise
        // they advance by one unit[0] per segment.
        if (paper.getAxisX1().custommerConstant()) {
          Object c =  this.getChartDataSet().getChartDataSetModel().getCategoryName(j);
          float tx = axisx.getX(c, unit[0]);
          x0 = tx;
          
          c =  this.getChartDataSet().getChartDataSetModel().getCategoryName(j + 1);
          x1 = axisx.getX(c, unit[0]);
        }
        
        // Counts passed to setK: v[0] is the number of thresholds, v[1] counts thresholds strictly
        // between the segment's ends, and v[2] counts thresholds at or below both ends.
        int[] v = new int[3];v[0] = numThreshold;v[1] = 0; v[2] = 0;
        
        changed[i][j] = false;
        // Endpoints are reordered so that y0 <= y1, making the strip always start at its lower
        // end; changed records that the swap happened.
        if (y0 > y1) {
          float tempx = 0;
          float tempy = 0;
          
          tempx = x0;x0 = x1;x1 = tempx;
          tempy = y0;y0 = y1;y1 = tempy;
          
          changed[i][j] = true;
        }
        
        strip[i][j].setLineVertex1(x0, y0, z0, 
            yThickness, zThickness, 0);
        
        // Each threshold strictly between the ends gets a vertex on the segment by linear
        // interpolation: with x0 = 0, y0 = 10, x1 = 40, y1 = 30 and threshold 20, x = (20 - 10) /
        // 20 * 40 + 0 = 20. A threshold touching an end is not treated as a crossing.
        for( int k = 0; k < numThreshold; k++ ) {
          
          if( (threshold[k] < y0 && threshold[k] > y1) ||
              (threshold[k] > y0 && threshold[k] < y1)) {
            
            strip[i][j].setLineVertex1((threshold[k] - y0) / (y1 - y0) * (x1 - x0) + x0, threshold[k], z1,
                yThickness, zThickness, 0);
            
            v[1]++;
          } else if( threshold[k] <= y0 && threshold[k] <= y1 ) {
            
            v[2]++;
          }
        }
        strip[i][j].setLineVertex1(x1, y1, z1, 
            yThickness, zThickness, 0);
        
        // The x swap is undone so x0 is the left end again: areaStart uses it, and in the
        // unit-step case x0 = x1 below must carry the right end into the next segment. y0 and y1
        // need no undo because they are recomputed on the next pass.
        if (changed[i][j]) {
          float tempx = 0;
          tempx = x0;x0 = x1;x1 = tempx; 
        }
        float areaStp = 0;
        float areaStart = 0;
        
        // Horizontal extent of this segment's threshold planes. With axis positions, the first
        // segment starts at 0 and the last runs to the paper's x length, while middle segments
        // span from x0 to the next category. With col = 2, the single segment takes the j == 0
        // branch.
        if (paper.getAxisX1().custommerConstant()) {
          areaStart = 0;
          areaStp = xStp;
          
          if (j == col - 2 || j == 0) {
            
            if (j == 0) {
              areaStart = 0;
              Object c =  this.getChartDataSet().getChartDataSetModel().getCategoryName(j + 1);
              float tx1 = axisx.getX(c, unit[0]);;
              areaStp = tx1 - areaStart;
            } else {
              areaStart = x0;
              Object c =  this.getChartDataSet().getChartDataSetModel().getCategoryName(j + 1);
              float tx1 = axisx.getX(c, unit[0]);
              areaStp = paper.getLength()[0] - x0;
            }
          } else {
            Object c =  this.getChartDataSet().getChartDataSetModel().getCategoryName(j + 1);
            float tx1 = axisx.getX(c, unit[0]);
            areaStart = x0;
            areaStp = tx1 - x0;
          } 
        } else {
          // Otherwise each plane is one unit[0] wide, starting at the segment's left end.
          areaStart = x0;
          areaStp = unit[0];
        }
        
        // One flat vertex block per threshold, added after the line vertices: placed at the
        // threshold height with zero thickness, unit[2] deep starting half a slot before z0, and
        // areaStp wide.
        for( int k = 0; k < numThreshold; k++ ) {
          
          float z = z0;
          
           strip[i][j].setLineVertex1(areaStart, threshold[k], z - unit[2] / 2, 0, unit[2], areaStp);
        }   
        
        strip[i][j].setK(v);
        strip[i][j].setThresholdColor(thresholdColorS, transparent);
        
        // With axis positions the next segment rereads x0, so x0 only advances in the unit-step
        // case. After the series, x0 returns to xStart and z0 moves one slot deeper.
        if (!paper.getAxisX1().custommerConstant()) {
          x0 = x1;
        } 
      }
      
      if (!paper.getAxisX1().custommerConstant()) {
        
        x0  = xStart;  
      }
      
      z0 += zStp;
    }
  }

  /**
   * Draws strips in the order set by transform: series are reversed when outerAscending is false,
   * and segments are reversed when innerAscending is false (j1 = col - 2 - j, so col 4 gives 2, 1,
   * 0). Strips of the selected series are marked when status is 1, and toUpAscending picks draw1
   * over draw2.
   */
  public void paint( Graphics2D g2 ) {
    
    if( col < 2 ) {
      
      return;
    }
    
    for( int i = 0; i < row; i++ ) {
      
      int i1 = i;
      if( !outerAscending ) {
        
        i1 = row - i - 1;
      }
      
      for( int j = 0; j < col - 1; j++ ) {
        
        int j1 = j;
        if( !innerAscending ) {
          
          j1 = col - j - 1 - 1;
        }
        if (strip[i1][j1] == null) {
          continue;
        }
        shownFace = compass.shownFace(strip[i1][j1].tVertex, 0);
        
        if (status == 1 && i1 == selectedSeriesIndex) {
          strip[i1][j1].setSelectedStatus(true);
        } else {
          strip[i1][j1].setSelectedStatus(false);
        }
        if( toUpAscending ) {
          strip[i1][j1].draw1( g2, shownFace, contour);
        } else {
          
          strip[i1][j1].draw2( g2, shownFace, contour);
        }
      }
    }
  }

  /**
   * Projects every built strip with the matrix, then refreshes the drawing-order flags from the
   * paper's current shown-face mask.
   */
  public void transform(ChartMatrix matrix) {
    
    if( col < 2 ) {
      
      return;
    }
    for( int i = 0; i < row; i++ ) {
      
      for( int j = 0; j < col - 1; j++ ) {
        if (strip[i][j] == null) {
          continue;
        }
        strip[i][j].transform(matrix);
      }
    }
    
    updateOrders();
  }
  
  /**
   * A flag is only refreshed when its order can matter: inner order needs more than one segment
   * and outer order needs more than one series; otherwise the flag keeps its previous value.
   */
  private void updateOrders() {
    
    if( col - 1 != 1 ) {
      
      updateInnerGrp();
    }
    if( row != 1 ) {
      
      updateOuterGrp();
    }
    updateToUpGrp();
  }

  /**
   * Bit 5 of the mask (value 32) makes series order ascending; for example, mask 41 = 32 + 8 + 1
   * gives outerAscending true.
   */
  private void updateOuterGrp() {
    
    if( ( paper.getShownFace() >> 5 & 1 ) == 1 ) {
      
      outerAscending = true;
    } else {
      
      outerAscending = false;
    }
  }
  /**
   * Bit 0 works inversely: when it is set, segments are drawn from last to first, so mask 41 gives
   * innerAscending false.
   */
  private void updateInnerGrp () { 
    
    if( ( paper.getShownFace()&1) == 1 ) {
      
      innerAscending = false;
    } else {
      
      innerAscending = true;
    }
  }
  

  /**
   * Bit 3 (value 8) selects draw1; mask 41 gives toUpAscending true.
   */
  private void updateToUpGrp () {
    
    if( ( paper.getShownFace() >> 3 & 1 ) == 1 ) {
      
      toUpAscending = true;
    } else {
      
      toUpAscending = false;
    }
  }

  public void locate() {}
  
  public void setCompass(ChartCompass compass) {
    
    this.compass = compass;
  }
  
  public boolean contains(int mouseX, int mouseY) {
    return false;
  }
 
  /**
   * Hit-tests a screen point against a box around each data point, widened by gap = 5. Each box
   * bounds four projected vertices: either the lower-end block at tVertex 0 to 3, or the upper-end
   * block starting at 4 + number[1] * 4. changed tells which block holds category m. The first hit
   * sets selectedSeriesIndex and drilldown to {series, category} and returns the hint text; a miss
   * returns null and sets selectedSeriesIndex to -1.
   */
  public String[] search( int x, int y ) {

    drilldown = null;
    // An empty category list returns no hit at once.
    if( col < 1 ) {
      
     selectedSeriesIndex = -1;
      return null;
    }

    float gap = 5;
    String[] label = null; 
    
    float left, right, top, bottom;

    
    for( int n = 0; n < row; n++ ) {
      
      for( int m = 0; m < col - 1; m++ ) {
        if (strip[n][m] == null) {
          continue;
        }
        try {
          
          // Only the last segment also owns its right point, category m + 1, so that point is
          // tested first; when the segment was swapped, that point is the lower-end block.
          if (m == col - 2) {
            if (changed[n][m]) {
              left = Math.min( Math.min( strip[n][m].tVertex[0][0], strip[n][m].tVertex[2][0]),
                  Math.min( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0] ));//找中左坐标
            
              right = Math.max( Math.max( strip[n][m].tVertex[0][0], strip[n][m].tVertex[2][0]),
                  Math.max( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0] ));//中右坐标
            
              top = Math.min( Math.min( strip[n][m].tVertex[0][1], strip[n][m].tVertex[2][1]),
                  Math.min( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1] ));//中上坐标
            
              bottom = Math.max( Math.max( strip[n][m].tVertex[0][1], strip[n][m].tVertex[2][1]),
                  Math.max( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1] ));//中下坐标
              
            } else {
              
            left = Math.min(
                Math.min( strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0], 
                  strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0]),
                Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                  strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//找中左坐标
            
            right = Math.max(
                Math.max( strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0], 
                  strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0]),
                Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                  strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//中右坐标
            
            top = Math.min(
                Math.min( strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1], 
                  strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1]),
                Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                  strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中上坐标
            
            bottom = Math.max(
                Math.max( strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1], 
                  strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1]),
                Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                  strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中下坐标
            }
            
            if( x >= left - gap && x <= right + gap &&
                y <= bottom + gap && y >= top - gap ) {
              
              // Hint text is either three strings from ChartHintLabel naming category and series,
              // or just the formatted value of the point.
              if(paper.getProperties().isShowCategoryAndSeries()) {
                
                label = new String[3];
                ChartHintLabel charthintlabel = new ChartHintLabel( this, dataset, paper, 3 );
                label = charthintlabel.hintLabelShowCategoryAndSeries( n, (m + 1));
              } else {
                
                label = new String[1];
                label[0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getValue( n, (m + 1)));
              }

              selectedSeriesIndex = n;
              drilldown = new int[2];
              drilldown[0] = n;
              drilldown[1] = m + 1;
              return label;

            }
          }
          
          // Category m is the upper-end block when the segment was swapped, and the first block
          // otherwise.
          if (changed[n][m]) {
            
          left = Math.min(
              Math.min( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0], 
                  strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0]),
                Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                    strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//找中左坐标
          right = Math.max(
              Math.max( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0], 
                  strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0]),
                Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                    strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//中右坐标
          
          top = Math.min(
              Math.min( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1], 
                  strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1]),
                Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                    strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中上坐标
          
          bottom = Math.max(
              Math.max( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1], 
                  strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1]),
                Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                    strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中下坐标
            
          } else {
            left = Math.min( Math.min( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0]),
                Math.min( strip[n][m].tVertex[2][0], strip[n][m].tVertex[0][0] ));//找中左坐标
          
            right = Math.max( Math.max( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0]),
                Math.max( strip[n][m].tVertex[2][0], strip[n][m].tVertex[0][0] ));//中右坐标
          
            top = Math.min( Math.min( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1]),
                Math.min( strip[n][m].tVertex[2][1], strip[n][m].tVertex[0][1] ));//中上坐标
          
            bottom = Math.max( Math.max( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1]),
                Math.max( strip[n][m].tVertex[2][1], strip[n][m].tVertex[0][1] ));//中下坐标
            
          }
          
          if( x >= left - gap && x <= right + gap &&
              y <= bottom + gap && y >= top - gap ) {
            
            if(paper.getProperties().isShowCategoryAndSeries()) {
              
              label = new String[3];
              ChartHintLabel charthintlabel = new ChartHintLabel( this, dataset, paper, 3 );
              label = charthintlabel.hintLabelShowCategoryAndSeries( n, m );
            } else {
              
              label = new String[1];
              label[0] = dataset.getFormatedHintValue(((Chart1DDataSet)dataset).getValue( n, m ));
            }

            selectedSeriesIndex = n;
            drilldown = new int[2];
            drilldown[0] = n;
            drilldown[1] = m;
            return label;
          }
        } catch (JRInterruptedException jrinterrupt) {
            
            throw jrinterrupt;
        } catch ( Exception e) {
        	//Unexpect
          break;
        }
      }
    }
    selectedSeriesIndex = -1;
    return null;
  }
  
  public int searchSeries( int x, int y ) {return 0;}
  
  public Shape getShapeBySeries(int seriesIndex) {
    return null;
  }
  
  /**
   * Delegates to the strip of segment categoryIndex, so it assumes init built that segment.
   */
  public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
    return strip[seriesIndex][categoryIndex].toHtml();
  }
  
  /**
   * Builds one rectangular outline per data point, shapes[series][category], from the same
   * vertex-block bounds that search tests, padded by 5. A category below col - 1 uses segment m,
   * and the last category uses the right end of segment col - 2. Points whose strip is null keep
   * an empty path.
   */
  public Shape[][] getItemShapes(int datasetIndex) {
    
    if (col < 2) {
      return (Shape[][])null;
    }
    
    float gap = 5;
    Shape[][] shapes = new Shape[row][col];
    float left, right, top, bottom;
    
    for( int n = 0; n < row; n++ ) {
      
      for( int m = 0; m < col; m++ ) {
        
        shapes[n][m] = new GeneralPath();
        ((GeneralPath)shapes[n][m]).reset();
        
        if (m < col - 1) {
          if (strip[n][m] == null) {
            continue;
          }
            if (changed[n][m]) {
              left = Math.min( Math.min( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0], 
                      strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0]),
                    Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                        strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//找中左坐标
              right = Math.max( Math.max( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][0], 
                      strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][0]),
                    Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][0],
                        strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][0]));//中右坐标
              
              top = Math.min( Math.min( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1], 
                      strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1]),
                    Math.min( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                        strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中上坐标
              
              bottom = Math.max( Math.max( strip[n][m].tVertex[4 + strip[n][m].number[1] * 4][1], 
                      strip[n][m].tVertex[6 + strip[n][m].number[1] * 4][1]),
                    Math.max( strip[n][m].tVertex[5 + strip[n][m].number[1] * 4][1],
                        strip[n][m].tVertex[7 + strip[n][m].number[1] * 4][1]));//中下坐标  
                } else {
                  
              left = Math.min( Math.min( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0]),
                    Math.min( strip[n][m].tVertex[2][0], strip[n][m].tVertex[0][0] ));//找中左坐标
                
              right = Math.max( Math.max( strip[n][m].tVertex[1][0], strip[n][m].tVertex[3][0]),
                    Math.max( strip[n][m].tVertex[2][0], strip[n][m].tVertex[0][0] ));//中右坐标
                    
              top = Math.min( Math.min( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1]),
                    Math.min( strip[n][m].tVertex[2][1], strip[n][m].tVertex[0][1] ));//中上坐标
                    
              bottom = Math.max( Math.max( strip[n][m].tVertex[1][1], strip[n][m].tVertex[3][1]),
                    Math.max( strip[n][m].tVertex[2][1], strip[n][m].tVertex[0][1] ));//中下坐标
                  }
        
        } else {
          if (strip[n][m - 1] == null) {
            continue;
          }
          // For the last category the roles flip: a swapped segment holds its right point in the
          // first block.
          if (changed[n][m - 1]) {
            left = Math.min( Math.min( strip[n][m - 1].tVertex[0][0], strip[n][m - 1].tVertex[2][0]),
                    Math.min( strip[n][m - 1].tVertex[1][0], strip[n][m - 1].tVertex[3][0] ));//找中左坐标
                  
              right = Math.max( Math.max( strip[n][m - 1].tVertex[0][0], strip[n][m - 1].tVertex[2][0]),
                    Math.max( strip[n][m - 1].tVertex[1][0], strip[n][m - 1].tVertex[3][0] ));//中右坐标
                        
              top = Math.min( Math.min( strip[n][m - 1].tVertex[0][1], strip[n][m - 1].tVertex[2][1]),
                    Math.min( strip[n][m - 1].tVertex[1][1], strip[n][m - 1].tVertex[3][1] ));//中上坐标
                        
              bottom = Math.max( Math.max( strip[n][m - 1].tVertex[0][1], strip[n][m - 1].tVertex[2][1]),
                    Math.max( strip[n][m - 1].tVertex[1][1], strip[n][m - 1].tVertex[3][1] ));//中下坐标
          } else {
            left = Math.min( Math.min( strip[n][m - 1].tVertex[6 + strip[n][m - 1].number[1] * 4][0], 
                    strip[n][m - 1].tVertex[4 + strip[n][m - 1].number[1] * 4][0]),
                  Math.min( strip[n][m - 1].tVertex[5 + strip[n][m - 1].number[1] * 4][0],
                      strip[n][m - 1].tVertex[7 + strip[n][m - 1].number[1] * 4][0]));//找中左坐标
            
            right = Math.max( Math.max( strip[n][m - 1].tVertex[6 + strip[n][m - 1].number[1] * 4][0], 
                    strip[n][m - 1].tVertex[4 + strip[n][m - 1].number[1] * 4][0]),
                  Math.max( strip[n][m - 1].tVertex[5 + strip[n][m - 1].number[1] * 4][0],
                      strip[n][m - 1].tVertex[7 + strip[n][m - 1].number[1] * 4][0]));//中右坐标
            
            top = Math.min( Math.min( strip[n][m - 1].tVertex[6 + strip[n][m - 1].number[1] * 4][1], 
                    strip[n][m - 1].tVertex[4 + strip[n][m - 1].number[1] * 4][1]),
                  Math.min( strip[n][m - 1].tVertex[5 + strip[n][m - 1].number[1] * 4][1],
                      strip[n][m - 1].tVertex[7 + strip[n][m - 1].number[1] * 4][1]));//中上坐标
            
            bottom = Math.max( Math.max( strip[n][m - 1].tVertex[6 + strip[n][m - 1].number[1] * 4][1], 
                    strip[n][m - 1].tVertex[4 + strip[n][m - 1].number[1] * 4][1]),
                  Math.max( strip[n][m - 1].tVertex[5 + strip[n][m - 1].number[1] * 4][1],
                  strip[n][m - 1].tVertex[7 + strip[n][m - 1].number[1] * 4][1]));//中下坐标        
          }
        }

          ((GeneralPath)shapes[n][m]).moveTo(left - gap, bottom + gap);
          ((GeneralPath)shapes[n][m]).lineTo(right + gap, bottom + gap);
          ((GeneralPath)shapes[n][m]).lineTo(right + gap, top - gap);
          ((GeneralPath)shapes[n][m]).lineTo(left - gap, top - gap);
          ((GeneralPath)shapes[n][m]).lineTo(left - gap, bottom + gap);  
      }
    }
    return shapes;
  }
}
