/*
 * Returns 1, 2, 3, … process-wide; synchronized so callers never share a number.
 */
package jet.rptservice.util;

public class SerialNoGenerator 
{
	private static int no = 0;
	
	public static synchronized int getSerialNo()
	{
		no++;				
		return no;
	}

}
