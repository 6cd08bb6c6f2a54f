/*
 * Computes the four corners of each bar in a grouped bar chart, where every series of a category
 * gets its own bar and the bars sit side by side. When the category axis places categories itself,
 * each group is centred on the X position of its category and clipped to the axis length.
 * Otherwise, groups sit in fixed slots of unitX per column.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.ChartDataSet;

public class Graph2DBarSi extends Graph2DBar {

  Graph2DBarSi(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
    super(data, paper, layer);
  }

  Graph2DBarSi(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer, int col) {
    super(data, paper, layer, col);
  }

  /**
   * Writes four vertices per bar at index i * 4 * showColumn + 4 * j, for series i and column j.
   * They are base left, base right, top right and top left, with x in [0] and y in [1].
   */
  public void init() {
    super.init();
    float overLay = objectProperties.getBarGap();
    float wholeWidth = unitX * percentBarWidth;
    // A group holds row bars and row - 1 gaps, and each gap is overLay bars wide. For example,
    // unitX 100, percentBarWidth 0.6, row 3 and overLay 0.5 give a whole width of 60, a bar of 15
    // and a gap of 7.5, since 3 * 15 + 2 * 7.5 = 60.
    float everyNBarWidth = wholeWidth / ((row - 1) * overLay + row);
    float barGap = everyNBarWidth * overLay;
    int showColumn = getShowColumn();

    if (layer.getAxisX().custommerConstant()) {
      // Column j reads the category at beginIdx + j.
      int beginIdx = paper.platform.showScrollLabelStart();
      float w = ((ChartCategoryAxis) layer.getAxisX()).getMinUnit(unitX);
      w = w * percentBarWidth / ((row - 1) * overLay + row);
      // Bars never get narrower than 3, however close the categories are.
      w = w < 3 ? 3 : w;
      float gapW = w * overLay;
      int[] paintIndexs = paper.getFilterConstant();
      float axisLen = ((ChartCategoryAxis) layer.getAxisX()).getAxisLength(unitX);
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < showColumn; j++) {
          Object c = this.getChartDataSet().getChartDataSetModel().getCategoryName(beginIdx + j);
          // The group's left edge is half the group width left of the category's X, and each later
          // series moves right by one bar plus one gap.
          vertex[i * 4 * showColumn + 4 * j][0] = ((ChartCategoryAxis) layer.getAxisX()).getX(c,
			  unitX) - (row * w + (row - 1) * gapW) / 2 + i * (w + gapW);
          // Without scrolling, categories outside the inclusive range
          // paintIndexs[0]..paintIndexs[1] keep their vertex slots but get zero width.
          if (!layer.getAxisX().isScroll()) {
            if (j + beginIdx >= paintIndexs[0] && j + beginIdx <= paintIndexs[1]) {
              vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + w;
            } else {
              vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + 0;
            }
          } else {
            // While scrolling, a bar wholly outside -w..axisLen gets zero width. A bar cut by
            // either edge shrinks to w / 2, starting at 0 or at axisLen - w / 2.
            if (vertex[i * 4 * showColumn + 4 * j][0] < -w
                || vertex[i * 4 * showColumn + 4 * j][0] > axisLen) {

              vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + 0;
            } else {
              if (vertex[i * 4 * showColumn + 4 * j][0] < 0) {
                vertex[i * 4 * showColumn + 4 * j][0] = 0;
                vertex[i * 4 * showColumn + 4 * j + 1][0] = w / 2;
              } else if (vertex[i * 4 * showColumn + 4 * j][0] > axisLen - w) {
                vertex[i * 4 * showColumn + 4 * j][0] = axisLen - w / 2;
                vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0]
                    + w / 2;
              } else {
                vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0]
                    + w;
              }
            }
          }
          // Both edges stay inside 0..axisLen, and the right edge never falls left of the left
          // one.
          if (vertex[i * 4 * showColumn + 4 * j][0] < 0) {
            vertex[i * 4 * showColumn + 4 * j][0] = 0;
          }
          if (vertex[i * 4 * showColumn + 4 * j + 1][0] > axisLen) {
            vertex[i * 4 * showColumn + 4 * j + 1][0] = axisLen;
          }
          if (vertex[i * 4 * showColumn + 4 * j + 1][0] < vertex[i * 4 * showColumn + 4 * j][0]) {
            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0];
          }

          vertex[i * 4 * showColumn + 4 * j + 2][0] = vertex[i * 4 * showColumn + 4 * j + 1][0];
          vertex[i * 4 * showColumn + 4 * j + 3][0] = vertex[i * 4 * showColumn + 4 * j][0];

          vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(0) * unitY;
          vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
          vertex[i * 4 * showColumn + 4 * j + 2][1] = layer.availableValue(value[i][j]) * unitY;
          vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];
        }
      }
    } else {
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < showColumn; j++) {
          // Series i of column j starts at the centred group's edge plus i bar-and-gap steps. With
          // the numbers above, column 0 bars span 20-35, 42.5-57.5 and 65-80.
          vertex[i * 4 * showColumn + 4 * j][0] = (unitX - wholeWidth) / 2 + j * unitX + i
              * (everyNBarWidth + barGap);
          vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0]
              + everyNBarWidth;
          vertex[i * 4 * showColumn + 4 * j + 2][0] = vertex[i * 4 * showColumn + 4 * j + 1][0];
          vertex[i * 4 * showColumn + 4 * j + 3][0] = vertex[i * 4 * showColumn + 4 * j][0];

          vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(0) * unitY;
          vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
          vertex[i * 4 * showColumn + 4 * j + 2][1] = layer.availableValue(value[i][j]) * unitY;
          vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];
        }
      }
    }
  }

}
