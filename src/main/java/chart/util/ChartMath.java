/*
 * Base-10 logarithm and power helpers that divide a natural log by the cached natural log of 10.
 */
package chart.util;

public class ChartMath
{
	public static double log10 = java.lang.Math.log(10);
	
	public static Number log10(Number data)
	{
		Number ret = null;
		
		// Null or non-positive input gives null; for example, 1000 gives 3.0.
		if (data != null && data.doubleValue() > 0)
			ret = new Double(log10(data.doubleValue()));
		
		return ret;
	}
	
	public static double log10(double base)
	{
		return Math.log(base) / log10;
	}
	
	public static double power10(double power)
	{
		return java.lang.Math.pow(10, power);
	}
}
