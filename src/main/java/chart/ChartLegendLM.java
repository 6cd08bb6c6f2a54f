/*
 * Lays out a chart legend in three steps that doLayout runs in order. calculateMaxLabelSize gives
 * every label one shared cell size. legendLocate turns that cell size and the placement setting
 * into legend bounds inside the platform's graphics rectangle. labelsLocate arranges the labels in
 * a grid within those bounds: it truncates text, hides rows that do not fit behind an ellipsis
 * label, and puts an optional total-value label underneath. The steps pass results through
 * instance fields (labels, labelWidth, labelHeight, wordWrap, totalValueLabel, legendW, legendH),
 * so each step relies on the one before it having run.
 */
package chart;

import chart.graphics.ChartTextStyle;
import chart.properties.ChartLegendProperties;
import chart.util.ChartRenderTools;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ChartLegendLM {
  /**
   * Margin in pixels, subtracted twice from the quarter-platform width when the word-wrap limit is
   * computed.
   */
  private static  final int  GAP = 3;
  /**
   * Appended by labelFix to shortened text, and also set as the whole text of the label that marks
   * hidden overflow rows.
   */
  private static final String ellipsis = "...";
  private ChartLegend legend;
  private ChartLegendProperties legendP;
  private ChartPlatform platform;
  private ChartLabel[] labels;
  /**
   * labelHeight and labelWidth hold one cell size shared by all labels. calculateMaxLabelSize sets
   * them, and both locate steps read them.
   */
  private int labelHeight;
  private int labelWidth;
  private int labelX;
  private int labelY;
  private float iconHeight;
  private float iconWidth;

  /**
   * Legend position relative to the graphics rectangle's origin; legendLocate adds the rectangle's
   * x and y only when it calls setBounds.
   */
  private int legendX;
  private int legendY;
  private int legendW;
  private int legendH;
  private List legendSeriesLabels;
  private boolean wordWrap;
  private ChartLabel totalValueLabel;

  /**
   * Caches the legend's properties and platform; calculateMaxLabelSize and labelsLocate fetch the
   * properties again before using them.
   */
  public ChartLegendLM(ChartLegend legend) {
    this.legend = legend;
    this.legendP = legend.getProperties();
    platform = legend.getChartPlatform();
  }


  /**
   * Measures each label (text, icon, icon gap and spacing) and keeps the largest width and height
   * as the common cell. It also refreshes the labels, wordWrap and totalValueLabel fields that the
   * later steps use.
   */
  private void calculateMaxLabelSize(){
    labelWidth = 0;
    labelHeight = 0;

    labels = legend.getLabels();
    legendSeriesLabels = legend.getLegendSeriesLabels();

    legendP = legend.getProperties();
    wordWrap = legendP.getLabelStyle().getTextStyle().getWordWrapper();
    totalValueLabel = legend.getTotalValueLabel();
    float maxLen = 0;

    int idx = 0;
    int tempW = 0;
    int tempH = 0;
    //check how many labels fit in one column, and how many columns
    int row = 1;
    int col = 1;
    // get Legend bound
    int[] maxlegendBound = getMaxLegendSize();

    // Word-wrap limit example: platform width 800 with a 2px border gives (800-4)*0.25-6 = 193.
    // Subtracting spacing 5 twice, legend border 1 twice, icon 10 and icon gap 4 leaves 167.0,
    // which the local ceil turns into 168.
    if(wordWrap){
      int platBStyle = 0;
      float platBSize = 0;
      float legendBSize = legend.getProperties().getBackground().getPen().getPenWidth();
      if(platform.getProperties().getBackground() != null){
        platBStyle = platform.getProperties().getBackground().getBorderStyle();
        platBSize = platform.getProperties().getBackground().getPen().getPenWidth();
      }

      float gap = platBSize;
      // A platform border style of 0 means the border width is not taken off the width.
      if(platBStyle == 0) gap = 0;
      int pLMargin = GAP;
      float tempLW = (float)((platform.getBounds().getWidth() - 2 * gap) * (4d / 16d) - 2 * pLMargin);
      // With placement 0 the legend's own current width is the base instead of a quarter of the
      // platform width.
      if(legend.getProperties().getPlacement() == 0){
        tempLW = (float)legend.getBounds().getWidth();
      }
      maxLen = (float)ceil(tempLW
              - 2*legend.getProperties().getLabelHSpacing() - 2*legendBSize
              - legend.getProperties().getLabelStyle().getIcon().getIconWidth()
              - legend.getProperties().getLabelStyle().getIconTextGap());
    }

    Rectangle2D.Float labelBounds = null;
    // -1 marks that no label has been measured yet; textGap is taken once, from the first label.
    int textGap = -1;
    for(int i = 0; i < labels.length; i++){
      // text
      if(wordWrap){
        // The wrap width must be set before getDimension so that the measured size reflects the
        // wrapped lines.
        labels[i].getChartTextStyle().setWordWrap(maxLen);
        labelBounds = (Rectangle2D.Float)labels[i].getChartTextStyle().getDimension(labels[i].getText());
        tempH = ceil(labelBounds.getHeight());
        tempW = ceil(labelBounds.getWidth() + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap());
      }else{
        labelBounds = (Rectangle2D.Float)labels[i].getChartTextStyle().getDimension(labels[i].getText());
        tempH = ceil(labelBounds.getHeight());
        tempW = (int)(ceil(labelBounds.getWidth()) + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap());
      }
      // extra padding derived from the font size of the first label
      if(textGap == -1)
        textGap = labels[i].getChartTextStyle().getFontSize() / 4 + 2;

      if(labels[i].getChartTextStyle().getUnderline() != 0){
        // Underlined text gets 80% extra height, so a height of 20 becomes 36.
        tempH = (int)(tempH * 1.8f);
      }


      // For any icon alignment other than 1 and 4, the icon height and icon gap are added to the
      // text height.
      if(labels[i].getIconAlignment() != 1 && labels[i].getIconAlignment() != 4){
        tempH += labels[i].getIconHeight() + labels[i].getIconTextGap();
      }

      // icon height
      float labelIconHeight = labels[i].getIconHeight() + (labels[i].getIcon().getPen() != null ? labels[i].getIcon().getPen().getPenWidth() : 0);
      // Whatever the alignment, the cell is at least as tall as the icon plus its pen width.
      if(labelHeight < labelIconHeight){
        labelHeight = ceil(labelIconHeight);
      }
      // Spacing is included here so the capacity count below uses the full pitch; it is taken off
      // again after the loop.
      tempW += ceil(legendP.getLabelHSpacing());
      tempH += ceil(legendP.getLabelVSpacing());
      // Grid capacity is recounted only when the cell grows. Example: bound 200x90 and cell 60x30
      // give 3 columns by 3 rows, which is 9 cells; a zero quotient is raised to 1.
      if(tempW > labelWidth || tempH > labelHeight){
        if(tempW > labelWidth)labelWidth = tempW;
        if(tempH > labelHeight)labelHeight = tempH;
        col = maxlegendBound[0] / labelWidth;
        row = maxlegendBound[1] / labelHeight;
        col = col > 0 ? col : 1;
        row = row > 0 ? row : 1;
      }
      // The loop stops once the index reaches the capacity, so labels after index row*col never
      // affect the cell size.
      if(row * col <= i){
        idx = i;
        break;
      }
    }

    // Spacing is removed only when the cell is larger than it, so the size stays positive.
    if (labelWidth > ceil(1*legendP.getLabelHSpacing())) {
      labelWidth -= ceil(1*legendP.getLabelHSpacing());
    }
    if (labelHeight > ceil(1*legendP.getLabelVSpacing())) {
      labelHeight -= ceil(1*legendP.getLabelVSpacing());
    }

    // Extra padding from the first label's font size: size 12 gives 12/4+2 = 5. Nothing is added
    // when there are no labels.
    labelWidth += textGap == -1 ? 0 : textGap;
    labelHeight += textGap == -1 ? 0 : textGap;

    // Every label gets the identical cell size so the grid lines up.
    for(int i = 0; i < labels.length; i++){
      labels[i].setSize(labelWidth, labelHeight);
    }

    // The total-value label spans the legend's current width, and its height is its text height
    // plus 4, scaled for underline.
    if(totalValueLabel != null){
      float tWidth = (float)legend.getBounds().getWidth();
      float tHeight = ceil(totalValueLabel.getChartTextStyle().getDimension(
          totalValueLabel.getText()).getHeight()) + 4;
      if(totalValueLabel.getChartTextStyle().getUnderline() != 0){
        tHeight *= 1.8f;
      }
      // The total-value label is never shorter than a legend cell.
      if(labelHeight > tHeight){
        tHeight = labelHeight;
      }
      totalValueLabel.setSize((int)tWidth, (int)tHeight);
    }
  }

  private void calculateMaxLabelSize_old(){
    labelWidth = 0;
    labelHeight = 0;

    labels = legend.getLabels();
    legendSeriesLabels = legend.getLegendSeriesLabels();

    legendP = legend.getProperties();
    wordWrap = legendP.getLabelStyle().getTextStyle().getWordWrapper();
    totalValueLabel = legend.getTotalValueLabel();
    float maxLen = 0;

    if(wordWrap){
      int platBStyle = 0;
      float platBSize = 0;
      float legendBSize = legend.getProperties().getBackground().getPen().getPenWidth();
      if(platform.getProperties().getBackground() != null){
        platBStyle = platform.getProperties().getBackground().getBorderStyle();
        platBSize = platform.getProperties().getBackground().getPen().getPenWidth();
      }

      float gap = platBSize;
      if(platBStyle == 0) gap = 0;
      int pLMargin = GAP;
      float tempW = (float)((platform.getBounds().getWidth() - 2 * gap) * (4d / 16d) - 2 * pLMargin);
      if(legend.getProperties().getPlacement() == 0){
        tempW = (float)legend.getBounds().getWidth();
      }
      maxLen = (float)ceil(tempW
              - 2*legend.getProperties().getLabelHSpacing() - 2*legendBSize
              - legend.getProperties().getLabelStyle().getIcon().getIconWidth()
              - legend.getProperties().getLabelStyle().getIconTextGap());
    }

    for(int i = 0; i < labels.length; i++){
      int h, w;

      // text
      if(wordWrap){
        labels[i].getChartTextStyle().setWordWrap(maxLen);
        h = ceil(labels[i].getChartTextStyle().getDimension(labels[i].getText()).getHeight());
        w = ceil(labels[i].getChartTextStyle().getDimension(labels[i].getText()).getWidth()
                + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap());
      }else{
        h = ceil(labels[i].getChartTextStyle().getDimension(labels[i].getText()).getHeight());
        w = (int)(ceil(labels[i].getChartTextStyle().getDimension(labels[i].getText()).getWidth()) + ceil(labels[i].getIconWidth()) + labels[i].getIconTextGap());
      }
      if(labels[i].getChartTextStyle().getUnderline() != 0){
        h = (int)(h * 1.8f);
      }
      if(labelHeight < h){
        labelHeight = h;
      }

      // icon
      iconHeight = labels[i].getIconHeight();
      if(labels[i].getIconAlignment() != 1 && labels[i].getIconAlignment() != 4){
        labelHeight = (int)(h + iconHeight + labels[i].getIconTextGap());
      }else{
        if(labelHeight < iconHeight){
          labelHeight = (int)iconHeight;
        }
      }

      if(labelWidth < w){
        labelWidth = w;
      }
    }
    labelWidth += 4;
    labelHeight += 4;
    for(int i = 0; i < labels.length; i++){
      labels[i].setSize(labelWidth, labelHeight);
    }

    if(totalValueLabel != null){
      float tWidth = (float)legend.getBounds().getWidth();
      float tHeight = ceil(totalValueLabel.getChartTextStyle().getDimension(totalValueLabel.getText()).getHeight()) + 4;
      if(totalValueLabel.getChartTextStyle().getUnderline() != 0){
        tHeight *= 1.8f;
      }
      totalValueLabel.setSize((int)tWidth, (int)tHeight);
    }
  }
  /**
   * calculate legend max size by its properties
   * @return int[] [0]:width,[1]:height
   */
  private int[] getMaxLegendSize(){
    int[] lsize = new int[2];
    int lw = 0;
    int lh = 0;
    float legendBorderThick = legendP.getBackground().getPen().getPenWidth();
    float leftmargin = legendP.getLabelHSpacing();
    float topmargin = legendP.getLabelVSpacing();

    Rectangle rect = legend.getChartPlatform().getGraphisRect();
    // Placement 0 uses the legend's own bounds. Placements 1 and 3 get the full width and 4/16 of
    // the height, while 2 and 4 get 4/16 of the width and the full height. Any other value leaves
    // 0x0. Every result is clamped at 0.
    switch (legendP.getPlacement()) {
      case 0:
        lw = (int)(legend.getBounds().getWidth() - 2.0f * legendBorderThick);
        lw = lw > 0 ? lw : 0;

        lh = (int)(legend.getBounds().getHeight() - 2.0f * legendBorderThick);
        lh = lh > 0 ? lh : 0;
        break;
      case 1:
      case 3:
        lw = (int)(rect.getWidth() - 2*ChartEnv.GAP_BETWEEN_COMPNENT - 2.0f * legendBorderThick);
        lw = lw > 0 ? lw : 0;

        lh = (int)(rect.getHeight() * (4d/16d) - 2*ChartEnv.GAP_BETWEEN_COMPNENT - 2.0f * legendBorderThick);
        lh = lh > 0 ? lh : 0;
        break;
      case 2:
      case 4:
        lw = (int)(rect.getWidth() * (4d/16d) - 2*ChartEnv.GAP_BETWEEN_COMPNENT - 2.0f * legendBorderThick);
        lw = lw > 0 ? lw : 0;

        lh = (int)(rect.getHeight() - 2*ChartEnv.GAP_BETWEEN_COMPNENT - 2.0f * legendBorderThick);
        lh = lh > 0 ? lh : 0;
        break;
      default:
        break;
    }
    lsize[0] = lw;
    lsize[1] = lh;
    return lsize;
  }
  /**
   * In scroll mode the platform has a scroll bar, so the graphics rect changes.
   * Shrinks the given rect in place to the area left beside the scroll bar.
   * @param r Rectangle
   */
  private void calculateSrollChartPlatformRect(Rectangle r){

    boolean bench = platform.getSimplePaper().isBench();
    float f = platform.getChartCoordinatePaper().getProperties().getAxisXProperties().getDisplayAreaPercent();
    f = f / 100;
    if(bench){
      int w = (int)(r.width * f);
      r.x = r.x + w;
      r.width = r.width - w;
      r.width = r.width < 0 ? 0 : r.width;
    }else{
      int h = (int)(r.height * f);
      r.height = r.height - h;
      r.height = r.height < 0 ? 0 : r.height;
    }
  }

  /**
   * Sizes and positions the legend box from the cell size and the placement, then sets its
   * absolute bounds. Placement 0 returns early and keeps the current bounds.
   */
  private void legendLocate(){
    Rectangle platFormrect = legend.getChartPlatform().getGraphisRect();

    Rectangle rect = null;
    // Works on a copy so the platform's rectangle is not moved by later arithmetic.
    rect = (Rectangle)platFormrect.clone();

    float legendBSize = 0;
    legendBSize = legendP.getBackground().getPen().getPenWidth();
    // Inner padding on each side: label spacing plus the legend border width.
    float gapH = legendP.getLabelHSpacing() + legendBSize;
    float gapV = legendP.getLabelVSpacing() + legendBSize;
    float w = rect.width;
    float h = rect.height;
    float f = 0;
    int subPlacement = legendP.getSubPlacement();
    int labelsLength = labels.length;
    // Counts the total-value label as one more entry; only placements 2 and 4 use this count.
    if(totalValueLabel != null) labelsLength += 1;
    int tempH;
    int temp;
    int tempW;
    int w1;
    int h1;
    switch (legendP.getPlacement()) {
      case 0:
        // free placement: the bounds are left unchanged
        return;
      case 1:
      case 3:
        // above or below the graphics, at most 4/16 of its height
        temp = (int)(labels.length * labelWidth + 2 * gapH + (labels.length - 1) * legendP.getLabelHSpacing());
        tempW = (int)(w - 2*ChartEnv.GAP_BETWEEN_COMPNENT);
        tempH = (int)(h * 4f / 16f - 2*ChartEnv.GAP_BETWEEN_COMPNENT);
        legendW = temp >= tempW ? tempW : temp;

        // If one row fits, the height is one cell, or two cells when a total label follows, capped
        // at the band height.
        if(temp <= tempW)
          if(totalValueLabel != null)
            legendH = (int)Math.min(labelHeight * 2 + 2 * gapV, tempH);
          else
            legendH = (int)Math.min(labelHeight + 2 * gapV, tempH);
        else{
          // Columns are counted against the legend width, with at least one.
          int horizontalN = (int)((tempW - 2*gapH + legendP.getLabelHSpacing())/(labelWidth + legendP.getLabelHSpacing()));
          horizontalN = horizontalN == 0 ? 1 : horizontalN;
          // Ceiling division, so a partly filled last row still counts.
          int verticalN = labels.length % horizontalN == 0 ? labels.length / horizontalN : labels.length / horizontalN + 1;
          if(totalValueLabel != null) verticalN += 1;
          legendH = (int)Math.min(verticalN * labelHeight + (verticalN - 1) * legendP.getLabelVSpacing() + 2 * gapV, tempH);
        }

        // Leftover width and height in the band, used to align the box; clamped so the box never
        // shifts backwards.
        w1 = Math.max(tempW - legendW, 0);
        h1 = Math.max(tempH - legendH, 0);

        switch (subPlacement) {
          case 0://left
            legendX = ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          case 1://center
            legendX = w1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          case 2://right
            legendX = w1 + ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          // An unknown sub-placement keeps whatever legendX the field already held.
          default:
            break;
        }
        // Placement 1 centres the box in the top quarter, and placement 3 centres it in the band
        // starting at 12/16 of the height.
        if(legendP.getPlacement() == 1)
          legendY = h1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT;
        else
          legendY = (int)(h * 12f / 16f + h1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT);
        break;
      case 2:
      case 4:
        // right or left of the graphics, at most 4/16 of its width
        f = labelHeight * labelsLength + 2 * gapV
                + legendP.getLabelVSpacing() * (labelsLength - 1);
        // f is the height of a single stacked column. If it fits the full height, the width is one
        // cell plus padding, capped at the quarter width.
        tempH = (int)(h - 2*ChartEnv.GAP_BETWEEN_COMPNENT);
        temp = (int)(labelWidth + 2 * gapH);
        tempW = (int)(w * 4f / 16f - 2*ChartEnv.GAP_BETWEEN_COMPNENT);
        if(f <= tempH){
          legendH = (int)f;
          legendW = Math.min(tempW, temp);
        } else{
          // Too tall for one column, so the full quarter width is used and entries wrap into as
          // many columns as fit.
          legendW = tempW;
          int horizontalN = (int)((tempW - 2*gapH + legendP.getLabelHSpacing())/(labelWidth + legendP.getLabelHSpacing()));
          horizontalN = horizontalN == 0 ? 1 : horizontalN;
          int verticalN = labelsLength % horizontalN == 0 ? labelsLength / horizontalN : labelsLength / horizontalN + 1;
          legendH = (int)Math.min(verticalN * labelHeight + (verticalN - 1) * legendP.getLabelVSpacing() + 2 * gapV, tempH);
        }
        w1 = Math.max(tempW - legendW, 0);
        h1 = Math.max(tempH - legendH, 0);
        // Placement 2 centres the box in the right quarter starting at 12/16 of the width, and
        // placement 4 centres it in the left quarter.
        if(legendP.getPlacement() == 2)
          legendX = (int)(w * 12f / 16f + w1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT);
        else
          legendX = w1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT;
        switch (subPlacement) {
          case 0://top
            legendY = ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          case 1://center
            legendY = h1 / 2 + ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          case 2://bottom
            legendY = h1 + ChartEnv.GAP_BETWEEN_COMPNENT;
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // Converts the relative offsets to absolute coordinates.
    legend.setBounds(legendX + rect.x, legendY + rect.y, legendW, legendH);
  }


  /**
   * Fits the labels into the legend's current bounds. It shortens text that is too wide, grows the
   * legend to fit at least one cell, lays the labels out in a centred grid, and hides rows below
   * the bottom edge.
   */
  private void labelsLocate() {

    legendP = legend.getProperties();
    float legendBSize = legendP.getBackground().getPen().getPenWidth();

    // Uses the left and top margins here, not the label spacing used in legendLocate.
    float gapH = legendP.getLeftMargin() + legendBSize;
    float gapV = legendP.getTopMargin() + legendBSize;

    legendW = (int)legend.getBounds().getWidth();
    legendH = (int)legend.getBounds().getHeight();

    // Labels are truncated only when a cell is wider than the legend and word wrap is off.
    if((legendW < (labelWidth + 2 * gapH)) && !wordWrap){
      int maxLen = 0;
      int iconAlignment = legendP.getLabelStyle().getIconAlignment();
      // For icon alignments 5 and 3 the icon width is not taken from the text budget.
      if(iconAlignment == 5 || iconAlignment == 3){
        maxLen = (int)(legendW - 2 * gapH );
      }else{
        maxLen = ceil(legendW - 2 * gapH - ceil(legendP.getLabelStyle().getIcon().getIconWidth()) - legendP.getLabelStyle().getIconTextGap());
      }
      String tempStr;
      for(int i = 0; i < labels.length; i++){
        tempStr = labelFix(legend.getLabels()[i].getText(), maxLen);
        labels[i].setText(tempStr);
      }
    }else{
      // Otherwise the full texts are set back from the legend's labels.
      String tempStr;
      for(int i = 0; i < labels.length; i++) {
        tempStr = legend.getLabels()[i].getText();
        labels[i].setText(tempStr);
      }
    }

    // The legend grows to fit at least one cell plus padding; the width grows only when the height
    // had to grow.
    if(legendH < (labelHeight  + 2 * gapV)){
      legendH = (int)(labelHeight + 2 * gapV);
      if(legendW < (labelWidth + 2 * gapH))
        legendW = (int)(labelWidth + 2 * gapH);
    }

    // The legend must be at least wide enough for one icon plus padding.
    if (legendW < (legendP.getLabelStyle().getIcon().getIconWidth() + 2 * gapH)) {
      legendW = (int)(legendP.getLabelStyle().getIcon().getIconWidth() + 2 * gapH);
    }

    // With auto size, a legend that would pass the graphics rectangle's right edge is shifted
    // left. Example: width 600, x 550 and legendW 100 give x = 500.
    if (legendP.isAutoSize()) {
      Rectangle gRect = platform.getGraphisRect();
      float pWidth = (float)gRect.getWidth();
      legendX = (int)legend.getBounds().getX() - gRect.x;
      if (legendX + legendW > pWidth) {
        legendX = (int)(pWidth - legendW);
        legend.setBounds(legendX + gRect.x, (int)legend.getBounds().getY(), legendW, legendH);
      } else {
        legend.setSize(legendW, legendH);
      }
    } else {
      legend.setSize(legendW, legendH);
    }

    int numH = 0;

    // Columns that fit across: (legendW - 2*gapH + spacing) / (cell + spacing). This stays 0 when
    // labelWidth is 0.
    if(labelWidth != 0)
      numH = (int)((legendW - 2 * gapH + legendP.getLabelHSpacing()) / (labelWidth + legendP.getLabelHSpacing()));
    int maxH = 0;
    maxH = labels.length;
    // Columns are capped at the label count and raised to at least 1, which also keeps the
    // divisions below from hitting zero.
    numH = Math.min(numH, maxH);
    if (numH == 0) {
      numH = 1;
    }

    float unitWidth = labelWidth + legendP.getLabelHSpacing();
    float unitHeight = labelHeight + legendP.getLabelVSpacing();
    // Half the unused width, which centres the grid; for example, 300 wide, 3 units of 85 and gapH
    // 6 give (300-255-12+5)/2 = 19.
    int unitGapH = (int)((legendW - unitWidth * numH - 2 * gapH + legendP.getLabelHSpacing()) / 2d);
    unitGapH = unitGapH < 0 ? 0 : unitGapH;
    // Rows needed, rounded up, plus one row when a total-value label follows.
    int numV = labels.length % numH == 0 ?labels.length / numH : labels.length / numH + 1;
    if(totalValueLabel != null) numV++;
    int unitGapV = (int)((legendH - unitHeight * numV - 2 * gapV + legendP.getLabelVSpacing()) / 2d);
    unitGapV = unitGapV < 0 ? 0 : unitGapV;

    int paintNum = 0;
    // Normal order puts label i in column i % numH and row i / numH; with numH 3, label 4 lands in
    // column 1, row 1.
    if(!legendP.isReverseLabels()){
      for(int i = 0; i < labels.length; i++){
        labels[i].setIconWidth(legendP.getLabelStyle().getIcon().getIconWidth());
        if (legendP.getLabelStyle().getIcon().getIconWidth() == 0) {
          labels[i].setIconWidth(legendP.getLabelStyle().getIcon().getIconWidth());
        }
        labels[i].getChartTextStyle().setFontSize(legendP.getLabelStyle().getTextStyle().getFontSize());
        labels[i].getChartTextStyle().setFontStyle(legendP.getLabelStyle().getTextStyle().getFontStyle());

        // Border style 3 uses half the margins.
        if(legendP.getBackground().getBorderStyle() != 3){
          labelX = (int)(i % numH  * unitWidth + gapH + unitGapH);
          labelY = (int)(i / numH * unitHeight + gapV + unitGapV);
        }else{
          labelX = (int)(i % numH  * unitWidth + gapH/2 + unitGapH);
          labelY = (int)(i / numH * unitHeight + gapV/2 + unitGapV);
        }

        // a label below the legend's bottom edge is moved out of sight
        if (labelY + labelHeight + gapV > legendH) {
          // Labels in the first row stay counted even if they overflow. A later-row label is moved
          // 1000px below the legend, and the label before it is turned into an iconless ellipsis
          // to show that more entries exist.
          if (i / numH > 0){
            labelY = legendH + 1000;
            //add the ... at the last line
            if (i != 0) {
              labels[i - 1].setText(ellipsis);
              labels[i - 1].setIconWidth(0);
              int fontSize = legendP.getLabelStyle().getTextStyle().getFontSize();
              labels[i - 1].getChartTextStyle().setFontSize( fontSize);
              labels[i - 1].getChartTextStyle().setFontStyle(legendP.getLabelStyle().getTextStyle().getFontStyle());
            }
          } else {
            paintNum++;
          }
        } else {
          paintNum++;
        }

        labels[i].setLocation(labelX, labelY);
      }
    }else{
      for(int i = 0; i < labels.length; i++) {
        // The icon is dropped when the preceding label already sits below the legend.
        labels[i].setIconWidth(i > 0 && labels[i - 1].y > legendH ? 0 : legendP.getLabelStyle().getIcon().getIconWidth());
        if (legendP.getLabelStyle().getIcon().getIconWidth() == 0) {
          labels[i].setIconWidth(legendP.getLabelStyle().getIcon().getIconWidth());
        }
        labels[i].getChartTextStyle().setFontSize(legendP.getLabelStyle().getTextStyle().getFontSize());
        labels[i].getChartTextStyle().setFontStyle(legendP.getLabelStyle().getTextStyle().getFontStyle());

        if(legendP.getBackground().getBorderStyle() != 3){
          // Reverse order mirrors the slots, so label i takes slot length-i-1; with 7 labels and
          // numH 3, label 0 takes column 0, row 2.
          labelX = (int)((labels.length - i - 1) % numH * unitWidth + gapH + unitGapH);
          labelY = (int)((labels.length - i - 1) / numH * unitHeight + gapV + unitGapV);
        }
        else{
          labelX = (int)((labels.length - i - 1) % numH * unitWidth + gapH/2 + unitGapH);
          labelY = (int)((labels.length - i - 1) / numH * unitHeight + gapV/2 + unitGapV);
        }

        // a label below the legend's bottom edge is moved out of sight
        if (labelY + labelHeight + gapV > legendH) {
          // When labels.length - i is below numH the label stays counted. Otherwise it is moved
          // out of sight, and label i+1, which occupies the slot before it, becomes the ellipsis.
          if ((labels.length - i) / numH > 0) {
            labelY = legendH + 1000;
            //add the ... at the last line
            if (i != labels.length - 1) {
              labels[i + 1].setText(ellipsis);
              labels[i + 1].setIconWidth(0);
              int fontSize = legendP.getLabelStyle().getTextStyle().getFontSize();
              labels[i + 1].getChartTextStyle().setFontSize(fontSize);
              labels[i + 1].getChartTextStyle().setFontStyle(legendP.getLabelStyle().getTextStyle().getFontStyle());
            }

          } else {
            paintNum++;
          }
        } else {
          paintNum++;
        }
        labels[i].setLocation(labelX, labelY);
      }
    }

    // Tells the legend how many labels stayed counted as visible.
    legend.setPaintLabelNum(paintNum);

    // locate runs only after every label's text, size and position are final.
    for(int i = 0; i < labels.length; i++){
      labels[i].locate();
    }

    if(totalValueLabel != null){
      if (legendP.getLabelStyle().getIcon().getIconWidth() == 0) {
        totalValueLabel.setIconWidth(legendP.getLabelStyle().getIcon().getIconWidth());
      }
      totalValueLabel.getChartTextStyle().setFontSize(legendP.getLabelStyle().getTextStyle().getFontSize());
      totalValueLabel.getChartTextStyle().setFontStyle(legendP.getLabelStyle().getTextStyle().getFontStyle());
      labelX = 0;
      if(!legendP.isReverseLabels()){
        // The total-value label goes under the label in the last filled slot: the final label in
        // normal order, or labels[0] in reverse. It is offset by gapH.
        labelY = labels[labels.length-1].y + labels[labels.length-1].height + (int)gapH;
      }else{
        labelY = labels[0].y + labels[0].height + (int)gapH;
      }
      totalValueLabel.setLocation(labelX, labelY);
      // The total-value label spans the full legend width and keeps the height given in
      // calculateMaxLabelSize.
      totalValueLabel.setSize(legendW, totalValueLabel.height);
      totalValueLabel.locate();
    }

  }

  private void autoVerticalExpand(int needHeight){
    int margine = 0;

    int platformH = platform.height;
    int legendY = legend.y;

    int platformBorderStyle = platform.getProperties().getBackground().getBorderStyle();
    int platformBorderSize = platformBorderStyle == 0 ? 0: (int)platform.getProperties().getBackground().getPen().getPenWidth();

    int legendH = Math.min(platformH - legendY - platformBorderSize - margine, needHeight);
    legend.height = legendH;
  }

  /**
   * The order matters: legendLocate reads the cell size and labels set by calculateMaxLabelSize,
   * and labelsLocate reads the bounds that legendLocate sets.
   */
  public void doLayout(){
    calculateMaxLabelSize();
    legendLocate();
    labelsLocate();
  }

  /**
   * Shortens text to fit maxLen pixels in the legend's label font, appending the ellipsis. Null or
   * empty text gives an empty string.
   */
  private String labelFix(String t, float maxLen){
    if(t == null || t.length() == 0){
      return "";
    }
    // When getIsTruncate is true the text is returned unchanged.
    if(legendP.getIsTruncate()){
      return t;
    }
    int charlen = t.length() - 1;
    ChartTextStyle textStyle = legendP.getLabelStyle().getTextStyle();
    Font font = textStyle.getFont();
    FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
    float strlen = (float)font.getStringBounds(t, frc).getWidth();
    float ellipsisLen = (float)font.getStringBounds(ellipsis, frc).getWidth();
    if(strlen > maxLen){
      //add the ... at the end of the string
      for(int i = charlen; i >= 0; i--){
        t = t.substring(0, i);
        strlen = (float)font.getStringBounds(t, frc).getWidth();
        if(strlen < maxLen - ellipsisLen){
          t += ellipsis;
          break;
        }
      }
    }
    // A width no larger than the ellipsis itself yields just the ellipsis.
    if(maxLen <= ellipsisLen){
      t = ellipsis;
    }
    return t;
  }

  /**
   * Rounds up for fractions under .5 and for whole values, and rounds to nearest otherwise: 3.0
   * and 3.4 give 4, and 3.6 also gives 4.
   */
  public static int ceil(double value){
    if(Math.round(value) != (int)value){
      return (int)(Math.round(value));
    }else{
      return (int)value + 1;
    }
  }

  /**
   * Estimates how many labels fit by dividing the legend area by the area of a one-character label
   * plus its icon. Example: 200x100 and a label of 17x25 give 20000/425 = 47.
   */
  public int getMaxNumsOfLabels(){
    int max = 0;
    int[] useWH = getMaxLegendSize();
    double labelW = ChartRenderTools.getStringBounds("1", this.legend.getProperties().getLabelStyle().getTextStyle().getFont()).getWidth() + this.legend.getProperties().getLabelStyle().getIcon().getIconWidth();
    double labelH = ChartRenderTools.getStringBounds("1", this.legend.getProperties().getLabelStyle().getTextStyle().getFont()).getHeight() + this.legend.getProperties().getLabelStyle().getIcon().getIconHeight();
    max = (int)((useWH[0] * useWH[1] )/( labelW * labelH));
    return max;
  }
}
