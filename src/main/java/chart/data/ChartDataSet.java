/*
 * Abstract base for a chart's data set. It ties a ChartDataSetModel, whose category count and hint
 * formatting it forwards, to a ChartDataSetInfo and an optional ChartDataFilter. Subclasses build
 * the series and the data block and compute the min, max and legend labels. The data block is a
 * list of slices, each slice a list of series, and each series a list of values. The condition
 * hooks here return nothing, and subclasses can override them.
 */
package chart.data;

import chart.ChartLegendLabel;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartDataSet
{
  List serieses;
  List dataBlock;
  ChartDataSetModel model;
  ChartDataSetInfo datasetInfo;
  ChartDataFilter filter;
  /**
   * Stays -1 until setDataSetIndex assigns an index.
   */
  private int dataSetIndex = -1;
  String[] valuesName;

  boolean isRealtime;
  /**
   * Bounds of the shown values, kept for callers through the getters below.
   */
  int valuesBeginIndex;
  int valuesEndIndex;

  public abstract void initDataSeries();

  public abstract void calculateMinMax();

  public abstract double getMin();

  public abstract double getMax();

  public abstract List getLegendSeriesLabels();

  public abstract List getFilterLegendSeriesLabels();

  public ChartDataSet(ChartDataSetModel model, ChartDataSetInfo datasetInfo)
  {
    this.model = model;
    this.datasetInfo = datasetInfo;
  }

  public ChartDataSetInfo getChartDataSetInfo() {
    return this.datasetInfo;
  }

  public ChartDataSetModel getChartDataSetModel() {
    return this.model;
  }

  public ChartDataSeries getSeries(int index) {
    return (ChartDataSeries)this.serieses.get(index);
  }
  public int getSeriesSize() {
    return this.serieses.size();
  }
  public int getCategorySize() {
    return this.model.getCategoryCount();
  }
  public ChartDataFilter getDataFilter() {
    return this.filter;
  }
  public void setDataFilter(ChartDataFilter filter) {
    this.filter = filter;
  }
  public String getFormatedHintValue(Number value) {
    return this.model.getFormatedHintValue(value);
  }
  public String getFormatedHintCategoryValue(Object value, int i) {
    return this.model.getFormatedHintCategoryValue(value, i);
  }
  public String getFormatedHintSeriesValue(Object value, int i) {
    return this.model.getFormatedHintSeriesValue(value, i);
  }

  /**
   * Decides from the first non-null value, walking slices, then series, then values: an Integer or
   * Long means integer data, any other type means not, and a block with no values returns false.
   */
  public boolean isIntegerData()
  {
    Object o = null;
    for (int i = 0; i < this.dataBlock.size(); i++) {
      List slice = (List)this.dataBlock.get(i);
      for (int j = 0; j < slice.size(); j++) {
        List series = (List)slice.get(j);
        for (int k = 0; k < series.size(); k++) {
          o = series.get(k);
          if (o != null)
          {
            return (o instanceof Integer) || (o instanceof Long);
          }
        }
      }
    }
    return false;
  }

  /**
   * Copies the elements into a new ArrayList, so the result no longer depends on a sub-list view,
   * though the elements themselves are shared.
   */
  protected List convertSubListToArrayList(List dataBlock)
  {
    List arrayListDataBlock = new ArrayList();
    for (int i = 0; i < dataBlock.size(); i++)
    {
       arrayListDataBlock.add(dataBlock.get(i));
    }
    return arrayListDataBlock;
  }

  /**
   * Keeps the names from beginIndex up to but excluding endIndex, so begin 1 and end 3 keep two
   * names; a null array leaves the previous names in place.
   */
  public void setValuesName(String[] valuesNames, int beginIndex, int endIndex)
    throws ArrayIndexOutOfBoundsException
  {
    if (valuesNames != null) {
      int len = endIndex - beginIndex;
      this.valuesName = new String[len];
      for (int i = 0; i < len; i++)
        this.valuesName[i] = valuesNames[(i + beginIndex)];
    }
  }

  public String[] getValuesName()
  {
    return this.valuesName;
  }

  public int getDataSetIndex()
  {
    return this.dataSetIndex;
  }

  protected void setDataSetIndex(int dataSetIndex) {
    this.dataSetIndex = dataSetIndex;
  }

  public int getShowValueBeginIndex()
  {
    return this.valuesBeginIndex;
  }

  public void setShowValueBeginIndex(int index) {
    this.valuesBeginIndex = index;
  }

  public boolean isChartConditionalDataSet()
  {
    return false;
  }

  public int getShowValueEndIndex()
  {
    return this.valuesEndIndex;
  }

  public void setShowValueEndIndex(int index) {
    this.valuesEndIndex = index;
  }

  public void setChartConditions(ChartPlatform platform)
  {
  }

  /**
   * Wraps each series label from getLegendSeriesLabels in a ChartLegendLabel with the flag false.
   */
  public List<ChartLegendLabel> getLegnedLabels() {
    List l = getLegendSeriesLabels();
    ArrayList al = new ArrayList();
    for (int i = 0; i < l.size(); i++)
      al.add(new ChartLegendLabel(l.get(i), false));
    return al;
  }

  public void initCondition()
  {
  }

  /**
   * No sub-condition by default, so callers get null for every cell.
   */
  public ChartShowValueSubCondition getSubCondition(int i, int j) {
    return null;
  }

  public ChartShowValueCondition getCondition(int i, int j) {
    return null;
  }

  public void setRealtime(boolean b)
  {
    this.isRealtime = b;
  }

  public boolean getRealtime() {
    return this.isRealtime;
  }
}
