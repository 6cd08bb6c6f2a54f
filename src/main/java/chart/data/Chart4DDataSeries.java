/*
 * Stores four parallel number lists for one series, one entry per category; addValue appends to
 * all four together, so index k in each list belongs to the same category.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart4DDataSeries extends ChartDataSeries {

    List values1 = new ArrayList();
    List values2 = new ArrayList();
    List values3 = new ArrayList();
    List values4 = new ArrayList();
    
    /**
     * 将数值加入到数组中去
     */
    public void addValue(Number value1, Number value2, Number value3, Number value4)
    {
        values1.add(value1);
        values2.add(value2);
        values3.add(value3);
        values4.add(value4);
    }
    
    /**
     * The index must be below the number of addValue calls so far, or List.get throws
     * IndexOutOfBoundsException.
     */
    public Number getV1(int categoryIndex)
    {
        return (Number)values1.get(categoryIndex);
    }
    
    public Number getV2(int categoryIndex)
    {
        return (Number)values2.get(categoryIndex);
    }
    
    public Number getV3(int categoryIndex)
    {
        return (Number)values3.get(categoryIndex);
    }
    
    public Number getV4(int categoryIndex)
    {
        return (Number)values4.get(categoryIndex);
    }
    
}
