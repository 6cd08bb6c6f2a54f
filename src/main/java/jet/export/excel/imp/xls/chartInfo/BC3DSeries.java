/*
 * Series of a 3D bar or column chart that stores a shape code and turns it into a new Unknown1
 * record each time getUnknown1 is called.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Unknown1;

/**
 * @see Unknown1
 * 
 */
class BC3DSeries extends Series1V implements BarColumn3DTypeSeriesInfo
{
	/**
	 * Default shape 1 falls to the default case in getUnknown1 and yields 0.
	 */
	private byte shape=1;

	BC3DSeries(String seriesName,GlobalWorksheet gws)
	{
		super(seriesName,gws);
	}

	public void setShape(byte shape)
	{
		this.shape=shape;
	}

	protected Unknown1 getUnknown1()
	{
		Unknown1 ret;
		// Only codes 2 to 6 get their own values; for example shape 3 yields 512, while 1, 7 or a
		// negative code yields 0.
		switch(shape)
		{
			case 2:
				ret=new Unknown1((short)256);
				break;
			case 3:
				ret=new Unknown1((short)512);
				break;
			case 4:
				ret=new Unknown1((short)1);
				break;
			case 5:
				ret=new Unknown1((short)257);
				break;
			case 6:
				ret=new Unknown1((short)513);
				break;
			default:
				ret=new Unknown1((short)0);
		}
		return ret;
	}
	
}
