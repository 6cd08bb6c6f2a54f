/*
 * Base for chart axis settings, keeping the line styles for the axis and its major and minor
 * gridlines, a number format, a font and a Tick record, all read by package getters. The Tick is
 * created lazily by whichever tick or label setter runs first and then shared, so getTick returns
 * null if none ran. Style and font arguments are cast to the xls BorderInfo and ChartFont classes.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Tick;

abstract class AxisInfoImp implements AxisInfo
{
	/**
	 * Option bit word returned by getOp; subclasses set and clear bits in it.
	 */
	protected short op = 0;

	private ChartFont font;

	private String format;

	private Tick tick;
	protected GlobalWorksheet gws;

	private BorderInfo bd,majLine,minLine;

	AxisInfoImp(GlobalWorksheet gws)
	{
		this.gws = gws;
	}

	public void setAxisStyle(LineStyle line) 
	{
		bd=(BorderInfo)line;
	}
	
	BorderInfo getAxisStyle()
	{
		return bd;
	}

	public void setFormat(String format) 
	{
		this.format=format;
	}
	
	String getFormat()
	{
		return format;
	}

	public void setFont(ExcelFont font) 
	{
		this.font=(ChartFont)font;
	}
	
	ChartFont getFont()
	{
		return font;
	}

	Tick getTick()
	{
		return tick;
	}

	public void setLabelAsUpRight() 
	{
		if(tick==null)
		{
			tick=new Tick(this.gws);
		}
		// 255 stacks the label text vertically
		tick.setRotation((short)255);
	}

	public void setMajorTickType(byte type)
	{
		if(tick==null)
		{
			tick=new Tick(this.gws);
		}
		tick.setTickMajor(type);
	}

	public void setMinTickType(byte type) 
	{
		if(tick==null)
		{
			tick=new Tick(this.gws);
		}
		tick.setTickMinor(type);
	}

	/**
	 * Shares the Tick rotation with setLabelAsUpRight, so whichever of the two runs last wins.
	 */
	public void setRotation(short rot) 
	{
		if(tick==null)
		{
			tick=new Tick(this.gws);
		}
		// Negative angles are moved above 90: for example -45 becomes 90 - (-45) = 135, while zero
		// and positive angles pass through unchanged.
		if(rot<0) rot=(short)(90-rot);
		tick.setRotation(rot);
	}

	public void setTickMarkLabel(byte format) 
	{
		if(tick==null)
		{
			tick=new Tick(this.gws);
		}
		tick.setTlt(format);
	}
	
	short getOp()
	{
		return op;
	}

	public void setMajorGridLine(LineStyle line) 
	{
		majLine=(BorderInfo)line;
	}
	
	BorderInfo getMajorGridLine()
	{
		return majLine;
	}

	public void setMinorGridLine(LineStyle line) 
	{
		minLine=(BorderInfo)line;
	}
	
	BorderInfo getMinorGridLine()
	{
		return minLine;
	}
}
