/*
 * Keeps paired x and y values for one series in two parallel lists, so one category index reads
 * both coordinates.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart2DDataSeries extends ChartDataSeries 
{
	List x=new ArrayList();
	List y=new ArrayList();
	
	public void addValue(Number xValue,Number yValue)
	{
			x.add(xValue);
			y.add(yValue);
	}
	
	public Number getX(int categoryIndex)
	{
		return (Number)x.get(categoryIndex);
	}
	
	public Number getY(int categoryIndex)
	{
		return (Number)y.get(categoryIndex);
	}

}
