/*
 * Builds the ordered list of chart records for a legend: the Legend record, then nested Begin/End
 * blocks holding its position, text and font, then the frame records from the base class. Preset
 * positions get automatic placement, and the shadow flag feeds the border option.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Legend;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.Text;

class LegendInfoImp extends RectInfoImp implements LegendInfo {

	private int x,y,w,h ;
	private byte posFormat = 7 ;
	private boolean isVer = true;
	private ChartFont ft ;
	LegendInfoImp(GlobalWorksheet gws)
	{
		super(gws);
	}
	protected short getBorderOption()
	{
		return frt ;
	}
	private short frt = 0;
	/**
	 * Shadow maps to border option 4 and no shadow to 0; getBorderOption returns this value.
	 */
	public void setIsShadow(boolean isShadow) {
		if (isShadow) 
			frt = (short)4;
		else 
			frt = (short)0;
			
	}
	public void setFont(ExcelFont font) {
		ft = (ChartFont)font ;
	}
	public void setIsMultiColumn(boolean isMulti) {
		isVer = !isMulti ;
	}

	public void setPosition(double x, double y, double width, double height) {
	}

	/**
	 * Choosing a preset clears any stored custom box.
	 */
	public void setPresetPosition(byte posFormat) {
		this.posFormat = posFormat ;
		x = y = w = h =0 ;
	}
	public List<Biff> getLegend()
	{
		List<Biff> ret = new ArrayList<Biff>();
		Pos pos = null;
		// a custom position without a size falls back to a preset position
		if (posFormat == 7 && (w ==0 || h ==0))
			posFormat = 3 ;
		Legend lg ;
		// The fallback above writes to posFormat, so the change persists across later calls.
		if (posFormat != 7)
		{
			lg = new Legend() ;
			lg.setAutoPosX(true);
			lg.setAutoPosY(true) ;
			lg.setType(posFormat) ;
			pos = new Pos((short)5,(short)2,3618,300,0,0);
		}
		else
			lg = new Legend(x,y,w,h);
		lg.setVert(isVer);
		ret.add(lg) ;
		ret.add(new Begin()) ;
		if (pos != null)
			ret.add(pos) ;
		// With a font, its color and font index are resolved through the worksheet and a Fontx
		// record follows. Without one, a default Text record is used and no Fontx is added.
		if (ft != null)
		{
			int fc = ft.getColor();
			short icv = (short)gws.getColorIndex(fc);
			int indx  = gws.getFontIndex(ft);
			ret.add(new Text((byte)1,(byte)2,(short)1,fc,-54,-97,0,0,(short)0xb0,icv,(short)0,(short)0)) ;
			ret.add(new Begin()) ;
			ret.add(new Pos((short)2,(short)2,0,0,0,0)) ;
			ret.add(new Fontx((short)indx)) ;
		}
		else
		{
			ret.add(new Text((byte)2,(byte)2,(short)1,0,-54,-97,0,0,(short)0xb1,(short)0x4d,(short)0,(short)0)) ;
			ret.add(new Begin()) ;
			ret.add(new Pos((short)2,(short)2,0,0,0,0)) ;
		}

        // An IOException from building Ai is ignored; the inner End is still added, so Begin and
        // End stay balanced.
        try {
            ret.add(new Ai((byte)0,(byte)1,(short)0,(short)0,null)) ;
        } catch (IOException e) {
        }
        ret.add(new End()) ;
		// Frame records from the base class go after the inner block and before the outer End.
		List<Biff> rectRecords = getRectInfo() ;
		for(int i=0;i<rectRecords.size();i++)
			ret.add(rectRecords.get(i)) ;
		ret.add(new End()) ;
		return ret ;
	}
	public void setTextRotationDegree(short degree) {
	}
}
