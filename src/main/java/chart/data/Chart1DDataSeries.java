/*
 * Holds one ordered list of values for a single series, indexed by category position, and sums its
 * non-null numeric entries either as signed values or as absolute values.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart1DDataSeries extends ChartDataSeries
{
	/**
	 * Shared store for both addValue overloads; getValue, getSum and getAbsoluteValueSum cast each
	 * element to Number, so a series filled with strings should be read only through
	 * getStringVaule.
	 */
	List values=new ArrayList();
	public void addValue(Number value)
	{
			values.add(value);
	}
	
	public Number getValue(int categoryIndex)
	{
		return (Number)values.get(categoryIndex);
	}
	
	public int size()
	{
		return values.size();
	}
	
	/**
	 * 取此series中非null的数字求和。
	 * @return 求和结果
	 */
	public double getSum()
	{
		double sum=0;
		for(int i=0;i<values.size();i++)
		{
			Number tempValue=(Number)values.get(i);
			if(tempValue!=null)
				sum+=tempValue.doubleValue();
		}
		return sum;
	}
	
	/**
	 * 取此series中非null的数字的绝对值求和。
	 * @return 求和结果
	 */
	public double getAbsoluteValueSum()
	{
		double sum=0;
		for(int i=0;i<values.size();i++)
		{
			Number tempValue=(Number)values.get(i);
			if(tempValue!=null)
				sum+=Math.abs(tempValue.doubleValue());
		}
		return sum;		
	}
	
	public void addValue(String value)
	{
		values.add(value);
	}
	public String getStringVaule(int categoryIndex)
	{
		return (String)values.get(categoryIndex);
	}

}
