/*
 * Stores the x, y and z values of one series in three parallel lists; addValue appends to all
 * three, keeping them equal in length for index lookups.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart3DDataSeries extends ChartDataSeries 
{
	List x=new ArrayList();
	List y=new ArrayList();
	List z=new ArrayList();
	
	public void addValue(Number x,Number y,Number z)
	{
			this.x.add(x);
			this.y.add(y);
			this.z.add(z);
	}
	
	public Number getX(int categoryIndex)
	{
		return (Number)x.get(categoryIndex);
	}
	
	public Number getY(int categoryIndex)
	{
		return (Number)y.get(categoryIndex);
	}
	
	public Number getZ(int categoryIndex)
	{
		return (Number)z.get(categoryIndex);
	}

}
