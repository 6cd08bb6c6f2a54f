/*
 * Turns a cube of raw cell values (slices, each with one list per series, each with one value per
 * category) into one data series per slice and series. It then builds a series-by-category Number
 * table whose values are prepared for the axis: log scale, absolute values and stacking, with
 * positive and negative values stacked apart. initDataSeries has to run first, because the sum,
 * min/max, percent, mean and value getters read serieses and the formatted tables it fills. The
 * legend methods build label lists from category names, series names, value names or show-value
 * conditions, and record in displayLabelIndex which entries have only null or zero values.
 * setChartConditions loads one show-value condition per value, and initCondition expands them into
 * a per-cell table of sub conditions. Static helpers build preview cubes of the same shape.
 */
package chart.data;

import chart.ChartLegendLabel;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueInfo;
import chart.ChartShowValueSubCondition;
import chart.util.ChartMath;
import chart.util.ChartRenderTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This is a implement of <code>ChartDataSet</code> for one-dimensional data.
 */

/**
 * it handles <code>ChartDataSetModel</code>'s filters and log.
 */

//经过filter之后的数据,存在formatedValues里面.

//现在支持的几个属性的含义(只支持适用于1维图形):
//       datasetInfo.getAxisInfo(),
//       datasetInfo.valueType,
//       datasetInfo.minmaxType,
//       filter.isLogScale()

public class Chart1DDataSet extends ChartDataSet {
  // sample ratios used to build preview data
  final static float[][] fakeData = { {0.54f, 0.75f, 0.85f, 0.75f},
  {0.92f, 0.60f, 0.70f, 0.60f},
  {0.68f, 0.87f, 0.37f, 0.67f},
  {0.38f, 0.77f, 0.27f, 0.87f},
  };

  /**
   * Filled by calculateMinMax, which resets both to 0 before scanning, so the range it leaves
   * always includes zero.
   */
  double min, max;

   // 取这个字段是方便计算, 大部分地方都访问这个字段, 它的值由formatedValues转化得到.
   Number[][] formatedValues;
   /**
    * Row copies taken in formatValues before any transform, so later in-place changes to the
    * formatted table leave them as they were; null until formatValues runs with at least one
    * series.
    */
   Number[][] originValues; // 原始的数据
   List data;
   boolean[][] nullTable;
   /**
    * Indexes whose labels were judged all-null by the latest legend build that checks for them;
    * reset to null at the start of each such build and stays null when no index qualifies.
    */
   private Vector displayLabelIndex;
   /**
    * While false, isAllNullValues always returns false, so no legend entry is dropped or recorded.
    */
   public boolean filterNullValue = false;
   /**
    * Copied from the model in initDataSeries: 0 means cells are read as numbers, and any other
    * value means they are read as strings; isNullValue checks the matching kind of value.
    */
   int valueSqlType;

   public Chart1DDataSet(ChartDataSetModel model, ChartDataSetInfo datasetInfo) {
     super(model, datasetInfo);
   }

  /**
   * data becomes dataBlock, the cube that initDataSeries reads: a list of slices, each holding one
   * list per series, each holding one raw cell per category.
   */
  public Chart1DDataSet(ChartDataSetModel model, List data, ChartDataSetInfo datasetInfo) {
    super(model, datasetInfo);
    this.dataBlock = data;
  }

  /**
   * Builds one series for every slice and series pair, so serieses holds slices × seriesCnt
   * entries; with 2 slices and 3 series, series 1 of slice 1 sits at index 1*3+1 = 4. This layout
   * is why the legend code takes series names at index i % model.getSeriesCount().
   */
  public void initDataSeries() {
    this.serieses = new ArrayList();

    ChartValueMap valueMap = model.getValueMap();
    int categoryCnt = model.getCategoryCount();
    int seriesCnt = model.getSeriesCount();
    valueSqlType = model.getValueSqlType();
    // Each slice must hold at least seriesCnt lists, and each list at least categoryCnt cells, or
    // the get calls below throw.
    for (int i = 0; i < dataBlock.size(); i++) {
      List slice = (List) dataBlock.get(i);
      for (int j = 0; j < seriesCnt; j++) {
        Chart1DDataSeries dataSeries =
          new Chart1DDataSeries();
        List tempSeries = (List) slice.get(j);
        for (int k = 0; k < categoryCnt; k++) {
          if (valueSqlType == 0) {
            Number tempValue = valueMap.getValue(tempSeries.get(k));
            dataSeries.addValue(tempValue);
          }
          else {
            String tempV = valueMap.getValueForString(tempSeries.get(k));
            dataSeries.addValue(tempV);
          }
        }
        serieses.add(dataSeries);
      }
    }
    // Only one of the two tables is rebuilt per call, chosen by the same type flag as the cell
    // reads above.
    if (valueSqlType == 0) {
      formatedValues = formatValues();
    }
    else {
      formatedStringV = formatStringValues();
    }
  }

  /**
   * String form of the cells, filled only when valueSqlType is nonzero; null while no series
   * exists.
   */
  String[][] formatedStringV;

  /**
   * Reads each series' string value per category; returns null when there are no series, so
   * getStringValues also yields null then.
   */
  private String[][] formatStringValues() {
    int categoryCnt = getCategorySize();
    int seriesCnt = getSeriesSize();
    String[][] ret = null;
    if (seriesCnt > 0) {
      ret = new String[seriesCnt][categoryCnt];
      for (int i = 0; i < seriesCnt; i++) {
        Chart1DDataSeries dataseries = (Chart1DDataSeries) serieses.get(i);
        for (int j = 0; j < categoryCnt; j++) {
          ret[i][j] = dataseries.getStringVaule(j);
        }
      }
    }
    return ret;
  }

  /**
   *  create fake data based params for bullet
   * @param categoryCnt int
   * @param seriesCnt int
   * @param valueCnt int
   * @param yMin double
   * @param yMax double
   * @param useRandomValue boolean
   * @param bulletData int[]
   * @return List
   */
  static List createFakeDataForBullet(int categoryCnt, int seriesCnt,
                                      int valueCnt, double yMin, double yMax,
                                      boolean useRandomValue, int[] bulletData) {
    // bulletData holds three group sizes that must add up to no more than valueCnt. The first
    // group climbs from a random base, each value 1.2 to 2.2 times the one before. The second
    // group falls step by step from the last first-group value. The third group scales randomly
    // picked first-group values down. When the first group is empty, the second group climbs from
    // the base and the third lies between 0 and twice the base.
    List cube = new ArrayList();
    int[][][] bullet = new int[seriesCnt][categoryCnt][valueCnt];
    for (int k = 0; k < seriesCnt; k++) {
      for (int i = 0; i < categoryCnt; i++) {
        // Base for one series and category cell, in the range [0, yMax - yMin); it is added to
        // yMin only when the cube is built below.
        double temp = Math.random() * (yMax - yMin);

        for (int j = 0; j < bulletData[0]; j++) {
          bullet[k][i][j] = (int) temp;
          if (j > 0) {
            bullet[k][i][j] = (int) (bullet[k][i][j - 1] *
                                     (1.0 + Math.random() + 0.2));
          }
        }
        // A non-empty first group is required here: the second group chains from index
        // bulletData[0] - 1, and index % bulletData[0] would divide by zero.
        if (bulletData[0] >= 1) {
          for (int j = 0; j < bulletData[1]; j++) {
            bullet[k][i][j + bulletData[0]] = (int) (bullet[k][i][j - 1 +
               bulletData[0]] * (1 - Math.random()));
          }
          for (int j = 0; j < bulletData[2]; j++) {
            // Random index from 0 to 9, folded by the modulo into the first group, for example 7 %
            // 3 = 1.
            int index = (int) (Math.random() * 10);
            bullet[k][i][j + bulletData[0] + bulletData[1]] = (int) (bullet[k][i][
               index % bulletData[0]] * (1 - Math.random()));
          }
        }
        else {
          for (int j = 0; j < bulletData[1]; j++) {
            bullet[k][i][j] = (int) temp;
            if (j > 0) {
              bullet[k][i][j] = (int) (bullet[k][i][j - 1] *
                                       (1.0 + Math.random()));
            }
          }
          for (int j = 0; j < bulletData[2]; j++) {
            bullet[k][i][j + bulletData[0] + bulletData[1]] = (int) (temp *
               (Math.random() + Math.random()));
          }
        }
      }
    }

    // Transposes the bullet cells into the cube: slice i holds the i-th bullet value of every
    // series and category. When useRandomValue is false, fakeData is used instead, so all slices
    // are the same and only series and category indexes below four exist in that table.
    for (int i = 0; i < valueCnt; i++) {
      List slice = new ArrayList();
      for (int j = 0; j < seriesCnt; j++) {
        List series = new ArrayList();
        for (int k = 0; k < categoryCnt; k++) {
          double temp = 0;
          if (useRandomValue) {
            temp = yMin + bullet[j][k][i];
          }
          else {
            temp = yMin + fakeData[j][k] * (yMax - yMin);
          }
          // Ranges wider than 5 give truncated Integers, for example yMin 0, yMax 100 and ratio
          // 0.54 give 54; narrower ranges keep Doubles, for example 0.54 for yMax 1.
          if ( (yMax - yMin) > 5) {
            series.add(new Integer( (int) temp));
          }
          else {
            series.add(new Double(temp));
          }
        }
        slice.add(series);
      }
      cube.add(slice);
    }
    return cube;
  }

  /**
   *  create fake data based params for common charts
   * @param categoryCnt int
   * @param seriesCnt int
   * @param valueCnt int
   * @param yMin double
   * @param yMax double
   * @param useRandomValue boolean
   * @return List
   */
  static List createFakeData(int categoryCnt, int seriesCnt,
                             int valueCnt, double yMin, double yMax,
                             boolean useRandomValue) {
    // Same cube shape as the bullet preview, but each random value is drawn on its own in [yMin,
    // yMax). With useRandomValue false, each slice repeats the fakeData ratios, so series and
    // category counts must stay at four or below.
    List cube = new ArrayList();
    for (int i = 0; i < valueCnt; i++) {
      List slice = new ArrayList();
      for (int j = 0; j < seriesCnt; j++) {
        List series = new ArrayList();
        for (int k = 0; k < categoryCnt; k++) {
          double temp = 0;
          if (useRandomValue) {
            temp = yMin + Math.random() * (yMax - yMin);
          }
          else {
            temp = yMin + fakeData[j][k] * (yMax - yMin);
          }
          if ( (yMax - yMin) > 5) {
            series.add(new Integer( (int) temp));
          }
          else {
            series.add(new Double(temp));
          }
        }
        slice.add(series);
      }
      cube.add(slice);
    }
    return cube;
  }

  /**
   * @param categoryCnt int
   * @param seriesCnt int
   * @param valueCnt int
   * @return List
   */
  static List createNullFakeData(int categoryCnt, int seriesCnt,
      int valueCnt) {
    // Cube of valueCnt slices holding only nulls, with the same nesting as the data that
    // initDataSeries reads.
    List cube = new ArrayList();
    for (int i = 0; i < valueCnt; i++) {
      List slice = new ArrayList();
      for (int j = 0; j < seriesCnt; j++) {
        List series = new ArrayList();
        for (int k = 0; k < categoryCnt; k++) {
          series.add(null);
        }
        slice.add(series);
      }
      cube.add(slice);
    }
    return cube;
  }

  
  /**
   * @return one group of Percent: double[2]=[min,max]
   */
  public double[] calculatePercentMinMaxPercentOfCategory() {
    // Both ends start at 0, so the result always spans zero. The numerators come from
    // formatedValues, after formatValues has transformed them, while the sums use the raw series
    // values. With one group and one series, each cell is divided by the absolute total over all
    // categories: values 2, -6, 2 give a total of 10, ratios 0.2, -0.6 and 0.2, and the result
    // [-0.6, 0.2].
    double[] minMax = new double[2];
    if (model.isOneGroup && getSeriesSize() == 1) {
      double sum = 0;
      for (int j = 0; j < getCategorySize(); j++) {
        sum += getAbsoluteValueSumOfCategory(j);
      }
      for (int i = 0; i < getSeriesSize(); i++) {
        for (int j = 0; j < getCategorySize(); j++) {
          Number tempValue = formatedValues[i][j];
          // avoid dividing by a zero sum
          sum = (sum < Double.MIN_VALUE) ? 1d : sum;
          if (tempValue != null) {
            double tmp = tempValue.doubleValue() / sum;
            minMax[0] = minMax[0] < tmp ? minMax[0] : tmp;
            minMax[1] = minMax[1] > tmp ? minMax[1] : tmp;
          }
        }
      }
    }
    else {
      // Otherwise each cell is divided by the absolute sum of its own category across all series.
      for (int i = 0; i < getSeriesSize(); i++) {
        for (int j = 0; j < getCategorySize(); j++) {
          Number tempValue = formatedValues[i][j];
          double sum = getAbsoluteValueSumOfCategory(j);
          // avoid dividing by a zero sum
          sum = (sum < Double.MIN_VALUE) ? 1d : sum;
          if (tempValue != null) {
            double tmp = tempValue.doubleValue() / sum;
            minMax[0] = minMax[0] < tmp ? minMax[0] : tmp;
            minMax[1] = minMax[1] > tmp ? minMax[1] : tmp;
          }
        }
      }
    }
    return minMax;
  }

  /**
   * With minmaxType 2 each formatted value becomes a share of its category's absolute raw sum;
   * otherwise the formatted value is used as it is. formatedValues must be built before this call
   * whenever series exist.
   */
  public void calculateMinMax() {
    min = 0;
    max = 0;
    for (int i = 0; i < getSeriesSize(); i++) {
        for (int j = 0; j < getCategorySize(); j++) {
      Number tempValue = formatedValues[i][j];
      double sum = getAbsoluteValueSumOfCategory(j);

      // avoid dividing by a zero sum
      sum = (sum < Double.MIN_VALUE) ? 1d : sum;
      if (tempValue != null) {
        double tmp;

        if (datasetInfo.minmaxType == 2) {
          tmp = tempValue.doubleValue() / sum;
        }
        else {
          tmp = tempValue.doubleValue();
        }
        min = min < tmp ? min : tmp;
        max = max > tmp ? max : tmp;
      }
    }
  }
  }

  public double getMin() {
    return min;
  }

  public double getMax() {
    return max;
  }

  /**
   * Returns the transformed value (stacked, logged or absolute per formatValues), not the raw
   * cell.
   */
  public Number getValue(int seriesIndex, int categoryIndex) {
    return formatedValues[seriesIndex][categoryIndex];
  }

  public Number[][] getValues() {
    return formatedValues;
  }

  public Number[][] getOriginValues() {
    return originValues;
  }

  public String[][] getStringValues() {
    return formatedStringV;
  }

  /**
   * Reads the raw value from the series object, not from originValues; returns null only when
   * there are no series at all.
   */
  public Number getOriginValue(int seriesIndex, int categoryIndex) {
    if (getSeriesSize() > 0) {
      Chart1DDataSeries dataseries = (Chart1DDataSeries)
        serieses.get(seriesIndex);
      Number number = dataseries.getValue(categoryIndex);
      return number;
    }
    else {
      return null;
    }
  }

  /**
   * Percent charts (minmaxType 2) swap in a percent filter with log scale off and store it on the
   * model as the primary or secondary filter, chosen by axis. Then log scale comes from the
   * filter, absolute mode from valueType 2, and stacking from any nonzero minmaxType. The table is
   * copied from the series, originValues takes its snapshot, and one of six transform pipelines
   * runs. The table stays null when there are no series.
   */
  public Number[][] formatValues() {
    boolean lg = false;

    if (datasetInfo.minmaxType == 2) {
      filter = ChartRenderTools.constructPercentFilter(filter, false);
      filter.setLogScale(false); // 百分比图不使用log
      if (datasetInfo.getAxisInfo() == 0) {
        model.setPrimFilter(filter);
      }
      else
      {
        model.setSecFilter(filter);
      }
    }

    // Without a filter no init runs and log scale stays off.
    if (filter != null) {
      filter.init();
      lg = filter.isLogScale();
    }

    boolean abs = datasetInfo.valueType == 2;
    boolean stacked = datasetInfo.minmaxType != 0;

    int categoryCnt = getCategorySize();
    int seriesCnt = getSeriesSize();
    Number[][] ret = null;
    if (seriesCnt > 0) {
      ret = new Number[seriesCnt][categoryCnt];
      for (int i = 0; i < seriesCnt; i++) {
        Chart1DDataSeries dataseries = (Chart1DDataSeries) serieses.get(i);
        for (int j = 0; j < categoryCnt; j++) {
          ret[i][j] = dataseries.getValue(j);
        }
      }

      // Each row array is cloned before any transform writes into ret in place.
      originValues = new Number[seriesCnt][];
      for (int i = 0; i < seriesCnt; i++) {
        originValues[i] = ret[i].clone();
      }

      if (lg) {
        if (abs) { //lg, abs
          // Cells at or below zero are cleared and flagged before stacking, so they add nothing to
          // the totals. stackT then fills those empty cells with the running total, so nullT
          // clears them again after lgT. For one category holding 10, -5, 90: filter gives 10,
          // null, 90; stack gives 10, 10, 100; after lgT and nullT the middle cell is null again.
          if (stacked) {
            boolean[][] downZero = new boolean[seriesCnt][categoryCnt];
            filterDownZero(ret, downZero);
            stackT(ret);
            lgT(ret);
            nullT(ret, downZero);
            absT(ret);
          }
          else {
            // Without stacking there are no running totals to fill gaps, so plain clearing of
            // cells at or below zero before lgT is enough.
            filterDownZero(ret);
            lgT(ret);
            absT(ret);
          }
        }
        else { //lg, !abs
          if (stacked) {
            boolean[][] downZero = new boolean[seriesCnt][categoryCnt];
            filterDownZero(ret, downZero);
            stackT(ret);
            lgT(ret);
            nullT(ret, downZero);
          }
          else {
            filterDownZero(ret);
            lgT(ret);
          }
        }
      }
      else { //!lg
        // Absolute values are taken before stacking, so magnitudes add up: 3 and -4 stack to 3 and
        // 7.
        if (abs) { //abs
          absT(ret);
          if (stacked) {
            stackT(ret);
          }
        }
        else { //!lg, !abs
          // Positive and negative cells are stacked apart. For one category holding 3, -2, 4, -1:
          // posT stacks to 3, 3, 7, 7; negT stacks to null, -2, -2, -3; nullT clears the negative
          // slots in posT; the merge gives 3, -2, 7, -3.
          if (stacked) { //正负堆叠
            Number[][] posT = new Number[seriesCnt][categoryCnt];
            Number[][] negT = new Number[seriesCnt][categoryCnt];
            boolean[][] isNegtive = new boolean[seriesCnt][categoryCnt];
            splitAsPosNeg(ret, posT, negT, isNegtive);
            stackT(posT);
            stackT(negT);
            nullT(posT, isNegtive);
            ret = mergePosNeg(posT, negT, isNegtive);
          }
        }
      }
    }
    return ret;
  }

  /**
   * Writes into posT and returns it: a cell takes the negT value only when it is empty in posT and
   * flagged negative. Needs at least one row, because the column count comes from row 0.
   */
  private Number[][] mergePosNeg(Number[][] posT, Number[][] negT,
                                 boolean[][] isNegtive) {
    int row = isNegtive.length;
    int col = isNegtive[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (posT[i][j] == null && isNegtive[i][j]) {
          posT[i][j] = negT[i][j];
        }
      }
    }
    return posT;
  }

  /**
   * Zero counts as positive; null cells stay null in both tables and are not flagged negative.
   */
  private void splitAsPosNeg(Number[][] ret, Number[][] posT, Number[][] negT,
                             boolean[][] isNegtive) {
    int row = ret.length;
    int col = ret[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (ret[i][j] != null) {
          if (ret[i][j].doubleValue() < 0) {
            negT[i][j] = ret[i][j];
            isNegtive[i][j] = true;
          }
          else {
            posT[i][j] = ret[i][j];
          }
        }
      }
    }
  }

  /**
   * Clears every cell at or below zero, zero included, and keeps no record of which cells were
   * cleared.
   */
  private void filterDownZero(Number[][] table) {
    int row = table.length;
    int col = table[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if ( (table[i][j] != null) && (table[i][j].doubleValue() <= 0)) {
          table[i][j] = null;
        }
      }
    }
  }

  /**
   * Same clearing as the one-argument form, and also flags each cleared cell so it can be cleared
   * again after stacking.
   */
  private void filterDownZero(Number[][] table, boolean[][] downZero) {
    int row = table.length;
    int col = table[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if ( (table[i][j] != null) && (table[i][j].doubleValue() <= 0)) {
          table[i][j] = null;
          downZero[i][j] = true;
        }
      }
    }
  }

  /**
   * Clears every cell whose flag is set, whatever the cell holds at that point.
   */
  private void nullT(Number[][] table, boolean[][] nullTable) {
    int row = table.length;
    int col = table[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (nullTable[i][j]) {
          table[i][j] = null;
        }
      }
    }
  }

  /**
   * Only negative cells are replaced, each with a new Double; nulls and non-negative values stay
   * as they are.
   */
  private void absT(Number[][] table) {
    int row = table.length;
    int col = table[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if ( (table[i][j] != null) && (table[i][j].doubleValue() < 0)) {
          table[i][j] = new Double(Math.abs(table[i][j].doubleValue()));
        }
      }
    }
  }

  /**
   * @param table Number[][]
   */
  private void stackT(Number[][] table) {
    // Running total down each category column in series order: row 0 stays as it is, nulls before
    // the first value stay null, and later nulls take the current total. A column null, 2, null, 5
    // becomes null, 2, 2, 7.
    int row = table.length;
    int col = table[0].length;
    for (int j = 0; j < col; j++) {
      Number stack = table[0][j];
      for (int i = 1; i < row; i++) {
        if (stack != null) {
          if (table[i][j] != null) {
            table[i][j] = new Double(table[i][j].doubleValue() +
                                     stack.doubleValue());
            stack = table[i][j];
          }
          else {
            table[i][j] = stack;
          }
        }
        else {
          if (table[i][j] != null) {
            stack = table[i][j];
          }
        }
      }
    }

  }

  /**
   * @param table Number[][]
   */
  private void lgT(Number[][] table) {
    // Each non-null cell is replaced by a Double holding the ChartMath.log10 result; nulls stay
    // null.
    int row = table.length;
    int col = table[0].length;
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (table[i][j] != null) {
          table[i][j] = new Double(ChartMath.log10(table[i][j]).doubleValue());
        }
      }
    }
  }

  /**
   * Signed sum of the raw values in one category over every series, including all slices; nulls
   * add nothing.
   */
  public double getSumOfCategory(int categoryIndex) {
    double sum = 0;
    for (int i = 0; i < serieses.size(); i++) {

      // 空值不参与sum
      Number tempValue = ( (Chart1DDataSeries) serieses.get(i)).
        getValue(categoryIndex);
      if (tempValue != null) {
        sum += tempValue.doubleValue();
      }
    }
    return sum;
  }

  /**
   * 取绝对值，不转百分比不进行log转换。
   * @param categoryIndex int
   * @return double
   */
  public double getAbsoluteValueSumOfCategory(int categoryIndex) {
    // Absolute raw sum of one category, used as the denominator in the percent calculations; for
    // values 3 and -5 it is 8.
    double sum = 0;
    for (int i = 0; i < serieses.size(); i++) {

      // 空值不参与sum
      Number tempValue = ( (Chart1DDataSeries) serieses.get(i)).
        getValue(categoryIndex);
      if (tempValue != null) {
        sum += Math.abs(tempValue.doubleValue());
      }
    }
    return sum;
  }

  /**
   * 取绝对值，不转百分比不进行log转换。
   * @return double
   */
  public double getAbsoluteValueSum() {
    // Absolute raw sum over every series and category.
    double sum = 0;
    for (int i = 0; i < serieses.size(); i++) {
      for (int j = 0; j < getCategorySize(); j++) {

      // 空值不参与sum
      Number tempValue = ( (Chart1DDataSeries) serieses.get(i)).
        getValue(j);
      if (tempValue != null) {
        sum += Math.abs(tempValue.doubleValue());
      }
      }
    }
    return sum;
  }

  public double getSumOfSeries(int seriesIndex) {
    // The series object computes its own sum.
    return ( (Chart1DDataSeries) serieses.get(seriesIndex)).getSum();
  }

  /**
   * 取绝对值，不转百分比不进行log转换。
   * @param seriesIndex int
   * @return double
   */
  public double getAbsoluteValueSumOfSeries(int seriesIndex) {
    return ( (Chart1DDataSeries) serieses.get(seriesIndex)).
        getAbsoluteValueSum();
  }

  // 用于获取画二维图时的legend标签.
  public List getLegendSeriesLabels() {
    // Three-way choice. A one-group bar chart with one unswapped dataset lists category names.
    // One-group charts of the listed primary types, several datasets, or primary type 0 or 1 with
    // more than one Y value list valuesName. Everything else switches on primary type. For type 0
    // with sub type 0 and effect 0, entries whose values are all null are left out and their
    // indexes recorded.
    List legendSeriesLabels = new ArrayList();

    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
    boolean isOneGroup = model.isOneGroup;

    if ( (model.isOneGroupForBar()) && !model.isTurnedXZ()&&model.datasets.size()==1) {
      for (int j = 0; j < getCategorySize(); j++) {
        legendSeriesLabels.add(model.getCategoryName(j));
      }
    }
    else if (isOneGroup &&
        ( (primType == 2) ||
         (primType == 3) ||
         (primType == 5) ||
         (primType == 6) ||
         (model.datasets.size() > 1) ||
         ( (primType == 0 || primType == 1) &&
          (model.getYcnt() > 1)))) { //唯一的系列，是catgory标签

            // With no value names this branch returns an empty list.
            if (valuesName != null) {
      int subType = ChartTypeInfo.getSubType(datasetInfo.getChartType());
      int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
      if (primType == 0 &&
          subType == 0 && DType == 0) {
        // Cleared first so the indexes reflect only this call.
        if(displayLabelIndex != null) {
          displayLabelIndex = null;
        }
        for (int k = 0; k < valuesName.length; k++) {
          // Here k is a value-name index, but isAllNullValues uses it as a series index.
          if (!isAllNullValues(k)) {
            legendSeriesLabels.add(this.valuesName[k]);
          }
          else {
            if(displayLabelIndex == null) {
              displayLabelIndex = new Vector();
          }
            displayLabelIndex.add(new Integer(k));
          }
        }
      }
      else {
        for (int k = 0; k < this.valuesName.length; k++) {
          legendSeriesLabels.add(this.valuesName[k]);
          }
        }
      }
    }
    else {
      // 系列为legend标签.
      switch (primType) {
        // Series names repeat per slice: with 3 model series and 6 data series, indexes 0 to 5 map
        // to names 0, 1, 2, 0, 1, 2.
        case 0:

          int subType = ChartTypeInfo.getSubType(datasetInfo.getChartType());
          int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
          if (subType == 0 &&
              DType == 0) {
            if(displayLabelIndex != null) {
              displayLabelIndex = null;
            }
            for (int i = 0; i < serieses.size(); i++) {
              if (!isAllNullValues(i)) {
                legendSeriesLabels.add(model.getSeriesName(i % model.getSeriesCount()));
              }
              else {
                 if(displayLabelIndex == null) {
                         displayLabelIndex = new Vector();
                 }
                 displayLabelIndex.add(new Integer(i));
              }
           }
          }
          else {

          for (int i = 0; i < serieses.size(); i++) {
            legendSeriesLabels.add(model.getSeriesName(i % model.getSeriesCount()));
            }
          }
          break;
        // Primary type 7 gets no legend labels.
        case 7:

          break;
        case 4:
          for (int j = 0; j < getCategorySize(); j++) {
            legendSeriesLabels.add(model.getCategoryName(j));
          }
          break;
        case 11:
          for (int j = 0; j < getCategorySize(); j++) {
            legendSeriesLabels.add(model.getCategoryName(j));
          }
          break;
        default:
          for (int i = 0; i < serieses.size(); i++) {
            legendSeriesLabels.add(model.getSeriesName(i % model.getSeriesCount()));
          }
      }
    }
    return legendSeriesLabels;
  }

  /**
   * 用于获取画二维图时的legend标签(过滤后的名称).
   */
  public List getFilterLegendSeriesLabels() {
    // Makes the same decisions as getLegendSeriesLabels, but takes names from the model's filtered
    // category and series names, and rebuilds displayLabelIndex the same way.
    List legendSeriesLabels = new ArrayList();

    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
    boolean isOneGroup = model.isOneGroup;

    if ( (model.isOneGroupForBar()) && !model.isTurnedXZ()&&model.datasets.size()==1) {
      for (int j = 0; j < getCategorySize(); j++) {
        legendSeriesLabels.add(model.getFilteredCategoryName(j));
      }
    }
    else if (isOneGroup &&
             ( (primType == 2) ||
              (primType == 3) ||
              (primType == 5) ||
              (primType == 6) ||
              (model.datasets.size() > 1) ||
              ( (primType == 0 || primType == 1) &&
               (model.getYcnt() > 1)))) { //唯一的系列，是catgory标签

      if (valuesName != null) {
        int subType = ChartTypeInfo.getSubType(datasetInfo.getChartType());
        int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
        if (primType == 0 &&
            subType == 0 &&
            DType == 0) {
          if (displayLabelIndex != null) {
            displayLabelIndex = null;
          }
          for (int k = 0; k < valuesName.length; k++) {
            if (!isAllNullValues(k)) {
              legendSeriesLabels.add(this.valuesName[k]);
            }
            else {
              if (displayLabelIndex == null) {
                displayLabelIndex = new Vector();
              }
              displayLabelIndex.add(new Integer(k));
            }
          }
        }
        else {
          for (int k = 0; k < this.valuesName.length; k++) {
            legendSeriesLabels.add(this.valuesName[k]);
          }
        }
      }
    }
    else {
      // 系列为legend标签.
      switch (primType) {
        case 0:

          int subType = ChartTypeInfo.getSubType(datasetInfo.getChartType());
          int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
          if (subType == 0 &&
              DType == 0) {
            if (displayLabelIndex != null) {
              displayLabelIndex = null;
            }
            for (int i = 0; i < serieses.size(); i++) {
              if (!isAllNullValues(i)) {
                legendSeriesLabels.add(model.getFilteredSeriesName(i %
                  model.getSeriesCount()));
              }
              else {
                if (displayLabelIndex == null) {
                  displayLabelIndex = new Vector();
                }
                displayLabelIndex.add(new Integer(i));
              }
            }
          }
          else {
            for (int i = 0; i < serieses.size(); i++) {
              legendSeriesLabels.add(model.getFilteredSeriesName(i %
                model.getSeriesCount()));
            }
          }
          break;
        case 7:

          break;
        case 4:
          for (int j = 0; j < getCategorySize(); j++) {
            legendSeriesLabels.add(model.getFilteredCategoryName(j));
          }
          break;
        case 11:
          for (int j = 0; j < getCategorySize(); j++) {
            legendSeriesLabels.add(model.getFilteredCategoryName(j));
          }
          break;
        default:
          for (int i = 0; i < serieses.size(); i++) {
            legendSeriesLabels.add(model.getFilteredSeriesName(i %
              model.getSeriesCount()));
          }
      }
    }
    return legendSeriesLabels;
  }

  /**
   * @param i int
   * @return boolean
   */
  private boolean isAllNullValues(int i) {
    // True only while filterNullValue is set and every category's raw value in series i is null or
    // zero: null, 0, 0 gives true and null, 3 gives false. With no categories the loop never runs
    // and the result is false.
    boolean is = false;
    if (filterNullValue) {
    int col = getCategorySize();
    for (int j = 0; j < col; j++) {
        Number tempValue = getOriginValue(i, j);
        // One nonzero value settles the answer, so the scan stops there.
        if (tempValue != null && tempValue.floatValue() != 0.0f) {
          is = false;
          break;
        }
        else {
          is = true;
        }
      }
    }
    return is;
  }

 
  /**
   * 按照series而不是按照categoryCnt计算百分比
   * @return double[][]
   */
  public double[][] getPercentOfGroup() {
    // Each formatted value is divided by the absolute raw sum of its own series: a series 1, -3
    // has sum 4 and gives 0.25 and -0.75. Null cells keep 0.0. The column count comes from the
    // model's category count.
    int row = this.serieses.size();
    int col = model.getCategoryCount();
    double[][] percentOfGroup = new double[row][col];
    for (int i = 0; i < row; i++) {
    	double sumSeries = this.getAbsoluteValueSumOfSeries(i);
      // avoid dividing by a zero sum
      sumSeries = (sumSeries < Double.MIN_VALUE) ? 1d : sumSeries;
      for (int j = 0; j < col; j++) {
    	   if(getValue(i,j)!=null){
          percentOfGroup[i][j] = getValue(i, j).doubleValue() / sumSeries;
    	   }
      }
    }

    return percentOfGroup;
  }


  // for hint text.
  public String getFormatedHintValue(int seriesIndex, int categoryIndex) {
    // Uses the raw value; the model decides how it is written.
    Number value = ( (Chart1DDataSeries) serieses.get(seriesIndex)).
        getValue(categoryIndex);
    return model.getFormatedHintValue(value);
  }

  public boolean[][] isNullValue() {
    // Marks a cell as null by checking its numeric or string value, matching valueSqlType.
    int seriesCnt = getSeriesSize();
    int categoryCnt = getCategorySize();
    boolean[][] isNullValue = new boolean[seriesCnt][categoryCnt];
    for (int i = 0; i < seriesCnt; i++) {
      Chart1DDataSeries dataseries = (Chart1DDataSeries) serieses.get(i);
      for (int j = 0; j < categoryCnt; j++) {
        if (valueSqlType == 0) {
          if (dataseries.getValue(j) == null) {
            isNullValue[i][j] = true;
          }
          else {
            isNullValue[i][j] = false;
          }
        }
        else {
          if (dataseries.getStringVaule(j) == null) {
            isNullValue[i][j] = true;
          }
          else {
            isNullValue[i][j] = false;
          }
        }
      }
    }
    return isNullValue;
  }

  /**
   * @return double[]
   */
  public double[] getMeanValue() {
    // Averages raw values per category. Null cells add nothing but still count in the divisor: 4,
    // null, 2 gives 6 / 3 = 2. With log scale on, the mean is passed through ChartMath.log10, even
    // when no series exist and the mean stays 0.
    int seriesCnt = getSeriesSize();
    int categoryCnt = getCategorySize();
    double[] meanValue = new double[categoryCnt];
    boolean lg = false;
    if (filter != null) {
      lg = filter.isLogScale();
    }
    for (int j = 0; j < categoryCnt; j++) {
      double tempValue = 0;
      for (int i = 0; i < seriesCnt; i++) {
        Chart1DDataSeries dataseries = (Chart1DDataSeries) serieses.get(i);
        if (dataseries.getValue(j) != null) {
          tempValue = tempValue + dataseries.getValue(j).doubleValue();
        }
      }
      if (seriesCnt > 0) {
        meanValue[j] = tempValue / seriesCnt;
      }
      if (lg) {
         meanValue[j] = ChartMath.log10(meanValue[j]);
      }
    }
    return meanValue;
  }

  /**
   * Copies names from beginIndex up to but not including endIndex, so 2 and 5 copy three names. A
   * null array leaves the current names as they are.
   */
  public void setValuesName(String valuesNames[], int beginIndex, int endIndex) throws
      ArrayIndexOutOfBoundsException {
    if (valuesNames != null) {
      int len = endIndex - beginIndex;
      valuesName = new String[len];
      for (int i = 0; i < len; i++) {
        valuesName[i] = valuesNames[i + beginIndex];
      }
    }
  }
  /**
   * One name serves every series. Otherwise series are split evenly among the names: with 6 series
   * and 2 names each name covers 3, so index 4 maps to name 4 / 3 = 1. There must be at least as
   * many series as names.
   */
  public String getValuesName(int index) {
      if (valuesName.length == 1) {
        return valuesName[0];
      }
      else {
    	int temp  =  getSeriesSize()/valuesName.length;
    	return valuesName[index/temp];
      }
    	
    }
  /** for legend */
  public List getLegendSeriesAllLabels() {
    // Makes the same first two choices as getLegendSeriesLabels, but never drops all-null entries
    // and leaves displayLabelIndex alone. In the series branch only type 7 (none) and type 4
    // (category names) differ from series names; type 11 also falls through to series names.
    List legendSeriesLabels = new ArrayList();

    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
    boolean isOneGroup = model.isOneGroup;

    if ( (model.isOneGroupForBar()) && !model.isTurnedXZ()&&model.datasets.size()==1) {
      for (int j = 0; j < getCategorySize(); j++) {
        legendSeriesLabels.add(model.getCategoryName(j));
      }
    }
    else if (isOneGroup &&
             ( (primType == 2) ||
              (primType == 3) ||
              (primType == 5) ||
              (primType == 6) ||
              (model.datasets.size() > 1) ||
              ( (primType == 0 || primType == 1) &&
               (model.getYcnt() > 1)))) { //唯一的系列，是catgory标签

      if (valuesName != null) {
        for (int k = 0; k < valuesName.length; k++) {
          legendSeriesLabels.add(this.valuesName[k]);
        }
      }
    }
    else {
      // 系列为legend标签.
      switch (primType) {
        case 7:

          break;
        case 4:
          for (int j = 0; j < getCategorySize(); j++) {
            legendSeriesLabels.add(model.getCategoryName(j));
          }
          break;
        default:
          for (int i = 0; i < serieses.size(); i++) {
            legendSeriesLabels.add(model.getSeriesName(i % model.getSeriesCount()));
          }
      }
    }
    return legendSeriesLabels;
  }



  /**
   * Result of the most recent legend build that checks for all-null entries; null when none was
   * found.
   */
  public Vector getDispleyLabelIndex() {
    return this.displayLabelIndex;
  }

	public boolean isChartConditionalDataSet() {
	    return true;
	}
	
	/**
	 * Show value conditions, one per show value of this data set.
	 */
	ChartShowValueCondition[] cnd;
	/**
	 * Sub condition per series and category cell, filled by initCondition; stays null until then,
	 * and also when no condition slot is set.
	 */
	ChartShowValueSubCondition[][] conditions;
	
	
	/**
	 * Nothing is changed when the platform has no condition set. Otherwise there is one slot for
	 * each show value from begin up to end. Each show value row gives its type at position 0,
	 * parsed as an int, and its name at position 1. A slot stays null unless a condition is found
	 * whose type is nonzero.
	 */
	public void setChartConditions(ChartPlatform platform) {
		if (platform.getShowValueConditions() == null)
			return;

		int begin = this.getShowValueBeginIndex();
		int end = this.getShowValueEndIndex();
		cnd = new ChartShowValueCondition[end - begin];
		int chartType = this.getChartDataSetInfo().getChartType();
		int axisType = this.getChartDataSetInfo().getAxisInfo();
		String[][] valuesName = model.getAllShowValue();
		// i walks the model's full show value list, while j is the local slot index.
		for (int i = begin, j = 0; i < end; i++, j++) {
			int vType = Integer.parseInt(valuesName[i][0]);
			String name = valuesName[i][1];
			ChartShowValueInfo info = new ChartShowValueInfo(vType, chartType,
					axisType, name);
			ChartShowValueCondition cond = platform.getShowValueConditions()
					.getShowValueCondition(info);
			if (cond != null
					&& cond.getConditionType() != 0)
				cnd[j] = platform.getShowValueConditions().getShowValueCondition(
						info);
		}
	}
	
	protected void isSwapedGroup() {
	    // 此处不转置数据
	    this.getSeriesSize();
	}
	
	/**
	 * Builds the sub condition of every series/category cell from the
	 * show value conditions.
	 */
	public void initCondition() {
	    // Leaves conditions null when there are no slots or every slot is null.
	    if(this.cnd != null){
	        boolean allNull = true;
	        for(int i=0; i<cnd.length; i++){
	            if(this.cnd[i] != null){
	                allNull = false;
	                break;
	            }
	        }
	        if(allNull)return;
	        int r = this.getSeriesSize();
	        int c = this.getCategorySize();
	        // In the swapped layout, condition j belongs to category column j, and row i takes the
	        // sub condition named by the first entry of the condition's i-th index list. Each such
	        // list needs at least r non-empty rows.
	        if(this.model.canSwitchGroup() && this.model.getCategoryNmae() == null && this.cnd.length > 1){
	            this.conditions = new ChartShowValueSubCondition[r][c];
	            for(int j=0; j<this.cnd.length && j<c; j++){
	                if(this.cnd[j] == null)continue;
	                List<List<Integer>> lval = this.cnd[j].getConditionIndexList();
	                if(lval == null)continue;
	                for(int i=0; i<r; i++){
	                    this.conditions[i][j] = this.cnd[j].getSubCondition(lval.get(i).get(0).intValue());
	                }
	            }
	            return;
	        }
	        // Otherwise each cell looks up its own sub condition.
	        this.conditions = new ChartShowValueSubCondition[r][c];
	        for(int i=0; i<r; i++){
	            for(int j=0; j<c; j++){
	                this.initCondition(i, j);
	            }
	        }
	    }
	}
	
	/**
	 * Splits series row i into a show value index and an inner series row: with 3 series names, i
	 * = 4 gives value 1 and row 1. With 0 or 1 names, i itself is the value index and row 0 is
	 * used. The category index then picks the sub condition index from that row. Cells out of
	 * range or without a condition stay null.
	 */
	void initCondition(int i, int j) {
	    int serCount = this.model.getSeriesNames() == null ? 0 : this.model.getSeriesNames().size();
	    int valid = serCount <= 1 ? i : i / serCount;
	    if(valid < 0 || valid >= this.cnd.length)return;
	    int row = serCount <= 1 ? 0 : i % serCount;
	    ChartShowValueCondition cond = this.cnd[valid];
	    if(cond == null)return;
	    if(cond.getConditionIndexList() == null)return;
	    List valIndexs = cond.getConditionIndexList();
	    List seriesIndexs = (List) valIndexs.get(row);
	    if(seriesIndexs.size() > j){
	        this.conditions[i][j] = cond.getSubCondition((Integer) seriesIndexs.get(j));
	    }
	}
	
	/**
	 * Maps a series index to its show value by dividing by the model's series count, which counts
	 * as 1 when it is zero: with 3 series, i = 5 gives cnd[1]. Returns null outside the slot
	 * range.
	 */
	public ChartShowValueCondition getCondition(int i, int j) {
	    if(this.cnd != null){
	        int serCount = this.model.getSeriesCount() == 0 ? 1 : this.model.getSeriesCount();
	        int ind = i / serCount;
	        if(ind >= 0 && ind < this.cnd.length){
	            return this.cnd[ind];
	        }
	    }
	    return null;
	}
	
	/**
	 * Null for every cell until initCondition has built the table.
	 */
	public ChartShowValueSubCondition getSubCondition(int i, int j) {
	    return this.conditions == null ? null : this.conditions[i][j];
	}
	
	/**
	 * Realtime data always lists value names. Primary type 4 with at most one Y value, or a
	 * one-group bar chart with one unswapped dataset, uses category labels. The usual one-group
	 * test selects value names, and anything else uses series-group labels.
	 */
	public List<ChartLegendLabel> getLegnedLabels() {
	    if(isRealtime){
	        return this.getNoneSeriesLegnedLabels();
	    }
	    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
	    boolean isOneGroup = model.isOneGroup;
	    if((primType == 4 && model.getYcnt() <= 1)
	            || (model.isOneGroupForBar() && !model.isTurnedXZ() && model.datasets.size() == 1)){
	        return this.getOneGroupLegnedLabels();
	    }
	    if(isOneGroup &&
	            ( (primType == 2) ||
	             (primType == 3) ||
	             (primType == 5) ||
	             (primType == 6) ||
	             (model.datasets.size() > 1) ||
	             ( (primType == 0 || primType == 1) &&
	              (model.getYcnt() > 1)))){
	        return this.getNoneSeriesLegnedLabels();
	    }
	    return this.getSeriesGroupLegendLabels();
	}
	
	/**
	 * When the first slot holds a condition that qualifies for this chart type, its legend entries
	 * replace the category names.
	 */
	List<ChartLegendLabel> getOneGroupLegnedLabels() {
	    ArrayList<ChartLegendLabel> l = new ArrayList<ChartLegendLabel>();
	    int primType = ChartTypeInfo.getPrimType(this.getChartDataSetInfo().getChartType());
	    int subType = ChartTypeInfo.getSubType(this.getChartDataSetInfo().getChartType());
	    if(this.cnd != null && this.cnd[0] != null && this.useConditionLegend(primType, subType, this.cnd[0])){
	        this.addSubConditions(l, this.cnd[0], 0);
	        return l;
	    }
	    for(int j=0; j<getCategorySize(); j++){
	        l.add(new ChartLegendLabel(model.getCategoryName(j), false));
	    }
	    return l;
	}
	
	/**
	 * Unlike getLegendSeriesLabels, this records all-null indexes but still gives every value name
	 * a label. Each name gets either its condition's legend entries or one plain label.
	 */
	List<ChartLegendLabel> getNoneSeriesLegnedLabels() {
	    ArrayList<ChartLegendLabel> l = new ArrayList<ChartLegendLabel>();
	    if(valuesName == null)return l;
	    int subType = ChartTypeInfo.getSubType(datasetInfo.getChartType());
	    int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
	    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
	    if(primType == 0 && subType == 0 && DType == 0){
	        if(displayLabelIndex != null){
	            displayLabelIndex = null;
	        }
	        for(int k=0; k<valuesName.length; k++){
	            if(isAllNullValues(k)){
	                if(displayLabelIndex == null){
	                    displayLabelIndex = new Vector();
	                }
	                displayLabelIndex.add(new Integer(k));
	            }
	        }
	    }
	    for(int k=0; k<valuesName.length; k++){
	        if(this.cnd != null && this.cnd[k] != null && this.useConditionLegend(primType, subType, this.cnd[k])){
	            this.addSubConditions(l, this.cnd[k], k);
	        }else{
	            l.add(new ChartLegendLabel(valuesName[k], false));
	        }
	    }
	    return l;
	}
	
	/**
	 * For primary types 0 to 4, each value name adds its condition's entries when the condition
	 * qualifies. Otherwise type 4 adds category names once in total, and other types add the full
	 * series-name list per value: 2 values and 3 series names give 6 labels. Type 7 gives none,
	 * and type 11 reuses the one-group labels.
	 */
	List<ChartLegendLabel> getSeriesGroupLegendLabels() {
	    ArrayList<ChartLegendLabel> l = new ArrayList<ChartLegendLabel>();
	    int primType = ChartTypeInfo.getPrimType(datasetInfo.getChartType());
	    int subType = ChartTypeInfo.getSubType(this.getChartDataSetInfo().getChartType());
	    switch (primType) {
	        case 0:
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	            int DType = ChartTypeInfo.getEffect(datasetInfo.getChartType());
	            if(subType == 0 && DType == 0){
	                if(displayLabelIndex != null){
	                    displayLabelIndex = null;
	                }
	                for(int i=0; i<serieses.size(); i++){
	                    if(isAllNullValues(i)){
	                        if(displayLabelIndex == null){
	                            displayLabelIndex = new Vector();
	                        }
	                        displayLabelIndex.add(new Integer(i));
	                    }
	                }
	            }
	            // category labels are added only once
	            boolean addCat = false;
	            for(int k=0; k<valuesName.length; k++){
	                if(this.cnd != null && this.cnd[k] != null && this.useConditionLegend(primType, subType, this.cnd[k])){
	                    this.addSubConditions(l, this.cnd[k], k);
	                }else if(primType == 4){
	                    if(!addCat){
	                        for(int j=0; j<model.getCategoryNames().size(); j++){
	                            l.add(new ChartLegendLabel(model.getCategoryNames().get(j), false));
	                        }
	                        addCat = true;
	                    }
	                }else{
	                    for(int j=0; j<model.getSeriesNames().size(); j++){
	                        l.add(new ChartLegendLabel(model.getSeriesNames().get(j), false));
	                    }
	                }
	            }
	            break;
	        case 7:
	            break;
	        case 11:
	            return this.getOneGroupLegnedLabels();
	        // Any condition with a nonzero type supplies its sub conditions here, without the
	        // extra "other" entry that addSubConditions appends.
	        default:
	            for(int k=0; k<valuesName.length; k++){
	                if(this.cnd != null && this.cnd[k] != null && this.cnd[k].getConditionType() != 0){
	                    List list = this.cnd[k].getSubConditons();
	                    for(int i=0; i<list.size(); i++){
	                        ChartShowValueSubCondition sub = (ChartShowValueSubCondition) list.get(i);
	                        ChartLegendLabel label = new ChartLegendLabel(sub.getLegendText(), true);
	                        label.setFillPattern(sub.getFillColor());
	                        l.add(label);
	                    }
	                }else{
	                    for(int j=0; j<model.getSeriesNames().size(); j++){
	                        l.add(new ChartLegendLabel(model.getSeriesNames().get(j), false));
	                    }
	                }
	            }
	            break;
	    }
	    return l;
	}
	
	/**
	 * Condition types 1, 4 and 5 qualify for primary types 0, 1, 2 and 4. Type 2 qualifies only
	 * for primary types 0, 1 and 3 with sub type 512 or 768. Any other type, or a null condition,
	 * gives false.
	 */
	boolean useConditionLegend(int primType, int subType, ChartShowValueCondition cond) {
	    boolean b = false;
	    if(cond != null){
	        switch (cond.getConditionType()) {
	            case 1:
	            case 4:
	            case 5:
	                if(primType == 0 || primType == 1 || primType == 4 || primType == 2){
	                    b = true;
	                }
	                break;
	            case 2:
	                if((primType == 0 || primType == 1 || primType == 3)
	                        && (subType == 512 || subType == 768)){
	                    b = true;
	                }
	                break;
	            default:
	                break;
	        }
	    }
	    return b;
	}
	
	/**
	 * Type 1 adds every sub condition plus a trailing "other" entry. Types 4 and 5 add entries
	 * with expression index 0 or above and skip the rest. Other types add the non-null sub
	 * conditions plus "other". Every entry added is marked as a condition label and carries its
	 * fill color.
	 */
	void addSubConditions(List l, ChartShowValueCondition con, int showValIdx) {
	    int type = con.getConditionType();
	    List list;
	    switch (type) {
	        case 1:
	            list = this.getRangeFillConditions(showValIdx, con);
	            for(int i=0; i<list.size(); i++){
	                ChartShowValueSubCondition sub = (ChartShowValueSubCondition) list.get(i);
	                ChartLegendLabel label = new ChartLegendLabel(sub.getLegendText(), true);
	                label.setFillPattern(sub.getFillColor());
	                l.add(label);
	            }
	            break;
	        case 4:
	        case 5:
	            list = con.getSubConditons();
	            ChartLegendLabel otherLabel = null;
	            String cusLabel = null;
	            for(int i=0; i<list.size(); i++){
	                ChartShowValueSubCondition sub = (ChartShowValueSubCondition) list.get(i);
	                // An entry with index -2 adds no label; it sets the custom text for later
	                // entries marked as custom labels.
	                if(sub.getExpressionIndex() == -2){
	                    // custom label text for the following entries
	                    cusLabel = sub.getLegendText();
	                }else if(sub.getExpressionIndex() >= 0){
	                    ChartLegendLabel label = new ChartLegendLabel(sub.getLegendText(), true);
	                    label.setFillPattern(sub.getFillColor());
	                    if(sub.getIsCustomLabel()){
	                        label.setLabel(cusLabel);
	                    }
	                    l.add(label);
	                }
	            }
	            // otherLabel is never assigned before this point, so the "other" label is always
	            // appended.
	            if(otherLabel == null){
	                otherLabel = new ChartLegendLabel(con.getOtherCusLabel(), true);
	                otherLabel.setFillPattern(con.getOtherColor());
	                l.add(otherLabel);
	            }
	            break;
	        default:
	            list = new Vector();
	            int serCount = this.model.getSeriesNames() == null ? 1 : this.model.getSeriesNames().size();
	            this.setMultipleSubConditions(serCount * showValIdx, con, list);
	            for(int i=0; i<list.size(); i++){
	                ChartShowValueSubCondition sub = (ChartShowValueSubCondition) list.get(i);
	                ChartLegendLabel label = new ChartLegendLabel(sub.getLegendText(), true);
	                label.setFillPattern(sub.getFillColor());
	                l.add(label);
	            }
	            break;
	    }
	}
	
	/**
	 * Copies the non-null sub conditions into rst and appends a made-up "other" entry with
	 * expression index -1, the condition's other color and its custom other label.
	 */
	void setMultipleSubConditions(int startRow2, ChartShowValueCondition orgC, List<ChartShowValueSubCondition> rst) {
	    List<ChartShowValueSubCondition> orgs = orgC.getSubConditons();
	    for(int i=0; orgs != null && i<orgs.size(); i++){
	        if(orgs.get(i) != null){
	            rst.add(orgs.get(i));
	        }
	    }
	    // the "other" entry comes last
	    ChartShowValueSubCondition sub = new ChartShowValueSubCondition();
	    sub.setFillColor(orgC.getOtherColor());
	    sub.setExpressionIndex(-1);
	    sub.setLegendText(orgC.getOtherCusLabel());
	    rst.add(sub);
	}
	
	/**
	 * Null when the condition or its index list is missing. Otherwise it returns all sub
	 * conditions plus an "other" entry with index -1, and an empty label stands in for a missing
	 * custom other label.
	 */
	protected List<ChartShowValueSubCondition> getRangeFillConditions(int valIndex, ChartShowValueCondition c) {
	    if(c == null)return null;
	    if(c.getConditionIndexList() == null)return null;
	    List<ChartShowValueSubCondition> rst = new Vector<ChartShowValueSubCondition>();
	    List<ChartShowValueSubCondition> subs = c.getSubConditons();
	    for(int i=0; i<subs.size(); i++){
	        rst.add(subs.get(i));
	    }
	    // the "other" entry comes last
	    ChartShowValueSubCondition sub = new ChartShowValueSubCondition();
	    sub.setFillColor(c.getOtherColor());
	    sub.setExpressionIndex(-1);
	    sub.setLegendText(c.getOtherCusLabel() == null ? "" : c.getOtherCusLabel());
	    rst.add(sub);
	    return rst;
	}

    /**
     * Reads formatedStringV, which is filled only for string-valued data.
     */
    public String getStringValues(int i, int j) {
        return formatedStringV[i][j];

    }

    /**
     * The model's series count, not the number of data series; with several slices serieses holds
     * slices times this count.
     */
    public int getModleSeriesCount() {
      return model.getSeriesCount();
    }

    public ChartDataSetModel getModle(){
    	return this.model;
    }
}
