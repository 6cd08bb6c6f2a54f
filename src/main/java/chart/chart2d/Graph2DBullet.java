/*
 * Lays out, draws and hit-tests bullet charts on top of the bar-chart base class, with each bullet
 * built from bulletLength consecutive data rows: first bulletSize[0] range bands, then
 * bulletSize[1] comparative markers, then the feature-measure rows. init computes model-space quad
 * corners into vertex, four per row and column, and rebuilds the valueSort cache through
 * getBottomValue. locate transforms them into tVertex, reshapes feature markers in screen space
 * and builds the GeneralPath item and series shapes. paint and the search methods then read
 * tVertex and those shapes, so init must run before locate, and locate before paint or any search.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class Graph2DBullet extends Graph2DBar {

  /**
   * Three counts from getBulletData: range rows, comparative rows and feature rows per bullet;
   * only indices 0 to 2 are read, and their sum is bulletLength.
   */
  private int bulletSize[] = null;
  /**
   * Fill patterns for range rows, picked cyclically by the row's position inside its bullet; empty
   * arrays and null entries are skipped in paint.
   */
  private ChartFillPattern[] QPattern;
  /**
   * Fill patterns for comparative rows, picked cyclically by the row's offset past the range rows.
   */
  private ChartFillPattern[] CPattern;
  private float[] negativeBottom;
  private float[] positiveTop;
  /**
   * Feature marker shape: 0 a thin strip, 1 an ellipse, 2 a square, any other value a bar from
   * zero; only consulted when yMin is above zero.
   */
  private int fType;
  /**
   * Y-axis minimum read in init; when it is zero or less, feature rows are drawn as plain bars
   * from zero whatever fType says.
   */
  private float yMin;
  private int bulletLength;
  /**
   * Number of bullets per column, found by integer division, so rows beyond showRow * bulletLength
   * get no position in init. Example: row 7 with bullet data {3,1,1} gives bulletLength 5 and
   * showRow 1.
   */
  private int showRow;
  /**
   * Cache of stacking bottoms per range row and column, filled lazily by getBottomValue; null
   * means it must be rebuilt.
   */
  private int[][] valueSort = null;

  /**
   * All layout is deferred to init, so a new instance has no bullet state until init runs.
   */
  Graph2DBullet(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
    super(dataset, paper, layer);
  }

  Graph2DBullet(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer,
      int gridSize) {
    super(dataset, paper, layer, gridSize);
  }

  @Override
  public void init() {
    // Base initialisation comes first because the layout below reads inherited state such as
    // unitX, unitY, vertex, value and row.
    super.init();
    bulletSize = objectProperties.getBulletData();
    bulletLength = bulletSize[0] + bulletSize[1] + bulletSize[2];
    showRow = row / bulletLength;
    float overLay = objectProperties.getBarGap();
    float wholeWidth = unitX * objectProperties.getQualitativeRangesWidth()
        / 100f;
    // Splits the bullet area among showRow bars with gaps of overLay bar widths between them.
    // Example: unitX 100 at 60 percent gives wholeWidth 60; showRow 2 and overLay 0.5 give 60 /
    // 2.5 = 24 per bar and a gap of 12, so the bars start at 20 and 56 and the second ends at 80.
    float everyNBarWidth = wholeWidth / (showRow + (showRow - 1) * overLay);
    // Both widths are percentages of one bar width, turned into fractions here.
    float comparativeWidth = objectProperties.getComparativeMeasureWidth()
        / 100f;
    float featureMeasureWidth = objectProperties
        .getSpecialFeatureMeasureWidth()
        / 100f;
    float barGap = everyNBarWidth * overLay;
    QPattern = objectProperties.getQualitativeRangesColorList();
    CPattern = objectProperties.getComparativeMeasureColorList();
    fType = objectProperties.getSpecialFeatureMeasureType();
    // 设置Y轴最小值
    yMin = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();
    // Clearing the cache makes the first getBottomValue call below re-sort from the current
    // values.
    valueSort = null;
    int showCol = getShowColumn();
    // Loops bullet k, row i within the bullet, and column j; the corners of data row r in column j
    // sit at 4 * (r * showCol + j) onward. Corners 0 and 1 share the base y and corners 2 and 3
    // share the value y; corners 0 and 3 share the left x and corners 1 and 2 the right x.
    for (int k = 0; k < showRow; k++) {
      for (int i = 0; i < bulletLength; i++) {
        for (int j = 0; j < showCol; j++) {
          // Range bands span the full bar width and stack, so each band starts at the nearest
          // same-signed smaller band of its bullet rather than at zero.
          if (i < bulletSize[0]) {// 底色
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                / 2 + j * unitX + k * (everyNBarWidth + barGap);// 指定X方向第一个点的位置(1/2)
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0]
                + everyNBarWidth;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j + 1][0];
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0];
            // 最底层
            if (getBottomValue(k * bulletLength + i, j) == -1) {
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                  .availableValue(0f)
                  * unitY;
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                  * (k * bulletLength + i) * showCol + 4 * j][1];
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                  .availableValue(value[k * bulletLength + i][j])
                  * unitY;
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                  * (k * bulletLength + i) * showCol + 4 * j + 2][1];
            } else {
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                  .availableValue(value[getBottomValue(k * bulletLength + i, j)][j])
                  * unitY;
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                  * (k * bulletLength + i) * showCol + 4 * j][1];
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                  .availableValue(value[k * bulletLength + i][j])
                  * unitY;
              vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                  * (k * bulletLength + i) * showCol + 4 * j + 2][1];
            }
          } else if (i < bulletSize[0] + bulletSize[1]) {
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                / 2
                + j
                * unitX
                + k
                * (everyNBarWidth + barGap)
                + everyNBarWidth
                * (1 - comparativeWidth) / 2f;// 指定X方向第一个点的位置(1/2)
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0]
                + everyNBarWidth
                * comparativeWidth;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j + 1][0];
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0];

            vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                .availableValue(value[k * bulletLength + i][j])
                * unitY - 1;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][1];
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                .availableValue(value[k * bulletLength + i][j])
                * unitY;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j + 2][1];

          } else if (yMin > 0) {
            // 特性指标
            switch (fType) {
              // Thin strip at the value, like the comparative marker; locate later resets its
              // thickness to 3 pixels.
              case 0:
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                    / 2
                    + j
                    * unitX
                    + k
                    * (everyNBarWidth + barGap)
                    + everyNBarWidth
                    * (1 - featureMeasureWidth) / 2f;// 指定X方向第一个点的位置(1/2)
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0]
                    + everyNBarWidth * featureMeasureWidth;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 1][0];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0];

                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY - 1;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][1];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                break;
              // Zero-height quad at the value; locate gives it a depth of half its width in screen
              // space, and paint draws an ellipse from those corners.
              case 1:
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                    / 2
                    + j
                    * unitX
                    + k
                    * (everyNBarWidth + barGap)
                    + everyNBarWidth
                    * (1 - featureMeasureWidth) / 2f;// 指定X方向第一个点的位置(1/2)
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0]
                    + everyNBarWidth * featureMeasureWidth;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 1][0];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0];

                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][1];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                break;
              // 矩形
              case 2:
                // Zero-height quad at the value; locate gives it a depth equal to its width,
                // making a square.
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                    / 2
                    + j
                    * unitX
                    + k
                    * (everyNBarWidth + barGap)
                    + everyNBarWidth
                    * (1 - featureMeasureWidth) / 2f;// 指定X方向第一个点的位置(1/2)
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0]
                    + everyNBarWidth * featureMeasureWidth;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 1][0];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0];

                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][1];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                break;
              // Any other type is a narrowed bar from zero to the value.
              default:
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                    / 2
                    + j
                    * unitX
                    + k
                    * (everyNBarWidth + barGap)
                    + everyNBarWidth
                    * (1 - featureMeasureWidth) / 2f;// 指定X方向第一个点的位置(1/2)
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0]
                    + everyNBarWidth * featureMeasureWidth;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 1][0];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][0];

                vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                    .availableValue(0f)
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j][1];
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                    .availableValue(value[k * bulletLength + i][j])
                    * unitY;
                vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                    * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                break;
            }
          } else {
            // 特性指标
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j][0] = (unitX - wholeWidth)
                / 2
                + j
                * unitX
                + k
                * (everyNBarWidth + barGap)
                + everyNBarWidth
                * (1 - featureMeasureWidth) / 2f;// 指定X方向第一个点的位置(1/2)
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0]
                + everyNBarWidth * featureMeasureWidth;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j + 1][0];
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][0];

            vertex[4 * (k * bulletLength + i) * showCol + 4 * j][1] = layer
                .availableValue(0f)
                * unitY;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j][1];
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = layer
                .availableValue(value[k * bulletLength + i][j])
                * unitY;
            vertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = vertex[4
                * (k * bulletLength + i) * showCol + 4 * j + 2][1];
          }
        }
      }
    }
  }

  /**
   * Returns the row whose value a range band stacks on, or -1 for zero. The first call after init
   * fills valueSort for every bullet and column at once, and later calls only read it. Entries for
   * non-range rows stay 0 and are not used by init.
   */
  private int getBottomValue(int index, int colIndex) {
    int showCol = getShowColumn();
    if (valueSort == null) {
      valueSort = new int[row][showCol];
      Vector sort = new Vector();
      for (int j = 0; j < showCol; j++) {
        for (int k = 0; k < showRow; k++) {
          // For each bullet and column, the range-row indices are insertion-sorted ascending by
          // value into sort.
          sort.removeAllElements();
          // The first pass seeds the list with rows i-1 and i in order. Later rows go before the
          // first strictly larger entry or at the end, so equal values keep their input order.
          for (int i = 1; i < bulletSize[0]; i++) {
            if (sort.size() != 0) {
              for (int q = 0; q < sort.size(); q++) {
                if (value[k * bulletLength + i][j] < value[((Integer) sort
                    .get(q)).intValue()][j]) {
                  sort.add(q, new Integer(k * bulletLength + i));
                  break;
                } else {
                  if (q == sort.size() - 1) {
                    sort.add(new Integer(k * bulletLength + i));
                    break;
                  }
                }
              }
            } else {
              if (value[k * bulletLength + i - 1][j] < value[k * bulletLength
                  + i][j]) {
                sort.add(new Integer(k * bulletLength + i - 1));
                sort.add(new Integer(k * bulletLength + i));
              } else {
                sort.add(new Integer(k * bulletLength + i));
                sort.add(new Integer(k * bulletLength + i - 1));
              }
            }
          }
          // With one range row the loop above adds nothing, so that row is added alone.
          if (bulletSize[0] == 1) {
            sort.add(new Integer(k * bulletLength));
          }
          // A positive band stacks on its sorted predecessor only if that one is also positive,
          // and a non-positive band stacks on its successor only if that one is negative. Example:
          // values 30, -10, 60 sort to rows 1, 0, 2, so 60 stacks on row 0, while 30 and -10 both
          // get -1.
          for (int i = 0; i < bulletSize[0]; i++) {
            for (int p = 0; p < sort.size(); p++) {
              if (k * bulletLength + i == ((Integer) sort.get(p)).intValue()) {
                if (value[k * bulletLength + i][j] > 0) {
                  if (p != 0
                      && value[((Integer) sort.get(p - 1)).intValue()][j] > 0) {
                    valueSort[k * bulletLength + i][j] = ((Integer) sort
                        .get(p - 1)).intValue();
                  } else
                    valueSort[k * bulletLength + i][j] = -1;
                } else if (p != sort.size() - 1
                    && value[((Integer) sort.get(p + 1)).intValue()][j] < 0) {
                  valueSort[k * bulletLength + i][j] = ((Integer) sort
                      .get(p + 1)).intValue();
                } else
                  valueSort[k * bulletLength + i][j] = -1;
              }
            }
          }
        }
      }
      return valueSort[index][colIndex];
    } else {
      return valueSort[index][colIndex];
    }
  }

  /**
   * Rebuilds the screen shapes from vertex; it assumes init has filled vertex for the current
   * data.
   */
  @Override
  public void locate() {
    // Paths are reset first so repeated calls do not append duplicate outlines.
    int showCol = getShowColumn();
    for (int i = 0; i < row; i++) {
      ((GeneralPath) seriesShapes[i]).reset();
      for (int j = 0; j < showCol; j++) {
        ((GeneralPath) itemShapes[i][j]).reset();
      }
    }
    // 把标签调整到刻度中心处
    locateOnTickMark();
    // Feature reshaping below works on the transformed points, so strip thickness and marker depth
    // are in pixels whatever the scale.
    layer.transform(vertex, tVertex);

    for (int k = 0; k < showRow; k++)
      for (int i = 0; i < bulletLength; i++)
        for (int j = 0; j < showCol; j++) {

          if (i < bulletSize[0]) {

          } else if (i < bulletSize[0] + bulletSize[1]) {

          } else if (yMin > 0) {

            // Only feature rows with a positive axis minimum are reshaped; range and comparative
            // quads keep their transformed corners.
            switch (fType) {
              case 0:
                // Corner 1 is pulled onto corner 0, and corners 2 and 3 move 3 pixels back along
                // the value axis, giving a 3-pixel strip across the bar.
                if (objectProperties.getIsHorizontal()) {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0];// 指定X方向第一个点的位置(1/2)
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0]
                      - 3;
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][0];
                } else {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1];
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1]
                      - 3;
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                }
                break;
              case 1:
                if (objectProperties.getIsHorizontal()) {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0];// 指定X方向第一个点的位置(1/2)
                  // The depth is half the spread between corners 0 and 1 along the other axis, so
                  // a marker 20 pixels wide becomes 10 deep.
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0]
                      - (tVertex[4 * (k * bulletLength + i) * showCol + 4 * j
                          + 1][1] - tVertex[4 * (k * bulletLength + i)
                          * showCol + 4 * j][1])
                      / 2f;
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][0];
                } else {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1];
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1]
                      - (tVertex[4 * (k * bulletLength + i) * showCol + 4 * j
                          + 1][0] - tVertex[4 * (k * bulletLength + i)
                          * showCol + 4 * j][0])
                      / 2f;
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                }
                break;
              // 矩形
              case 2:
                if (objectProperties.getIsHorizontal()) {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0];// 指定X方向第一个点的位置(1/2)
                  // Subtracting corner 1 and adding corner 0 offsets by the full spread, so the
                  // depth equals the width.
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][0]
                      - tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1]
                      + tVertex[4 * (k * bulletLength + i) * showCol + 4 * j][1];
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][0] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][0];
                } else {
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1];
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 2][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j][1]
                      - tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0]
                      + tVertex[4 * (k * bulletLength + i) * showCol + 4 * j][0];
                  tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 3][1] = tVertex[4
                      * (k * bulletLength + i) * showCol + 4 * j + 2][1];
                }
                break;
              default:
                break;
            }
          } else {

          }
        }

    // Every row in row is turned into a closed quad and appended to its row's series shape, which
    // searchSeries and searchBulletBar test.
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < showCol; j++) {
        ((GeneralPath) itemShapes[i][j]).moveTo(tVertex[i * 4 * showCol + 4
            * j][0], tVertex[i * 4 * showCol + 4 * j][1]);
        ((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showCol + 4
            * j + 1][0], tVertex[i * 4 * showCol + 4 * j + 1][1]);
        ((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showCol + 4
            * j + 2][0], tVertex[i * 4 * showCol + 4 * j + 2][1]);
        ((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showCol + 4
            * j + 3][0], tVertex[i * 4 * showCol + 4 * j + 3][1]);
        ((GeneralPath) itemShapes[i][j]).closePath();
        ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
      }
    }
  }

  @Override
  public void paint(Graphics2D g2) {
    // Draws bullet by bullet, row by row, so later rows of a bullet paint over earlier ones.
    int showCol = getShowColumn();
    for (int k = 0; k < showRow; k++)
      for (int i = 0; i < bulletLength; i++) {
        for (int j = 0; j < showCol; j++) {
          // At the first and last columns, isRemove drops the bullets that would fall past the
          // edge once labels are shifted onto tick marks.
          if ((j == 0 || j == (showCol - 1)) && isRemove(k, (j == 0))) {
          } else {

            if (i < bulletSize[0]) {
              if (QPattern.length != 0 && QPattern[i % QPattern.length] != null) {
                QPattern[i % QPattern.length].fill(g2,
                    itemShapes[k * bulletLength + i][j]);
              }
              // Only range bands get the contour pen.
              if (objectProperties.isContour()) {
                objectProperties.getContourPen().draw(g2,
                    itemShapes[k * bulletLength + i][j]);
              }

            } else if (i < bulletSize[0] + bulletSize[1]) {
              if (CPattern.length != 0
                  && CPattern[(i - bulletSize[0]) % CPattern.length] != null) {
                CPattern[(i - bulletSize[0]) % CPattern.length].fill(g2,
                    itemShapes[k * bulletLength + i][j]);
              }
            } else {
              // Feature markers use seriesPattern[0] unless colours vary by value, in which case
              // the column index picks one cyclically.
              int showColorIndex = 0;// 点颜色所用索引
              if (objectProperties.isVaryColorbyValues()
                  && seriesPattern.length != 0) { // 若按首纬变色
                showColorIndex = j % seriesPattern.length;
              }
              if (seriesPattern[showColorIndex] != null) {
                if (yMin > 0) {
                  // 特性指标
                  switch (fType) {
                    case 0:
                      seriesPattern[showColorIndex].fill(g2,
                          itemShapes[k * bulletLength + i][j]);
                      break;
                    // 椭圆
                    case 1:
                      // The ellipse is built from the corners locate left in tVertex. When
                      // horizontal, its origin is corner 1 and its extent is the span from corner
                      // 1 to corner 3 along y. Otherwise its origin is corner 0's x with corner
                      // 1's y, its width is the corner 0 to 1 spread, and its height is half that.
                      double x = 0;
                      double y = 0;
                      double width = 0;
                      double height = 0;
                      if (objectProperties.getIsHorizontal()) {
                        x = tVertex[4 * (k * bulletLength + i) * showCol + 4
                            * j + 1][0];
                        y = tVertex[4 * (k * bulletLength + i) * showCol + 4
                            * j + 1][1];
                        width = (tVertex[4 * (k * bulletLength + i) * showCol
                            + 4 * j + 3][1] - tVertex[4 * (k * bulletLength + i)
                            * showCol + 4 * j + 1][1]) / 2f;
                        height = 2 * width;
                      } else {
                        x = tVertex[4 * (k * bulletLength + i) * showCol + 4
                            * j][0];
                        y = tVertex[4 * (k * bulletLength + i) * showCol + 4
                            * j + 1][1];
                        width = tVertex[4 * (k * bulletLength + i) * showCol + 4
                            * j + 1][0] - tVertex[4 * (k * bulletLength + i)
                            * showCol + 4 * j][0];
                        height = width / 2f;
                      }
                      Ellipse2D.Double ellipse = new Ellipse2D.Double(x, y, width, height);
                      seriesPattern[showColorIndex].fill(g2, ellipse);
                      break;
                    // 矩形
                    case 2:
                      seriesPattern[showColorIndex].fill(g2,
                          itemShapes[k * bulletLength + i][j]);
                      break;
                    default:
                      break;
                  }
                } else {
                  seriesPattern[showColorIndex].fill(g2,
                      itemShapes[k * bulletLength + i][j]);
                }
              }
            }
          }
        }
      }

  }

  @Override
  public int searchSeries(int x, int y) {
    // Scans from the last row down so a row painted later wins; returns -1 when no series shape
    // contains the point.
    for (int i = seriesShapes.length - 1; i >= 0; i--) {
      if (seriesShapes[i].contains(x, y)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns {range index, comparative index, column}, starting at -1; the row's slot in its bullet
   * decides which of the first two is set. Example: bullet data {3,1,1} and series 8 give slot 3,
   * which is comparative 0, so the result is {0, 0, column}.
   */
  public int[] searchBulletBar(int x, int y) {
    int index[] = new int[3];
    for (int i = 0; i < 3; i++) {
      index[i] = -1;
    }
    int rowIndex = -1;
    int tempIndex = -1;
    int colIndex = -1;
    for (int i = seriesShapes.length - 1; i >= 0; i--) {
      if (seriesShapes[i].contains(x, y)) {
        rowIndex = i;
        break;
      }
    }
    // The break leaves only the inner loop, so the column kept is that of the lowest-numbered row
    // whose item contains the point.
    for (int i = row - 1; i >= 0; i--) {
      for (int j = getShowColumn() - 1; j >= 0; j--) {
        if (itemShapes[i][j].contains(x, y)) {
          colIndex = j;
          break;
        }
      }
    }
    // With no series hit, -1 % bulletLength is -1 in Java, so the first branch applies when there
    // are range rows and gives {-1, 0, column}.
    tempIndex = rowIndex % bulletLength;
    if (tempIndex < bulletSize[0]) {
      index[0] = tempIndex;
      index[1] = 0;
      index[2] = colIndex;
    } else if (tempIndex - bulletSize[0] < bulletSize[1]) {
      index[0] = 0;
      index[1] = tempIndex - bulletSize[0];
      index[2] = colIndex;
    } else {
      index[0] = 0;
      index[1] = 0;
      index[2] = colIndex;
    }
    return index;
  }

  @Override
  public String[] search(int x, int y) {
    // drilldown is cleared first, so it stays null unless a hit below sets it to {row, column}.
    drilldown = null;
    int showCol = getShowColumn();
    for (int k = 0; k < showRow; k++)
      for (int i = 0; i < bulletLength; i++)
        for (int j = 0; j < showCol; j++) {
          // Feature ellipses are tested first with the same geometry paint uses, so a hit on an
          // ellipse reports its row even where it lies outside the row's quad.
          if (i < bulletSize[0]) {

          } else if (i < bulletSize[0] + bulletSize[1]) {

          } else if (yMin > 0) {
            // 特性指标
            switch (fType) {
              // 椭圆
              case 1:
                double x1 = 0;
                double y1 = 0;
                double width = 0;
                double height = 0;
                if (objectProperties.getIsHorizontal()) {
                  x1 = tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][0];
                  y1 = tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1];
                  width = (tVertex[4 * (k * bulletLength + i) * showCol + 4
                      * j + 3][1] - tVertex[4 * (k * bulletLength + i)
                      * showCol + 4 * j + 1][1]) / 2f;
                  height = 2 * width;
                } else {
                  x1 = tVertex[4 * (k * bulletLength + i) * showCol + 4 * j][0];
                  y1 = tVertex[4 * (k * bulletLength + i) * showCol + 4 * j + 1][1];
                  width = tVertex[4 * (k * bulletLength + i) * showCol + 4 * j
                      + 1][0] - tVertex[4 * (k * bulletLength + i) * showCol
                      + 4 * j][0];
                  height = width / 2f;
                }
                Ellipse2D.Double ellipse = new Ellipse2D.Double(x1, y1, width, height);
                if (ellipse.contains(x, y)) {
                  drilldown = new int[2];
                  drilldown[0] = k * bulletLength + i;
                  drilldown[1] = j;
                  return hintLabel[k * bulletLength + i][j];
                }
                break;
              default:
                break;
            }
          } else {

          }
        }
    // Falls back to the quads from the highest row down, so the topmost painted row wins; returns
    // its hint label, or null when nothing contains the point.
    for (int i = row - 1; i >= 0; i--) {
      for (int j = 0; j < showCol; j++) {
        if (itemShapes[i][j].contains(x, y)) {
          drilldown = new int[2];
          drilldown[0] = i;
          drilldown[1] = j;
          return hintLabel[i][j];// 返回, 为提示框提供数据
        }
      }
    }
    return null;
  }

  /**
   * Does nothing unless labels sit on tick marks. Otherwise it moves every vertex left by half a
   * category so bars centre on ticks.
   */
  protected void locateOnTickMark() {
    if (!labelOnTickmark) {
      return;
    }
    float movDis = unitX / 2;
    int chartType = dataset.getChartDataSetInfo().getChartType();
    ChartTypeInfo.getSubType(chartType);

    for (int i = 0; i < vertex.length; i++) {
      vertex[i][0] -= movDis;
    }

    float overLay = objectProperties.getBarGap();
    float wholeWidth = unitX * percentBarWidth;
    float everyNBarWidth = wholeWidth / (row + (row - 1) * overLay);

    // With a single bullet, the outer edges of the end columns are pulled inward by half the bar
    // width.
    int rowNumber = dataset.getSeriesSize() / bulletLength;

    // Under the four-per-cell layout of init with one bullet, subSize * i is corner 0 of row i's
    // first column and +3 its corner 3. subSize * (i + 1) - 2 and - 3 are corners 2 and 1 of that
    // row's last column.
    int subSize = vertex.length / bulletLength;
    if (rowNumber == 1) {
      movDis = unitX * percentBarWidth / 2;
      for (int i = 0; i < bulletLength; i++) {
        vertex[subSize * i][0] += movDis;
        vertex[subSize * i + 3][0] += movDis;
        vertex[subSize * (i + 1) - 2][0] -= movDis;
        vertex[subSize * (i + 1) - 3][0] -= movDis;
      }
    }
  }

  /**
   * Tells paint whether bullet rowId is hidden at the first or last column when labels sit on tick
   * marks; it is always false otherwise. Example: with 4 bullets, bullets 0 and 1 hide at the
   * first column and 2 and 3 at the last. With 3, bullet 0 hides at the first and bullet 2 at the
   * last, while bullet 1 shows at both.
   */
  boolean isRemove(int rowId, boolean firtRow) {
    int i = row / bulletLength;
    if (i % 2 == 0) {
      return labelOnTickmark
          && ((firtRow && rowId <= i / 2 - 1) || (!firtRow && rowId > i / 2 - 1));
    } else {
      return labelOnTickmark
          && ((firtRow && rowId <= i / 2 - 1) || (!firtRow && rowId > i / 2));
    }
  }
}
