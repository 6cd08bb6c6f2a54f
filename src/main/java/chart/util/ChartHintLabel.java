/*
 * Builds the three-part hint text for one data point from its series and category indices: a
 * category line, a series line and a value line. The two instance methods fill and return the
 * shared hintLbael array for a 3D or a 2D paper, reading names from that paper's model and
 * formatting them through the dataset. The static methods take a dataset and model directly and
 * return one string whose parts are joined by newlines. Each builder picks the name for each line
 * from the model's one-group and swap-group flags and from the chart's type.
 */
package chart.util;

import chart.ChartDataObject;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DBarP;
import chart.chart2d.Graph2DBarSt;
import chart.chart3d.Chart3DPaper;
import chart.chart3d.Graph3DBarP;
import chart.chart3d.Graph3DBarSt;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;

public class ChartHintLabel
{

    /**
     * Consulted only by instanceof checks against the bar classes when choosing the category line.
     */
    ChartDataObject chartObject;
    
    ChartDataSet    dataset;

    /**
     * Only one of the two papers is set, by whichever constructor ran. Each instance method reads
     * only its own paper, so calling the other method fails with a NullPointerException.
     */
    Chart3DPaper    paper3D;

    Chart2DPaper    paper2D;

    /**
     * Slots 0 to 2 are written, so hintLine must be at least 3.
     */
    String[]        hintLbael;

    public ChartHintLabel(ChartDataObject chartObject,ChartDataSet dataset, Chart3DPaper paper,
            int hintLine)
    {
        this.chartObject = chartObject;
        this.dataset = dataset;
        this.paper3D = paper;
        // The array is reused by every call, so a caller that keeps the returned array sees it
        // overwritten by the next call.
        hintLbael = new String[hintLine];
    }

    public ChartHintLabel(ChartDataObject chartObject,ChartDataSet dataset, Chart2DPaper paper,
            int hintLine)
    {
        this.chartObject = chartObject;
        this.dataset = dataset;
        this.paper2D = paper;
        hintLbael = new String[hintLine];
    }

    /**
     * create hint label.
     * @param seriesIndex int series index.
     * @param categoryIndex int category index.
     * @return String[] return hint label.
     */
    public String[] hintLabelShowCategoryAndSeries(int seriesIndex,
            int categoryIndex)
    {
        StringBuffer buffer = new StringBuffer();
        if (paper3D.model.getCategoryNmae() != null)
        {
            buffer.append(paper3D.model.getCategoryNmae() + ": ");
            // For one-group bar data on these two bar classes, the category line shows the series
            // name at seriesIndex instead of the category name.
            if (dataset.getChartDataSetModel().isOneGroupForBar() && ( (chartObject instanceof Graph3DBarP || chartObject instanceof Graph3DBarSt )))
                buffer.append(dataset.getFormatedHintCategoryValue(paper3D.model
                        .getSeriesName(seriesIndex), seriesIndex));
            else
                buffer.append(dataset.getFormatedHintCategoryValue(paper3D.model
                        .getCategoryName(categoryIndex), categoryIndex));
            hintLbael[0] = buffer.toString();
            // Clearing the buffer before the series line keeps the category text out of it; every
            // branch resets it.
            buffer.setLength(0);
        }
        else
        {
            hintLbael[0] = "";
            buffer.setLength(0);
        }
        if (paper3D.model.getSeriesN() != null)
        {
            buffer.append(paper3D.model.getSeriesN() + ": ");
            // The index wraps over the series-name list, so with 3 names a seriesIndex of 5 reads
            // name 2. An empty list throws ArithmeticException.
            buffer.append(dataset.getFormatedHintSeriesValue(paper3D.model.getSeriesName(seriesIndex%paper3D.model.getSeriesNames().size()),
                    seriesIndex%paper3D.model.getSeriesNames().size()));
            hintLbael[1] = buffer.toString();
            buffer.setLength(0);
        }
        
        else
        {
            hintLbael[1] = "";
            buffer.setLength(0);
        }
        // The value line has no null check. With swapped groups the name comes from the model by
        // category index, otherwise from the dataset by series index.
        if (paper3D.model.isSwapGroup())
            buffer.append(paper3D.model.getValuesName(categoryIndex) + ": ");
        else
            buffer.append(((Chart1DDataSet) dataset).getValuesName(seriesIndex) + ": ");
        // Requires the dataset to be a Chart1DDataSet, or the cast throws ClassCastException; the
        // raw value at this point is formatted for display.
        buffer.append(dataset
                .getFormatedHintValue(((Chart1DDataSet) dataset)
                        .getOriginValue(seriesIndex, categoryIndex)));
        hintLbael[2] = buffer.toString();
        buffer.setLength(0);
        return hintLbael;
    }
    
    
    public String[] hintLabelShowCategoryAndSeriesFor2d(int seriesIndex,
            int categoryIndex)
    {
        StringBuffer buffer = new StringBuffer();
        if (paper2D.model.getCategoryNmae() != null)
        {
            buffer.append(paper2D.model.getCategoryNmae() + ": ");
            // Besides the one-group bar case, swapped groups in a detail model also put the series
            // name on the category line.
            if (dataset.getChartDataSetModel().isOneGroupForBar() && ( (chartObject instanceof Graph2DBarP || chartObject instanceof Graph2DBarSt )))
                buffer.append(dataset.getFormatedHintCategoryValue(paper2D.model
                        .getSeriesName(seriesIndex), seriesIndex));
            else if(dataset.getChartDataSetModel().isSwapGroup() && paper2D.model.isDetail())
            	  buffer.append(dataset.getFormatedHintCategoryValue(paper2D.model
                          .getSeriesName(seriesIndex), seriesIndex));
            else
                buffer.append(dataset.getFormatedHintCategoryValue(paper2D.model
                        .getCategoryName(categoryIndex), categoryIndex));
            hintLbael[0] = buffer.toString();
            buffer.setLength(0);
        }
        else
        {
            hintLbael[0] = "";
            buffer.setLength(0);
        }
        if (paper2D.model.getSeriesN() != null)
        {
            buffer.append(paper2D.model.getSeriesN() + ": ");
            // For one swapped group, the series line shows the category name and index, formatted
            // by the category formatter.
            if(dataset.getChartDataSetModel().isOneGroup() && dataset.getChartDataSetModel().isSwapGroup() )
                buffer.append(dataset.getFormatedHintCategoryValue(paper2D.model.getCategoryName(categoryIndex), categoryIndex));
            else
                buffer.append(dataset.getFormatedHintSeriesValue(paper2D.model.getSeriesName(seriesIndex%paper2D.model.getSeriesNames().size()),
                        seriesIndex%paper2D.model.getSeriesNames().size()));
            hintLbael[1] = buffer.toString();
            buffer.setLength(0);
        }
        else
        {
            hintLbael[1] = "";
            buffer.setLength(0);
        }
        
        // The value name is chosen in this order. One group uses the dataset's name by series.
        // With neither category nor series name, the model's single value name by category is
        // used. With swapped groups and more than one value name, the single name is used when
        // both category and series names exist, else the model's name by category. Otherwise the
        // dataset's name by series is used.
        if(dataset.getChartDataSetModel().isOneGroup())
            buffer.append(((Chart1DDataSet) dataset).getValuesName(seriesIndex) + ": ");
        else if(paper2D.model.getCategoryNmae() == null  && paper2D.model.getSeriesN() == null)
            buffer.append(paper2D.model.getSingleValuesName(categoryIndex) + ": ");
        else if(dataset.getChartDataSetModel().isSwapGroup())
        {
            if(paper2D.model.getValuesName().length > 1)
            {
            if(paper2D.model.getCategoryNmae()!=null&&paper2D.model.getSeriesN()!=null)
              buffer.append(paper2D.model.getSingleValuesName(categoryIndex) + ": ");
            else
               buffer.append(paper2D.model.getValuesName(categoryIndex) + ": ");
            }
            else
                buffer.append(((Chart1DDataSet) dataset).getValuesName(seriesIndex) + ": ");
        }
        else
            buffer.append(((Chart1DDataSet) dataset).getValuesName(seriesIndex) + ": ");
        buffer.append(dataset
                .getFormatedHintValue(((Chart1DDataSet) dataset)
                        .getOriginValue(seriesIndex, categoryIndex)));
        hintLbael[2] = buffer.toString();
        buffer.setLength(0);
        return hintLbael;
    }
    
    /**
     * create hint label string.
     * @param dataset for all normal chart.see ChartDataSet.
     * @param model ChartDataSetModel.
     * @param seriesIndex int series index.
     * @param categoryIndex int category index.
     * @return String return hint label string.
     */
    public static String hintLbaelForNormalObjectToHtml(
            Chart1DDataSet dataset, ChartDataSetModel model, int seriesIndex,
            int categoryIndex)
    {
        // The chart type affects only the category line: primary type 0 with sub type 0 or 256 and
        // one-group bar data shows the series name there.
        int chartType = dataset.getChartDataSetInfo().getChartType();
        int primType = ChartTypeInfo.getPrimType(chartType);
        int subType = ChartTypeInfo.getSubType(chartType);

        String categoryLabel = "";
        if (model.getCategoryNmae() != null)
        {
            categoryLabel += model.getCategoryNmae() + ": ";
            if (dataset.getChartDataSetModel().isOneGroupForBar()
                    && primType == 0
                    && ((subType == 256) 
                    || (subType == 0)))
                categoryLabel += dataset.getFormatedHintCategoryValue(model
                        .getSeriesName(seriesIndex), seriesIndex);
            else
                categoryLabel += dataset.getFormatedHintCategoryValue(model
                        .getCategoryName(categoryIndex), categoryIndex);

        }
        // The series and value parts start with a space, and a part stays empty when its name is
        // null. Both newline separators are still added, so with no category name the result
        // starts with a newline.
        String seriesLabel = "";
        if (model.getSeriesN() != null)
        {
            seriesLabel += " " + model.getSeriesN() + ": ";
            if (dataset.getChartDataSetModel().isOneGroup()
                    && dataset.getChartDataSetModel().isSwapGroup())
                seriesLabel += dataset.getFormatedHintSeriesValue(model
                        .getCategoryName(categoryIndex), categoryIndex);
            else
                seriesLabel += dataset.getFormatedHintSeriesValue(model
                        .getSeriesName(seriesIndex
                                % model.getSeriesNames().size()), seriesIndex
                        % model.getSeriesNames().size());
        }

        String values = "";
        // Same value-name order as the 2D instance method, except that the swap test reads the
        // passed model rather than the dataset's.
        if (dataset.getChartDataSetModel().isOneGroup())
            values += " " + dataset.getValuesName(seriesIndex) + ": ";
        else if (model.getCategoryNmae() == null && model.getSeriesN() == null)
            values += " " + model.getSingleValuesName(categoryIndex) + ": ";
        else if (model.isSwapGroup())
        {
            if (model.getValuesName().length > 1)
            {
                if (model.getCategoryNmae() != null && model.getSeriesN() != null)
                    values += " " + model.getSingleValuesName(categoryIndex)
                            + ": ";
                else 
                    values += " " + model.getValuesName(categoryIndex) + ": ";
            }
            else
                values += " " + dataset.getValuesName(seriesIndex)
                        + ": ";
        }
        else
            values += " " + dataset.getValuesName(seriesIndex) + ": ";
        // Formats by indices directly rather than through getOriginValue.
        values += dataset.getFormatedHintValue(seriesIndex, categoryIndex);
        // Returns plain text; no HTML markup is added here.
        return categoryLabel + "\n" + seriesLabel + "\n" + values;
    }
    
    /**
     * create hint label string.
     * @param dataset  see ChartDataSet.
     * @param model see ChartDataSetModel.
     * @param seriesIndex int series index.
     * @param categoryIndex int category index.
     * @return String return hint label string.
     */
    public static String hintLabelForbubble(Chart3DDataSet dataset,
            ChartDataSetModel model,int seriesIndex,int categoryIndex)
    {
        // No null check here, so string concatenation turns a null category name into the text
        // null.
        String categoryLabel = model.getCategoryNmae() + ": ";
        categoryLabel += dataset.getFormatedHintCategoryValue(model
                .getCategoryName(categoryIndex), categoryIndex);
        String seriesLabel = "";
        if(model.getSeriesN()!=null)
        {
            seriesLabel += " "+model.getSeriesN()+": ";
            seriesLabel += dataset.getFormatedHintSeriesValue(model
                    .getSeriesName(seriesIndex % model.getSeriesNames().size()), seriesIndex
                    % model.getSeriesNames().size());
        }
        // Only two lines, category and series, with no value line.
        return categoryLabel+"\n"+seriesLabel;
    }
    
    /**
     * create hint label string.
     * @param dataset  see ChartDataSet.
     * @param model see ChartDataSetModel.
     * @param seriesIndex int series index.
     * @param categoryIndex int category index.
     * @return String return hint label string.
     */
    public static String hintLabelForScatter(Chart2DDataSet dataset,
            ChartDataSetModel model,int seriesIndex,int categoryIndex)
    {
        // Same two-line layout and series wrapping as the bubble builder, using a 2D dataset.
        String categoryLabel = model.getCategoryNmae() + ": ";
        categoryLabel += dataset.getFormatedHintCategoryValue(model
                .getCategoryName(categoryIndex), categoryIndex);
        String seriesLabel = "";
        if(model.getSeriesN()!=null)
        {
            seriesLabel += " "+model.getSeriesN()+": ";
            seriesLabel += dataset.getFormatedHintSeriesValue(model
                    .getSeriesName(seriesIndex % model.getSeriesNames().size()), seriesIndex
                    % model.getSeriesNames().size());
        }
        return categoryLabel+"\n"+seriesLabel;
    }
}
