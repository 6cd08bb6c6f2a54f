/*
 * Holds data label settings and turns them into a Text record, choosing the label placement code
 * from the chart type, the sub type and the chosen position.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Text;

class LabelInfoImp extends RectInfoImp implements DataLabelInfo{

	private ChartFont font ;
	LabelInfoImp(GlobalWorksheet gws)
	{
		super(gws);
	}
	private byte hal = 2,
	val = 2 ;
	private short rot = 0 ;
	private int x,y,w,h ;
	private byte pos = 5 ;
	public void setPosition(double x, double y, double width, double height) {
		this.x = (int)x ;
		this.y = (int)y ;
		w = (int)width ;
		h = (int)height ;
	}

	public void setFont(ExcelFont font) {
		this.font = (ChartFont)font ;
	}
	public ChartFont getFont()
	{
		if (font == null) font = new ChartFont(gws);
		return font ;
	}
	public void setHorAlignment(byte hal) {
		this.hal = hal ;
	}
	public byte getHorAlignment()
	{
		return hal ;
	}
	/**
	 * Negative angles are folded to 90 minus the angle, so -30 is stored as 120; other angles are
	 * kept as given.
	 */
	public void setTextRotationDegree(short degree) {
		if (degree <0)
			rot = (short)(90-degree);
		else
			rot = degree ;
	}

	public void setVerAlignment(byte val) {
		this.val = val;
	}
	/**
	 * A text color of 0 counts as automatic: the default color index 0x4d stays and auto color is
	 * switched on. Any other color is looked up in the worksheet palette. The font field is read
	 * directly, so no default font is created here.
	 */
	Text getText(byte chartType,byte chartSubType)
	{
		int textRgb = 0 ;
		short icvText = 0x4d;
		if (font != null ){
			textRgb = font.getColor();

			if (textRgb != 0){
				icvText =(short) gws.getColorIndex(textRgb) ;
			}
		}
		Text text = new Text(hal,val,(short) 1,textRgb,x,y,w,h,(short)0,icvText,(short)0,rot);
		// map the label position onto the data label placement for the chart type
		if (chartType >0)
			switch(chartType)
			{
				case 1:
				case 2:
				case 3:
					// Example: chart type 2 with pos 8 and sub type 6 gives placement 0, and with
					// sub type 1 gives 1. The default pos 5 falls through to 3.
					if (pos == 6)
						text.setDlp((short)2);
					else if (pos == 8)
					{
						if (chartSubType == 2 ||
							chartSubType == 6)
							text.setDlp((short)0);
						else
							text.setDlp((short)1);

					}
					else if (pos == 9 || pos == 0 )
					{
						text.setDlp((short)9);
					}
					else
						text.setDlp((short)3);
					break;
				case 5:
				case 6:
					if (pos == 6)
					{
						text.setDlp((short)2);
					}
					else if (pos == 8)
					{
						if (chartSubType == 2 ||
								chartSubType == 6)
								text.setDlp((short)0);
							else
								text.setDlp((short)1);
					}
					else if (pos == 7)
					{
						text.setDlp((short)4);
					}
					else
						text.setDlp((short)3);
					break;
				case 7:
				case 8:
				case 9:
				case 14:
					if (pos == 1)
						text.setDlp((short)7);
					else if (pos == 2)
						text.setDlp((short)8);
					else if (pos == 3)
						text.setDlp((short)5) ;
					else if (pos == 4)
						text.setDlp((short)6);
					else
						text.setDlp((short)3);

					break;
				// Chart types not listed get placement 0, while zero or negative types skip the
				// placement call altogether.
				default:
					text.setDlp((short)0);

			}
		if (textRgb != 0) text.setAutoColor(false) ;
		else text.setAutoColor(true) ;
		text.setAutoMode(true);
		return text ;
	}

	public void setPosition(byte pos) {
		this.pos = pos ;
	}
}
