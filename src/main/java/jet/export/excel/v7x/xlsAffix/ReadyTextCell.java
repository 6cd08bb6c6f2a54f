/*
 * Holds text ready to write, together with its font, horizontal alignment, underline flag,
 * background colour and text colour, all fixed at construction.
 */
package jet.export.excel.v7x.xlsAffix;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;

public class ReadyTextCell 
{
	private String text;
	private Font ft;
	private int al;
	private int val= 0;
	private boolean underLine;
	private Color bgv =null;
	private Color fcv;
	private double fs;

	public ReadyTextCell( String value,  Font font, int hal, boolean hasUnderLine, Color bg, Color fc)
	{
		text = value;
		ft = font;
		al = hal;
		underLine = hasUnderLine;
		bgv = bg;
		fcv = fc;
		// The font's size goes through Unit.convertPixelToInch and is multiplied by 72, the number
		// of points per inch; a null font throws here.
		fs = Unit.convertPixelToInch(font.getSize()) * 72.0;
	}		
	
	public String getValue()
	{
		return text;
	}
	
	public Font getFont()
	{
		return ft;
	}
	
	public int getHalign()
	{
		return al;
	}
	
	public boolean hasUnderLine() {
		return underLine;
	}
	
	
	public int getValign()
	{			
		return val;
	}
	
	public Color getBackground()
	{	
		return bgv;
	}
	public Color getForeColor()
	{	
		return fcv;
	}
	
	public double getFontSize()
	{
		return fs;
	}
}
