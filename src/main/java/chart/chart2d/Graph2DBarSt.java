/*
 * Computes the four corners of each segment in a stacked bar chart, where all series of a column
 * share one bar. Each segment starts where the last segment of the same sign in that column ended,
 * so series stack in row order. Positive values pile up from a running top and negative ones pile
 * down from a running bottom, and both are reset to zero on every init call. X placement follows
 * the category axis with edge clipping when the axis places categories itself, and uses fixed
 * unitX slots otherwise.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.ChartDataSet;

public class Graph2DBarSt extends Graph2DBar {

  /**
   * Running sums per column, in data units, of the values stacked so far. The next segment of each
   * sign starts at the matching sum.
   */
  private float[] negativeBottom;// 负值底线
  private float[] positiveTop;// 正值顶线

  Graph2DBarSt(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer) {
    super(data, paper, layer);
  }

  Graph2DBarSt(ChartDataSet data, Chart2DPaper paper, Chart2DLayer layer, int col) {
    super(data, paper, layer, col);
  }

  /**
   * Uses four vertices per segment at index i * 4 * showColumn + 4 * j: base left, base right, top
   * right and top left, with x in [0] and y in [1].
   */
  public void init() {
    super.init();
    barWidth = unitX * percentBarWidth;
    negativeBottom = new float[col];
    positiveTop = new float[col];
    float axisLen = ((ChartCategoryAxis) layer.getAxisX()).getAxisLength(unitX);
    int showColumn = getShowColumn();

    if (layer.getAxisX().custommerConstant()) {
      int beginIdx = paper.platform.showScrollLabelStart();
      int[] paintIndexs = paper.getFilterConstant();
      // The width is the percentBarWidth share of the smallest category spacing, never below 3,
      // and the bar is centred on the category's X.
      float w = ((ChartCategoryAxis) layer.getAxisX()).getMinUnit(unitX);
      w = w * percentBarWidth;
      w = w < 3 ? 3 : w;
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < showColumn; j++) {
          Object c = this.getChartDataSet().getChartDataSetModel().getCategoryName(beginIdx + j);
          vertex[i * 4 * showColumn + 4 * j][0] = ((ChartCategoryAxis) layer.getAxisX()).getX(c,
			  unitX) - w / 2;
          // While scrolling, a segment wholly outside -w..axisLen gets zero width, and one cut by
          // either edge shrinks to w / 2. Without scrolling, categories outside
          // paintIndexs[0]..paintIndexs[1] get zero width.
          if (layer.getAxisX().isScroll()) {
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
          } else {
            if (j + beginIdx >= paintIndexs[0] && j + beginIdx <= paintIndexs[1]) {
              vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + w;
            } else {
              vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + 0;
            }
          }
          // Keeps both edges inside 0..axisLen and the right edge at or past the left one.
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

          // Example for one column with values 3, -2 and 4 in series order: the segments span 0 to
          // 3, 0 to -2 and 3 to 7, each end mapped by availableValue and scaled by unitY. A zero
          // value counts as positive and adds a zero-height segment at the positive top.
          if (value[i][j] >= 0) {
            vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(positiveTop[j]) * unitY;
            positiveTop[j] += value[i][j];
            vertex[i * 4 * showColumn + 4 * j + 2][1] = unitY * layer.availableValue(positiveTop[j]);
          } else {
            vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(negativeBottom[j]) * unitY;
            negativeBottom[j] += value[i][j];
            vertex[i * 4 * showColumn + 4 * j + 2][1] = unitY * layer.availableValue(negativeBottom[j]);
          }
          vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
          vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];
        }
      }
    } else {
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < showColumn; j++) {
          // Centres the bar in slot j. With unitX 100 and percentBarWidth 0.6, column 0 spans 20
          // to 80 and column 1 spans 120 to 180.
          vertex[i * 4 * showColumn + 4 * j][0] = (1 - percentBarWidth) * unitX / 2 + j * unitX;

          vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + barWidth;

          vertex[i * 4 * showColumn + 4 * j + 2][0] = vertex[i * 4 * showColumn + 4 * j + 1][0];

          vertex[i * 4 * showColumn + 4 * j + 3][0] = vertex[i * 4 * showColumn + 4 * j][0];

          if (value[i][j] >= 0) {
            vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(positiveTop[j]) * unitY;
            positiveTop[j] += value[i][j];
            vertex[i * 4 * showColumn + 4 * j + 2][1] = unitY * layer.availableValue(positiveTop[j]);
          } else {
            vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(negativeBottom[j]) * unitY;
            negativeBottom[j] += value[i][j];
            vertex[i * 4 * showColumn + 4 * j + 2][1] = unitY * layer.availableValue(negativeBottom[j]);
          }
          vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
          vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];
        }
      }
    }
  }

}
