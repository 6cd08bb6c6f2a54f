/*
 * Draws one gauge for a single category column (ID) of the parent's data: a category caption, a
 * coloured reference strip, a value bar, a numeric axis with tick marks and labels, and a small
 * triangular cursor for each series row. locate() splits the parent's unit cell into bands and
 * allocates one reusable path per row. setStartX/setStartY then place the cell, and paint() draws
 * the caption, fills, axis and cursors in that order. Each band's position is its cell origin plus
 * the sizes of the bands before it, so textWidth/textHeight changed by drawColName shift
 * everything drawn after it. drawTickMark stores majorTickPoint for drawLabel to read in the same
 * drawAxis call, and the cursor triangles stay in itemShapes.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Graph2DGuageBar{
  /**
   * Style codes compared with getGaugeBarStyle() in paint. ALLFILL draws the strip and a coloured
   * bar, NORMBARFILL draws the strip and only the bar outline, and VALUEBARFILL calls
   * fillBackPattern.
   */
  static final int ALLFILL = 0;
  static final int NORMBARFILL = 1;
  static final int VALUEBARFILL = 2;
  /**
   * Number of minor tick points made per major interval, starting at the major tick itself. The
   * spacing is a fifth of the interval, so with majorUnit 50 the minor points sit at offsets 0,
   * 10, 20 and 30.
   */
  static final int MINORTICKMARK = 4;
  /**
   * Used as the cursor's tip offset from the strip edge and halved for the base half-width; the
   * base width itself is the literal 12 in the cursor methods.
   */
  static final int CURSORWIDTH = 12;

  Graph2DGuageBars parent;
  ChartLabelBase categoryLabel;
  /**
   * Top-left corner of this gauge's cell, set through the setters before paint; every band
   * position is derived from it.
   */
  float startX;
  float startY;
  /**
   * Band sizes set by locate(); drawColName overwrites textWidth/textHeight with the measured
   * caption size when it draws a label.
   */
  float textWidth = 0;
  float textHeight = 0;
  float tempWidth = 0;
  float tempHeight = 0;
  float barWidth;
  float barHeight = 0;
  int ID = 0;
  float axisWidth = 0;
  float axisHeight = 0;
  /**
   * Filled by drawTickMark as numOfTick+1 (x, y) points; drawLabel reads them, so the axis ticks
   * must be computed before labels are placed.
   */
  float[][] majorTickPoint;
  /**
   * Indexed [major interval][minor index][x or y]; the last major tick has no interval after it,
   * so the first dimension is numOfTick.
   */
  float[][][] minorTickPoint;

  /**
   * One GeneralPath per series row, created in locate() and rewritten with the row's cursor
   * triangle each time that cursor is drawn.
   */
  Shape[] itemShapes ;

  float gap = 0;

  /**
   * Stays null until drawAxis runs; getAxisY1Shapes returns whatever the last drawAxis call set.
   */
  Line2D axisLine = null;

  /**
   * ID selects the column used in parent.value[r][ID], categoryMaxValue[ID] and
   * dataset.getValue(r, ID).
   */
  public Graph2DGuageBar(Graph2DGuageBars parent, int ID) {
    this.parent = parent;
    this.ID = ID;
  }

  /**
   * The five shares add to 1.0 of the cell along the stacking direction, and the other direction
   * takes the full cell size. With layout 0 and unitHeight 200 this gives text 50, strip 20, bar
   * 60, gap 10 and axis 60. Layout values other than 0 and 1 leave the sizes as they were.
   */
  public void locate() {
    float textRange = 0.25F;
    float tempRange = 0.10F;
    float barRange = 0.30F;
    float gapRange = 0.05F;
    float axisRange = 0.30F;

    switch (parent.objectProperties.getGaugeBarLayout()) {
      case 0:
        textHeight = parent.unitHeight * textRange;
        tempHeight = parent.unitHeight * tempRange;
        barHeight = parent.unitHeight * barRange;
        gap = parent.unitHeight * gapRange;
        axisHeight = parent.unitHeight * axisRange;
        textWidth = parent.unitWidth;
        tempWidth = parent.unitWidth;
        barWidth = parent.unitWidth;
        axisWidth = parent.unitWidth;

        break;
      case 1:
        textWidth = parent.unitWidth * textRange;
        tempWidth = parent.unitWidth * tempRange;
        barWidth = parent.unitWidth * barRange;
        gap = parent.unitWidth * gapRange;
        axisWidth = parent.unitWidth * axisRange;
        textHeight = parent.unitHeight;
        tempHeight = parent.unitHeight;
        barHeight = parent.unitHeight;
        axisHeight = parent.unitHeight;
        break;
    }

    // Re-running locate() replaces all cursor paths, so shapes from an earlier paint are lost.
    itemShapes = new Shape[parent.row];

    for (int i=0; i < parent.row; i++) {
      itemShapes[i] = new GeneralPath();
    }

  }
  /**
   * The caption is drawn first because drawColName can resize textWidth/textHeight, which the
   * fill, axis and cursor positions then use.
   */
  public void paint(Graphics2D g2) {
    if (parent.getPaper().getProperties().getAxisXProperties().isShowTickMarkLabels()) {
      drawColName(g2);
    }
    // Style values other than the three constants draw neither strip nor bar.
    switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarStyle()) {
      case ALLFILL:
        fillTempPattern(g2);
        fillValuePattern(g2,true);
        break;
      case NORMBARFILL:
        fillTempPattern(g2);
        fillValuePattern(g2,false);
        break;
      case VALUEBARFILL:
        fillBackPattern(g2);
        break;
    }
    if (parent.getPaper().getProperties().isShowAxisY()) {
      drawAxis(g2);
    }
    drawValueCursor(g2);
  }
  /**
   * The axis runs beside the bar, offset by the text, strip and bar sizes plus the gap. In layout
   * 0 it is horizontal; with text 50, strip 20, bar 60 and gap 10 it lies at startY+140 and spans
   * barWidth. In layout 1 it is vertical and spans barHeight.
   */
  public void drawAxis(Graphics2D g2) {
    axisLine = new Line2D.Float();
    float tempStartX = 0F;
    float tempStartY = 0F;
    float tempEndX = 0F;
    float tempEndY = 0F;

    switch (parent.objectProperties.getGaugeBarLayout()) {
      case 0 :
        tempStartX = startX;
        tempStartY = startY + textHeight + tempHeight + barHeight + gap;
        tempEndX = startX + barWidth;
        tempEndY = tempStartY;
        break;
      case 1:
        tempStartX = startX + textWidth + tempWidth + barWidth + gap;
        tempStartY = startY;
        tempEndX = tempStartX;
        tempEndY = startY + barHeight;
        break;
    }
    axisLine.setLine(tempStartX, tempStartY, tempEndX, tempEndY);

    parent.getPaper().getProperties().getAxisYProperties().getAxisPen().draw(g2, axisLine);

    // Tick points must exist before drawLabel, which positions labels from majorTickPoint.
    drawTickMark(g2);
    if (parent.getPaper().getProperties().getAxisYProperties().isShowTickMarkLabels()) {
      drawLabel(g2);
    }
  }
  /**
   * Splits barWidth into numOfTick equal intervals along the horizontal axis. With barWidth 200
   * and 4 ticks, majors fall at startX+0, 50, 100, 150 and 200, all at the axis y.
   */
  private void calculateHorizonalTickMarkPoint(float[][] majorTickPoint, float[][][] minorTickPoint) {
    int numofTickMark = ((ChartNumericAxis) parent.layer.getAxisY()).getNumOfTick();
    float majorUnit = barWidth / numofTickMark;
    float minorUnit = majorUnit / 5;

    float axisStartX = startX;
    float axisStartY = startY + textHeight + tempHeight + barHeight + gap;

    for (int i=0; i<=numofTickMark; i++) {
      majorTickPoint[i][0] = axisStartX + i * majorUnit;
      majorTickPoint[i][1] = axisStartY;

      if (i != numofTickMark) {
        for (int j=0; j<MINORTICKMARK; j++) {
          minorTickPoint[i][j][0] = majorTickPoint[i][0] + j * minorUnit;
          minorTickPoint[i][j][1] = majorTickPoint[i][1];
        }
      }
    }
  }
  /**
   * Same split as the horizontal case but along barHeight; y grows downward, so index 0 is the top
   * tick.
   */
  private void calculateVerticalTickMarkPoint(float[][] majorTickPoint, float[][][] minorTickPoint) {
    int numofTickMark = ((ChartNumericAxis) parent.layer.getAxisY()).getNumOfTick();
    float majorUnit = barHeight / numofTickMark;
    float minorUnit = majorUnit / 5;
    float axisStartX = startX + textWidth + tempWidth + barWidth + gap;
    float axisStartY = startY;
    for (int i=0; i<=numofTickMark; i++) {
      majorTickPoint[i][0] = axisStartX;
      majorTickPoint[i][1] = axisStartY + i * majorUnit;
      if (i != numofTickMark) {
        for (int j=0; j<MINORTICKMARK; j++) {
          minorTickPoint[i][j][0] = axisStartX;
          minorTickPoint[i][j][1] = majorTickPoint[i][1] + j * minorUnit;
        }
      }
    }
  }
  /**
   * The point arrays are reallocated on each call to match the axis's current tick count. Majors
   * and minors use separate type and length settings, and the lengths are truncated to whole
   * pixels.
   */
  private void drawTickMark(Graphics2D g2) {
    int numofTickMark = ((ChartNumericAxis) parent.layer.getAxisY()).getNumOfTick();
    majorTickPoint = new float[numofTickMark + 1][2];
    minorTickPoint = new float[numofTickMark][MINORTICKMARK][2];
    int tickMarkType = parent.getPaper().getProperties().getAxisYProperties().getTickMarkType();
    ChartPenStyle tickPen = parent.getPaper().getProperties().getAxisYProperties().getTickMarkPen();
    int majorTickMarkLength = (int) parent.getPaper().getProperties().getAxisYProperties().getTickMarkLength();
    int minorTickMarkLength = (int) parent.getPaper().getProperties().getAxisYProperties().getMinorTickMarkLength();
    int minorTickType = parent.getPaper().getProperties().getAxisYProperties().getMinorTickMarkType();

    switch (parent.objectProperties.getGaugeBarLayout()) {
      case 0:
        calculateHorizonalTickMarkPoint(majorTickPoint, minorTickPoint);
        drawHorizonalTickMark(g2, majorTickPoint, tickMarkType, tickPen, majorTickMarkLength);
        for (int i=0; i<numofTickMark; i++) {
          drawHorizonalTickMark(g2, minorTickPoint[i], minorTickType, tickPen, minorTickMarkLength);
        }
        break;
      case 1:
        calculateVerticalTickMarkPoint(majorTickPoint, minorTickPoint);
        drawVerticalTickMark(g2, majorTickPoint, tickMarkType, tickPen, majorTickMarkLength);
        for (int i=0; i<numofTickMark; i++) {
          drawVerticalTickMark(g2, minorTickPoint[i], minorTickType, tickPen, minorTickMarkLength);
        }
        break;
    }

  }

  /**
   * Type 1 extends each tick downward from the axis (screen y grows downward), type 2 upward, and
   * type 3 across both sides for twice the length; type 0 draws nothing.
   */
  private void drawHorizonalTickMark(Graphics2D g2, float[][] tickMarkPoint, int tickMarkType, ChartPenStyle tickPen, int tickMarkLength) {
    int tickMarkLen = tickMarkPoint.length;
    Line2D l = new Line2D.Float();
    float s_x = 0;
    float s_y = 0;
    float e_x = 0;
    float e_y = 0;
    for (int i=0; i<tickMarkLen; i++) {
      switch (tickMarkType) {
        case 1:
          s_x = tickMarkPoint[i][0];
          s_y = tickMarkPoint[i][1];
          e_x = tickMarkPoint[i][0] ;
          e_y = tickMarkPoint[i][1] + tickMarkLength;
          break;
        case 2:
          s_x = tickMarkPoint[i][0];
          s_y = tickMarkPoint[i][1];
          e_x = tickMarkPoint[i][0];
          e_y = tickMarkPoint[i][1] - tickMarkLength;
          break;
        case 3: // both sides of the axis
          s_x = tickMarkPoint[i][0];
          s_y = tickMarkPoint[i][1] - tickMarkLength;
          e_x = tickMarkPoint[i][0];
          e_y = tickMarkPoint[i][1] + tickMarkLength;
          break;
      }
      if (tickMarkType != 0) { // 0 means no tick marks
        l.setLine(s_x, s_y, e_x, e_y);
        tickPen.draw(g2, l);
      }
    }
  }

  /**
   * For the vertical axis, type 1 extends to the right, type 2 to the left, and type 3 to both
   * sides.
   */
  private void drawVerticalTickMark(Graphics2D g2, float[][] tickMarkPoint, int tickMarkType, ChartPenStyle tickPen, int tickMarkLength) {
    int tickMarkLen = tickMarkPoint.length;
    Line2D l = new Line2D.Float();
    float s_x = 0;
    float s_y = 0;
    float e_x = 0;
    float e_y = 0;

    for (int i=0; i<tickMarkLen; i++) {
      switch (tickMarkType) {
        case 1:
          s_x = tickMarkPoint[i][0];
          s_y = tickMarkPoint[i][1];
          e_x = tickMarkPoint[i][0] + tickMarkLength;
          e_y = tickMarkPoint[i][1];
          break;
        case 2:
          s_x = tickMarkPoint[i][0];
          s_y = tickMarkPoint[i][1];
          e_x = tickMarkPoint[i][0] - tickMarkLength;
          e_y = tickMarkPoint[i][1];
          break;
        case 3:
          s_x = tickMarkPoint[i][0] - tickMarkLength;
          s_y = tickMarkPoint[i][1];
          e_x = tickMarkPoint[i][0] + tickMarkLength;
          e_y = tickMarkPoint[i][1];
          break;
      }
      if (tickMarkType != 0) { // 0 means no tick marks
        l.setLine(s_x, s_y, e_x, e_y);
        tickPen.draw(g2, l);
      }
    }
  }

  /**
   * Labels pair one-to-one by index with majorTickPoint from the preceding drawTickMark. The
   * start-point layout is chosen from objectProperties, while the final painting switch reads the
   * graph properties' layout.
   */
  private void drawLabel(Graphics2D g2) {
    String[] texts = ((ChartNumericAxis) parent.layer.axisY).getLabels();
    int len = texts.length; // label的数量 = majorTick的数量
    ChartTextStyle textStyle = parent.getPaper().getProperties().getAxisYProperties().getLabelTextStyle();
    float startX = 0F;
    float startY = 0F;
    float[][] labelStartPoint = new float[len][2];

    switch (parent.objectProperties.getGaugeBarLayout()) {
      case 0 :
        caluteHorizonalLabelStartPoint(g2, majorTickPoint, textStyle, labelStartPoint, texts);
        break;
      case 1 :
        caluteVerticalLabelStartPoint(g2, majorTickPoint, textStyle, labelStartPoint, texts);
        break;
    }

    drawLabel(g2, textStyle, labelStartPoint, texts);
  }

  /**
   * Centres each label under its tick and pushes it below the ticks. The offset is the full tick
   * length for type 1, half for type 3, and none for types 0 and 2, whose ticks do not reach below
   * the axis. The cast comes before the division, so length 5 gives 2. With a tick at (100,140),
   * label width 30, type 1, length 5 and gap 3, the label starts at (85,148).
   */
  private void caluteHorizonalLabelStartPoint(Graphics2D g2, float[][] majorTickPoint, ChartTextStyle textStyle, float[][] labelStartPoint, String[] texts) {
    int len = texts.length;
    int tickMarkType = parent.getPaper().getProperties().getAxisYProperties().getTickMarkType();
    int tickMarkLen = 0;
    int labelAxisGap = (int) parent.getPaper().getProperties().getAxisYProperties().getLabelAxisGap();
    if (tickMarkType == 1) {
      tickMarkLen = (int) parent.getPaper().getProperties().getAxisYProperties().getTickMarkLength();
    }
    else if (tickMarkType == 3) {
      tickMarkLen = (int) parent.getPaper().getProperties().getAxisYProperties().getTickMarkLength() / 2;
    }

    for (int i=0; i<len; i++) {
      Rectangle2D rect = textStyle.getDimension(g2,texts[i]);

      labelStartPoint[i][0] = (float) (majorTickPoint[i][0] - rect.getWidth() / 2);
      labelStartPoint[i][1] = majorTickPoint[i][1] + tickMarkLen + labelAxisGap;
    }
  }
  /**
   * Places each label to the right of its tick, with the same offset rule as the horizontal case,
   * and centres it vertically on the tick.
   */
  private void caluteVerticalLabelStartPoint(Graphics2D g2, float[][] majorTickPoint, ChartTextStyle textStyle, float[][] labelStartPoint, String[] texts) {
    int len = texts.length;
    int tickMarkType = parent.getPaper().getProperties().getAxisYProperties().getTickMarkType();
    int tickMarkLen = 0;
    int labelAxisGap = (int) parent.getPaper().getProperties().getAxisYProperties().getLabelAxisGap();
    if (tickMarkType == 1) {
      tickMarkLen = (int) parent.getPaper().getProperties().getAxisYProperties().getTickMarkLength();
    }
    else if (tickMarkType == 3) {
      tickMarkLen = (int) parent.getPaper().getProperties().getAxisYProperties().getTickMarkLength() / 2;
    }


    for (int i=0; i<len; i++) {
      Rectangle2D rect = textStyle.getDimension(g2, texts[i]);
      labelStartPoint[i][0] = majorTickPoint[i][0] + tickMarkLen + labelAxisGap;
      labelStartPoint[i][1] = (float) (majorTickPoint[i][1] - rect.getHeight() / 2);
    }
  }

  /**
   * In layout 1 the texts are painted in reverse order: the top tick (index 0) gets the last text
   * and the bottom tick the first. Layout 0 keeps array order from left to right.
   */
  private void drawLabel(Graphics2D g2, ChartTextStyle textStyle, float[][] labelStartPoint, String[] texts) {
    int len = texts.length;
    switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout()) {
      case 0:
        for (int i=0; i<len; i++) {
          ChartLabelBase label = new ChartLabelBase(texts[i]);
          label.setChartTextStyle(textStyle);
          label.paint(g2, labelStartPoint[i][0], labelStartPoint[i][1]);
        }
        break;
      case 1:
        for (int i=0; i<len; i++) {
          ChartLabelBase label = new ChartLabelBase(texts[len - i - 1]);
          label.setChartTextStyle(textStyle);
          label.paint(g2, labelStartPoint[i][0], labelStartPoint[i][1]);
        }
        break;
    }

  }
  /**
   * Measures the caption with the X-axis label style. In layout 1 the width and height are swapped
   * because the text is painted rotated. These measured sizes replace locate()'s share for the
   * rest of this paint. Nothing is drawn or changed when no label is set.
   */
  private void drawColName(Graphics2D g2) {
    if (categoryLabel !=null) {
      Rectangle2D rect = (parent.getPaper().getProperties().getAxisXProperties().getLabelTextStyle().getDimension(g2, categoryLabel.getLabelText()));
      textWidth = (float) rect.getWidth();
      textHeight = (float) rect.getHeight();
      if (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout() == 1) {
        textWidth = (float) rect.getHeight();
        textHeight = (float) rect.getWidth();
      }
      float textX=0F,textY=0F;
      switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout()) {
        case 0:
          // Centres the caption across the cell width at the top of the cell.
          textX = startX+ (parent.unitWidth-textWidth)/2 ;
          textY = startY ;
          categoryLabel.paint(g2,textX,textY);
          break;
        case 1:
          textX = startX ;
          // Centres along the cell height. With unitHeight 300 and rotated text height 80, textY
          // is startY+110.
          textY = startY + (parent.unitHeight-textHeight)/2 ;
          // Rotates a quarter turn about the paint point, clockwise on screen, then rotates back
          // so that later drawing is unaffected.
          g2.rotate(Math.PI/2,textX,textY);
          categoryLabel.paint(g2,textX,textY);
          g2.rotate(-Math.PI/2,textX,textY);
          break;
        default:
          break;
      }
    }
  }

  private void drawValueCursor(Graphics2D g2) {
    switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout()) {
      case 0:
        drawHorizonalValueCursor(g2);
        break;
      case 1:
        drawVerticalValueCursor(g2);
        break;
    }
  }

  /**
   * For each row, maps the value onto unitWidth as a fraction of [minValue, maxValue]. With min 0,
   * max 100, value 25 and unitWidth 200, the tip sits at startX+50. The triangle's base lies along
   * the strip's lower edge (plus the axis pen width), spans 12 pixels, and has its tip 12 pixels
   * lower. Point 3 ends a pointer line at the axis.
   */
  private void drawHorizonalValueCursor(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    float[][] valuePoint = new float[4][2];
    float tempStartX = startX;
    float tempStartY = startY + textHeight + tempHeight + gap;

    for (int r=0; r<parent.row; r++) {
      // Rows with no dataset value get no cursor; their path keeps whatever it held before.
      if (((Chart1DDataSet) parent.dataset).getValue(r, ID) == null) {
        continue;
      }

      // Out-of-range values are skipped rather than clamped, so no cursor is drawn past either
      // end.
      if ((parent.value[r][ID] > parent.maxValue)||(parent.value[r][ID] < parent.minValue)){
        continue;
      }

      valuePoint[0][0] = tempStartX + parent.unitWidth*((parent.value[r][ID]-parent.minValue)/(parent.maxValue-parent.minValue));
      valuePoint[0][1] = tempStartY + CURSORWIDTH;
      valuePoint[1][0] = valuePoint[0][0]-CURSORWIDTH/2;
      valuePoint[1][1] = tempStartY + parent.getPaper().getProperties().getAxisYProperties().getAxisPen().getPenWidth();
      valuePoint[2][0] = valuePoint[1][0] + 12;
      valuePoint[2][1] = valuePoint[1][1];
      valuePoint[3][0] = valuePoint[0][0] ;
      valuePoint[3][1] = startY + textHeight + tempHeight + barHeight + gap;

      ((GeneralPath) itemShapes[r]).reset();
      ((GeneralPath) itemShapes[r]).moveTo(valuePoint[0][0],valuePoint[0][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[1][0],valuePoint[1][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[2][0],valuePoint[2][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[0][0],valuePoint[0][1]);


      if (parent.objectProperties.isContour()) {
        parent.objectProperties.getContourPen().draw(g2,itemShapes[r]);
      }

      if (parent.getSeriesPattern()[r] != null) {
        parent.getSeriesPattern()[r].fill(g2,itemShapes[r]);
      }
      // The pointer line from the tip to the axis is drawn only when contours are on.
      path.reset();
      path.moveTo(valuePoint[0][0],valuePoint[0][1]);
      path.lineTo(valuePoint[3][0],valuePoint[3][1]);
      if (parent.objectProperties.isContour()) {
        parent.objectProperties.getContourPen().draw(g2,path);
      }
    }
  }

  /**
   * Uses 1 minus the value fraction so that larger values sit higher on screen. With min 0, max
   * 100, value 25 and unitHeight 400, the tip is at startY+300. The base is at the strip's right
   * edge plus the pen width, and the tip points 12 pixels right into the bar. Point 3 ends the
   * pointer line at the bar's far edge.
   */
  private void drawVerticalValueCursor(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    float[][] valuePoint = new float[4][2];
    float tempStartX =startX  + textWidth + tempWidth + gap ;
    float tempStartY = startY;

    for (int r=0; r<parent.row; r++) {
      if (((Chart1DDataSet) parent.dataset).getValue(r, ID) == null) {
        continue;
      }
      if ((parent.value[r][ID] > parent.maxValue)||(parent.value[r][ID] < parent.minValue)){
        continue;
      }

      valuePoint[0][1] = tempStartY + parent.unitHeight*(1-(parent.value[r][ID]-parent.minValue)/(parent.maxValue-parent.minValue));
      valuePoint[0][0] = tempStartX + CURSORWIDTH ;
      valuePoint[1][0] = tempStartX  + parent.getPaper().getProperties().getAxisYProperties().getAxisPen().getPenWidth();
      valuePoint[1][1] = valuePoint[0][1] - CURSORWIDTH/2;
      valuePoint[2][0] = valuePoint[1][0];
      valuePoint[2][1] = valuePoint[1][1] + 12;
      valuePoint[3][0] = tempStartX + barWidth ;
      valuePoint[3][1] = valuePoint[0][1];

      ((GeneralPath) itemShapes[r]).reset();
      ((GeneralPath) itemShapes[r]).moveTo(valuePoint[0][0],valuePoint[0][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[1][0],valuePoint[1][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[2][0],valuePoint[2][1]);
      ((GeneralPath) itemShapes[r]).lineTo(valuePoint[0][0],valuePoint[0][1]);

      if (parent.getSeriesPattern()[r] != null) {
        parent.getSeriesPattern()[r].fill(g2,itemShapes[r]);
      }
      if (parent.objectProperties.isContour()) {
        parent.objectProperties.getContourPen().draw(g2,itemShapes[r]);
      }
      path.reset();
      path.moveTo(valuePoint[0][0],valuePoint[0][1]);
      path.lineTo(valuePoint[3][0],valuePoint[3][1]);
      if (parent.objectProperties.isContour()) {
        parent.objectProperties.getContourPen().draw(g2,path);
      }
    }

  }

  /**
   * The strip starts half a gap past the caption. Its position and split method follow the graph
   * properties' layout, and it is outlined afterwards with the graph properties' gauge pen.
   */
  public void fillTempPattern(Graphics2D g2) {
    float tempX = 0, tempY = 0;
    switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout()) {
      case 0:
        tempX = startX;
        tempY = startY + textHeight + gap/2;
        break;
      case 1:
        tempX = startX + textWidth + gap/2;
        tempY = startY;
        break;
    }
    Rectangle2D tempRect = new Rectangle2D.Float(tempX, tempY, tempWidth, tempHeight);
    switch (parent.getPaper().getProperties().getGraphProperties().getGaugeBarLayout()) {
      case 0:
        fillHorizonalTempPattern(tempRect, g2);
        break;
      case 1:
        fillVerticalTempPattern(tempRect, g2);
        break;
    }
    parent.getPaper().getProperties().getGraphProperties().getGaugeBarPen().draw(g2,tempRect);
  }

  /**
   * Splits the rectangle at x into two segments. The first width is |valueMin[1]-valueMin[0]| over
   * the value range, times the rectangle width; it is 0 when the two are equal. With valueMin
   * {0,60}, range 0..100 and width 200, the first segment is 120 and the second 80, starting at
   * x+120. fillValuePattern reuses this for the bar.
   */
  private void fillHorizonalTempPattern(Rectangle2D rect, Graphics2D g2) {
    ChartGradientPattern pattern = new ChartGradientPattern(0);

    float tempX1 = (float) rect.getX();
    float tempY1 = (float) rect.getY();
    float tempH1 = (float) rect.getHeight();
    float tempW1 = (parent.valueMin[0] == parent.valueMin[1]) ? 0 : (float) (Math.abs(parent.valueMin[1] - parent.valueMin[0]) / (parent.maxValue - parent.minValue) * rect.getWidth());
    float tempX2 = tempX1 + tempW1;
    float tempY2 = tempY1;
    float tempH2 = (float) rect.getHeight();
    float tempW2 = (float) (rect.getWidth() - tempW1);


    // A solid pattern is used as is and a gradient contributes only its start colour; any other
    // kind leaves the slot null.
    ChartColorPattern[] userColor = new ChartColorPattern[3] ;
    if (parent.objectProperties.getGuagePatterns()[0] instanceof ChartColorPattern ) {
      userColor[0] = (ChartColorPattern)parent.objectProperties.getGuagePatterns()[0];
    }
    else if (parent.objectProperties.getGuagePatterns()[0] instanceof ChartGradientPattern) {
      userColor[0] = ((ChartGradientPattern)parent.objectProperties.getGuagePatterns()[0]).getStartColor();
    }
    if (parent.objectProperties.getGuagePatterns()[1] instanceof ChartColorPattern ) {
      userColor[1] = (ChartColorPattern)parent.objectProperties.getGuagePatterns()[1];
    }
    else if (parent.objectProperties.getGuagePatterns()[1] instanceof ChartGradientPattern) {
      userColor[1] = ((ChartGradientPattern)parent.objectProperties.getGuagePatterns()[1]).getStartColor();
    }
    if (parent.objectProperties.getGuagePatterns()[2] instanceof ChartColorPattern ) {
      userColor[2] = (ChartColorPattern)parent.objectProperties.getGuagePatterns()[2];
    }
    else if (parent.objectProperties.getGuagePatterns()[2] instanceof ChartGradientPattern) {
      userColor[2] = ((ChartGradientPattern)parent.objectProperties.getGuagePatterns()[2]).getStartColor();
    }


    Rectangle2D rec1 = new Rectangle2D.Float(tempX1, tempY1, tempW1, tempH1);

    // The first segment blends slot 0 into slot 1 from (0,0) to (1,0). If one slot is null the
    // other fills it alone, and if both are null the segment is left unpainted.
    if (userColor[0] != null && userColor[1] != null) {
      pattern.setStartColor(userColor[0]);
      pattern.setEndColor(userColor[1]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2, rec1);
    }
    else if (userColor[0] == null && userColor[1] != null) {
      pattern.setStartColor(userColor[1]);
      pattern.setEndColor(userColor[1]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2, rec1);
    }
    else if (userColor[0] != null && userColor[1] == null) {
      pattern.setStartColor(userColor[0]);
      pattern.setEndColor(userColor[0]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2, rec1);
    }

    Rectangle2D rec2 = new Rectangle2D.Float(tempX2, tempY2, tempW2, tempH2);
    // The second segment blends slot 1 into slot 2 with the same fallback rules.
    if (userColor[1] != null && userColor[2] != null) {
      pattern.setStartColor(userColor[1]);
      pattern.setEndColor(userColor[2]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2,rec2);
    }
    else if (userColor[1] == null && userColor[2] != null) {
      pattern.setStartColor(userColor[2]);
      pattern.setEndColor(userColor[2]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2,rec2);
    }
    else if (userColor[1] != null && userColor[2] == null) {
      pattern.setStartColor(userColor[1]);
      pattern.setEndColor(userColor[1]);
      pattern.setStartPoint(new Point2D.Float(0,0));
      pattern.setEndPoint(new Point2D.Float(1,0));
      pattern.fill(g2, rec2);
    }

  }

  /**
   * Uses the same split ratio, but the first segment is anchored at the rectangle's bottom and the
   * rest lies above it. Colours come from the normal, alert and error settings instead of the
   * pattern slots. The gradient runs from (0.5,1) to (0.5,0), so normal blends to alert upward in
   * the lower part and alert to error in the upper part.
   */
  private void fillVerticalTempPattern(Rectangle2D rect, Graphics2D g2) {
    ChartGradientPattern pattern = new ChartGradientPattern(0);

    float tempX1 = (float) rect.getX();
    float tempH1 = (parent.valueMin[0] == parent.valueMin[1]) ? 0 : (float) (Math.abs(parent.valueMin[1] - parent.valueMin[0]) / (parent.maxValue - parent.minValue) * rect.getHeight());
    float tempW1 = (float) rect.getWidth();
    float tempY1 = (float) (rect.getY() + rect.getHeight() - tempH1);
    float tempX2 = (float) rect.getX();
    float tempY2 = (float) rect.getY() ;
    float tempH2 = (float) rect.getHeight() - tempH1;
    float tempW2 = (float) rect.getWidth();

    Rectangle2D rec1 = new Rectangle2D.Float(tempX1, tempY1, tempW1, tempH1);
    pattern.setStartColor(new ChartColorPattern(parent.objectProperties.getGaugeNormalColor()));
    pattern.setEndColor(new ChartColorPattern(parent.objectProperties.getGaugeAlertColor()));
    pattern.setStartPoint(new Point2D.Float(0.5F,1));
    pattern.setEndPoint(new Point2D.Float(0.5F,0));
    pattern.fill(g2, rec1);

    Rectangle2D rec2 = new Rectangle2D.Float(tempX2, tempY2, tempW2, tempH2);
    pattern.setStartColor(new ChartColorPattern(parent.objectProperties.getGaugeAlertColor()));
    pattern.setEndColor(new ChartColorPattern(parent.objectProperties.getGaugeErrorColor()));
    pattern.setStartPoint(new Point2D.Float(0.5F,1));
    pattern.setEndPoint(new Point2D.Float(0.5F,0));
    pattern.fill(g2, rec2);
  }

  /**
   * The bar sits after the caption, strip and full gap. When needFill is set, the strip colouring
   * is repeated across the bar, and the part beyond categoryMaxValue[ID] is painted white. Either
   * way the bar is outlined with objectProperties' gauge pen.
   */
  public void fillValuePattern(Graphics2D g2, boolean needFill) {
    float barX = 0F, barY = 0F, clipX = 0F, clipY = 0F ;
    float clipWidth = 0F, clipHeight = 0F;
    switch (parent.objectProperties.getGaugeBarLayout()) {
      case 0:
        barX = startX;
        barY = startY + textHeight + tempHeight + gap;
        break;
      case 1:
        barX = startX + textWidth + tempWidth + gap;
        barY = startY;
        break;
    }
    Rectangle2D barRect = new Rectangle2D.Float(barX, barY, barWidth, barHeight);

    if (needFill) {
      switch (parent.objectProperties.getGaugeBarLayout()) {
        case 0:
          fillHorizonalTempPattern(barRect, g2);
          // The coloured part's width is barWidth times (categoryMaxValue[ID]-valueMin[0]) over
          // the value range. With barWidth 200, a category maximum of 40, valueMin[0] 0 and range
          // 100, white covers from barX+80 for 120 pixels.
          clipX = barX + barWidth * (parent.categoryMaxValue[ID] - parent.valueMin[0]) / (parent.maxValue - parent.minValue);
          clipY = barY;
          clipWidth = barWidth - barWidth * (parent.categoryMaxValue[ID] - parent.valueMin[0]) / (parent.maxValue - parent.minValue);
          clipHeight = barHeight;
          break;
        case 1:
          fillVerticalTempPattern(barRect, g2);
          clipY = barY;
          clipX = barX;
          // In layout 1 the white cover starts at the top, leaving the coloured part at the bottom
          // of the bar.
          clipHeight = barHeight - barHeight * (parent.categoryMaxValue[ID] - parent.valueMin[0]) / (parent.maxValue - parent.minValue);
          clipWidth = barWidth;
          break;
      }
      // cover the part of the bar beyond the category maximum
      Rectangle2D clipRec = new Rectangle2D.Float(clipX, clipY, clipWidth, clipHeight);
      // Leaves g2's current colour set to white for whatever paints next.
      g2.setColor(Color.white);
      g2.fill(clipRec);
    }

    parent.objectProperties.getGaugeBarPen().draw(g2,barRect);
  }



  public void fillBackPattern(Graphics2D g2) {

  }

  /**
   * Returns row i's cursor triangle from the most recent cursor drawing; it is valid only after
   * locate() has allocated the paths.
   */
  public Shape getItemShapes(int i) {
    return itemShapes[i];
  }

  public void setStartX(float startX) {
    this.startX = startX;
  }

  public void setStartY(float startY) {
    this.startY = startY;
  }
  /**
   * A null label turns off the caption, and the text bands keep locate()'s sizes.
   */
  public void setCategoryLabel(ChartLabelBase tempLabel) {
    categoryLabel = tempLabel;
  }
  public Shape getAxisY1Shapes() {
    return axisLine;
  }
}
