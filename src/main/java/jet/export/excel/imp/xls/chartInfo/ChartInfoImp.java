/*
 * Collects the settings of an Excel chart made of one chart type, or a combination of two, and
 * turns them into lists of Biff records for the xls writer. Callers set the types, titles, axes,
 * legend and areas through the ComboChartInfo setters, call readyWrite to settle the groups, and
 * then ask for each record block: title, axes, first chart, data cells and data labels. Types sit
 * in a primary and a secondary group, and readyWrite moves a lone secondary group into the primary
 * slot, because getFirstType and getSecondType dereference firstArr. Fonts and number formats are
 * registered in the shared GlobalWorksheet, and produceDataRecords accumulates the row and column
 * counts that the two size getters report afterwards.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xls.BLabel;
import jet.export.excel.imp.xls.BNumber;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.AttachedLabel;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.Axis;
import jet.export.excel.imp.xls.chart.AxisLineFormat;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.CaterRange;
import jet.export.excel.imp.xls.chart.ChartFormat;
import jet.export.excel.imp.xls.chart.DataFormat1;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Ifmt;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.MarkerFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.PieFormat;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.SerFormat;
import jet.export.excel.imp.xls.chart.SeriesText;
import jet.export.excel.imp.xls.chart.SiIndex;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Tick;
import jet.export.excel.imp.xls.chart.Unknown1;
import jet.export.excel.imp.xls.chart.Unknown2;
import jet.export.excel.imp.xls.chart.Unknown3;
import jet.export.excel.imp.xls.chart.Unknown4;
import jet.export.excel.imp.xls.chart.Unknown5;
import jet.export.excel.imp.xls.chart.Unknown6;
import jet.export.excel.imp.xls.chart.Unknown7;
import jet.export.excel.imp.xls.chart.Unknown8;
import jet.export.excel.imp.xls.chart.Unknown9;
import jet.export.excel.imp.xls.chart.ValueRange;

public class ChartInfoImp  implements ComboChartInfo {
	
	/**
	 * Types drawn on the primary axes; canNotCombo and addChartType keep the total across both
	 * groups at two or fewer.
	 */
	private BaseChartType[] firstArr;
	
	/**
	 * Types drawn on the secondary axes; readyWrite moves them into firstArr when firstArr is
	 * still null.
	 */
	private BaseChartType[] secondArr;
	private AreaInfo area;
	private LegendInfoImp legend;
	private AreaInfo plot;
	private TitleInfoImp title;
	private TitleInfoImp v1Title;
	private TitleInfoImp x1Title;
	private TitleInfoImp v2Title;
	private TitleInfoImp x2Title;
	private boolean showDataTable;
	private ValAxisInfoImp v1Axis;
	private ValAxisInfoImp x1Axis;
	private ValAxisInfoImp v2Axis;
	private ValAxisInfoImp x2Axis;
	private CatDateAxisBaseInfoImp cat1Axis;
	private CatDateAxisBaseInfoImp cat2Axis;
	/**
	 * Shared workbook registry that turns fonts and format strings into indexes for the Fontx and
	 * Ifmt records.
	 */
	private GlobalWorksheet gws;
	
	/**
	 * Puts the initial type in exactly one group, so the other group starts null and canNotCombo
	 * can rely on one of them being set.
	 */
	ChartInfoImp(TypeInfo type,GlobalWorksheet gws,boolean isFirstAxis){
		if(isFirstAxis)
		  this.firstArr =new BaseChartType[]{(BaseChartType)type};
		else
		  this.secondArr = new BaseChartType[]{(BaseChartType)type};
		 this.gws = gws; 
	}

	/**
	 * Concatenates primary then secondary types; this order fixes the row numbering in
	 * produceDataRecords and the series total in readyWrite.
	 */
	public TypeInfo[] getTypeList() {
		int size =firstArr==null?0:firstArr.length;
		size +=secondArr==null?0:secondArr.length;
		BaseChartType[] ret = new  BaseChartType[size]; 
		int idx =0;
		if(firstArr!=null){
			for(int k=0;k<firstArr.length;k++)
				ret[idx++] = firstArr[k];
		}
		if(secondArr!=null){
			for(int k=0;k<secondArr.length;k++)
				ret[idx++] = secondArr[k];
		}
		return ret;
	}

	/**
	 * True whenever two types exist in total, whether they share a group or are split across both.
	 */
	public boolean isComboChart() {
		if(firstArr!=null&&secondArr!=null)
		  return true;
		if(firstArr!=null&&firstArr.length>1)
		  return true;
		if(secondArr!=null&&secondArr.length>1)
		  return true;
		return false;
	}

	public void setChartAreaInfo(ChartAreaInfo areaInfo) {
		this.area =(AreaInfo)areaInfo;

	}
	public  AreaInfo getAreaInfo(){
		return area;
	}

	public void setChartLegend(LegendInfo legend) {
		this.legend =(LegendInfoImp)legend;

	}

	public void setChartPlotInfo(ChartPlotAreaInfo plotInfo) {
		this.plot =(AreaInfo)plotInfo;

	}
	public AreaInfo getPlotArea(){
		return plot;
	}

	public void setChartTitle(TitleInfo title) {
		this.title =(TitleInfoImp)title;

	}

	public void setIsShowDataTable(boolean isShow) {
		this. showDataTable =isShow;
	}

	public void setYAxisInfo(ValAxisInfo axis) {
		this.v1Axis =(ValAxisInfoImp)axis;
	}
	/**
	 * Emits the records shared by every axis kind in a fixed order: number format, tick, font,
	 * then line-format pairs. An AxisLineFormat with id 0 is always followed by the axis line
	 * style, or by a default LineFormat when the axis has none; id 1 pairs with the major grid
	 * line and id 2 with the minor one, and each of these is added only when set.
	 */
	private void addBaseAxisRecords(List<Biff> records,AxisInfoImp axis){
		ChartFont font=null;
		String format=null;
		Tick tick=null;
		BorderInfo bd=null;
		BorderInfo majLine = null;
		BorderInfo minLine = null;
		if(axis!=null){
			font= axis.getFont();
			format=axis.getFormat();
			tick=axis.getTick();
		 // Category and date axes get tlt set to 1 on their tick before it is written.
		 if(tick!=null&&axis instanceof CatDateAxisBaseInfoImp)
		   tick.setTlt((byte)1);
		bd=axis.getAxisStyle();
		majLine = axis.getMajorGridLine();
		minLine = axis.getMinorGridLine();
		}
		if(format!=null)
			records.add(new Ifmt(gws.getFormatIndex(format)));
		short ftIdx=-1;
		if(font!=null){
			// The tick takes the font colour, so tick labels match the axis font.
			if(tick!=null){
			int fc=font.getColor();
			tick.setColor(fc);
			}
			// readyWrite must run before getFontIndex so the font is registered in its final
			// state.
			font.readyWrite();
			ftIdx=(short)gws.getFontIndex(font);
		}
		if(tick!=null)
			records.add(tick);
		if(ftIdx!=-1)
			records.add(new Fontx(ftIdx));
		if(bd!=null){
			records.add(new AxisLineFormat((short)0));
			records.add(bd.getFormat());
		}else{
			records.add(new AxisLineFormat((short)0));
			records.add(new LineFormat(0,(short)5,(short)-1,(short)8,(short)77));
	
		}
		if(majLine!=null){
			records.add(new AxisLineFormat((short)1));
			records.add(majLine.getFormat());
		}
		if(minLine!=null){
			records.add(new AxisLineFormat((short)2));
			records.add(minLine.getFormat());
		}
	}

	/**
	 * Adds the common axis records and, for 3D types, an AxisLineFormat id 3 followed by the
	 * wall's border and area records, or a default line and an auto-formatted white and black area
	 * when no wall is set.
	 */
	private void addAnotherAxisRecords(List<Biff> records,BaseChartType type,AxisInfoImp axis){
		this.addBaseAxisRecords(records, axis);
		if(type.is3D()){
			Type3D type3d = (Type3D)type;
			records.add(new AxisLineFormat((short)3));
			AreaInfo wall = type3d.getWall();
			if(wall!=null){
				records.add(wall.getBorderRecord());
			   records.addAll(wall.getAreaRecord());	
			}else{
				records.add(new LineFormat(0,(short)0,(short)-1,(short)8,(short)77));
				AreaFormat ar = new AreaFormat(Color.white,Color.black,(short)1,gws);
				ar.setAutoFormat(true);
				records.add(ar);
			}
		}
	}
	/**
	 * Returns the fixed record that opens an axis-extension sequence; the flag argument does not
	 * change the bytes.
	 */
	private Unknown3 getUnknow3(boolean isFirstGroup){
		byte[] data = new byte[]{0x52,0x08,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		return new Unknown3(data);
	}
	/**
	 * Writes one X axis as Axis(0) with a Begin and End around its contents. A category or date
	 * axis writes its range and extension records plus fixed records, while a value axis writes an
	 * optional unit block and a ValueRange. needEnd records that an opening fixed record was
	 * written, so the closing Unknown4 is added just before End.
	 */
	private void addXAxisRecords(List<Biff> records,BaseChartType type,AxisInfoImp xAxis,boolean firstGroup){
		records.add(new Axis((short)0));
		records.add(new Begin());
		boolean needEnd = false;
		if(xAxis instanceof CatDateAxisBaseInfoImp){
			CatDateAxisBaseInfoImp catAxis = (CatDateAxisBaseInfoImp)xAxis;
			records.add(catAxis.getCatRangeRecord());
			records.add(catAxis.getAxisExtendRecord());
			// hasAxisBegin makes the getUnknow3 record appear only once until getSecondAxisRecords
			// resets the flag for the secondary group.
			if(!this.hasAxisBegin){
				this.hasAxisBegin = true;
				records.add(getUnknow3(firstGroup));
			}
			byte[] d3 = new byte[]{0x52,0x08,0x00,0x00,0x04,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
			records.add(new Unknown3(d3));
			byte[] data = {0x56,0x08,0x00,0x00,0x64,0x00,0x02,0x00,0x78,(byte)0xbf};
			records.add(new Unknown5(data));
			needEnd = true;
		}else if(xAxis instanceof ValAxisInfoImp){
			ValAxisInfoImp vxAxis = (ValAxisInfoImp)xAxis;
			// A unit of -1 means no display unit, so the unit block and its closing record are
			// left out.
			if(vxAxis.getUnit()!=-1){
				addUnit(records,vxAxis.getUnit(),vxAxis.isShowUnit(),firstGroup,true);
				needEnd = true;
			}
			records.add(new ValueRange(vxAxis.min,vxAxis.max,vxAxis.majT,vxAxis.minT,vxAxis.cross,vxAxis.getOp()));
		}
		addAnotherAxisRecords(records,type,xAxis);
		if(needEnd){
			byte[] data = {0x53,0x08,0x00,0x00,0x04,0x00};
			records.add(new Unknown4(data));
		}
		records.add(new End());
	}
	
	/**
	 * Writes the display-unit block: the once-per-group opener, a fixed record whose byte at index
	 * 8 becomes 0x03 when isCat is set, the unit byte placed at index 4 of an Unknown9 record, and
	 * a nested Text, Begin, Pos, Ai, ObjectLink, End group with each record wrapped in Unknown6.
	 */
	private void addUnit(List<Biff> records,byte unit,boolean showUnit,boolean firstGroup,boolean isCat){
		if(!this.hasAxisBegin){
			this.hasAxisBegin = true;
			records.add(getUnknow3(firstGroup));
		}
		byte[] unknown ={0x52,0x08,0x00,0x00,0x04,0x00,0x00,0x00,0x01,0x00,0x00,0x00};
		if(isCat)
			unknown[8]=0x03;
		records.add(new Unknown3(unknown));
		unknown = new byte[]{0x57,0x08,0x00,0x00,unit,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
	    		        (byte)0x59,0x40,0x01,0x00};
		records.add(new Unknown9(unknown));
		unknown = new byte[]{0x54,0x08,0x00,0x00,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		records.add(new Unknown7(unknown));
		records.add(new Unknown6(new Text((byte)2,(byte)2,(short)1,0,-21,-32,0,0,(short)208,(short)77,
				(short)16,(short)0)));
		records.add(new Unknown6(new Begin()));
		records.add(new Unknown6(new Pos((short)2,(short)2,0,0,0,0)));
		// If the Ai constructor throws IOException the Ai record is simply left out of the group.
		try {
			records.add(new Unknown6(new Ai((byte)0,(byte)1,(short)0,(short)0,null)));
		} catch (IOException e) {
		}
		records.add(new Unknown6(new ObjectLink((short)12,(short)0,(short)0)));
		records.add(new Unknown6(new End()));
		unknown = new byte[]{0x55,0x08,0x00,0x00,0x10,0x00};
		records.add(new Unknown8(unknown));
	}
	/**
	 * Shared by addXAxisRecords, addUnit and getSecondAxisRecords; it is false at construction and
	 * is reset only by getSecondAxisRecords.
	 */
	private boolean hasAxisBegin = false;
	/**
	 * Builds the primary axis block: the X axis, the Y axis, a Z axis for 3D types, then the axis
	 * titles. Primary type codes 1, 2 and 3 produce an empty list, and type code 12 keeps its axes
	 * but gets no titles.
	 */
	public List<Biff> getAxisRecords() {
		List<Biff> ret =new ArrayList<Biff>();
		BaseChartType first = getFirstType();
		int type =first.getType();
		if(type==1||type==2||type==3)
			return ret;
		TitleInfoImp xTitle = this.getXTitle();
		TitleInfoImp yTitle = this.getYTitle();
		TitleInfoImp zTitle = null;
		AxisInfoImp xAxis = this.getXAxis();
		addXAxisRecords(ret,first,xAxis,true);
		ValAxisInfoImp yAxis = this.getYAxis();
		addYAxisRecords(ret, first, yAxis,true);
		if(first.is3D()){
			Type3D type3d = (Type3D)first;
		   zTitle = type3d.getSeriesAxisTitle();
			// The series-axis title is read only from a 3D type, so zTitle stays null for flat
			// charts.
			addZAxisRecords(ret, type3d);
		}
		if(first.getType()!=12){
		if(xTitle!=null)
		   addTitle(ret,xTitle,(short)3);
		if(yTitle!=null)
		   addTitle(ret,yTitle,(short)2);
		if(zTitle!=null)
		   addTitle(ret,zTitle,(short)7);
		}
		return ret;
	}
	/**
	 * Tells callers whether the once-per-group opener was written during the most recent axis
	 * build.
	 */
	public boolean hasAxisUnknown(){
		return this.hasAxisBegin;
	}
	/**
	 * Writes one title group: Text, Begin, Pos, Fontx, Ai, SeriesText, the title's rectangle
	 * records, ObjectLink and End. Callers pass link type 1 for the chart title, 2 for Y-axis
	 * titles, 3 for X-axis titles and 7 for the 3D series-axis title.
	 */
	private void addTitle(List<Biff> records,TitleInfoImp title,short lintType){
		Text text=title.getText((byte)0,(byte)0);
		ChartFont font = title.getFont();
		// A title without a font gets a black 400-height Arial font so that a Fontx index can
		// still be written.
		if(font==null){
			font = new ChartFont(gws);
			font.setFontColor(Color.black);
			font.setFontHeight((short)400);
			font.setFontName("Arial");
		}
		font.readyWrite();
		int indx=gws.getFontIndex(font);
		int x=0, y=0, w=0,h=0;
		records.add(text);
		records.add(new Begin());
		records.add(new Pos((short)2,(short)2,0,0,0,0));
		records.add(new Fontx((short)indx));
		try {
			records.add(new Ai((byte)0,(byte)1,(short)0,(short)0,null));
		} catch (IOException e) {}
		records.add(new SeriesText((short)0,title.getTitle()));
		List<Biff> rec=title.getRectInfo();
		for(int k=0;k<rec.size();k++)
		   records.add(rec.get(k));
		records.add(new ObjectLink(lintType,(short)0,(short)0));
		records.add(new End());
	}

	private TitleInfoImp getYTitle() {
		return this.v1Title;
	}

	private TitleInfoImp getXTitle() {
		return this.x1Title;
	}
	private TitleInfoImp getY2Title(){
		return this.v2Title;
	}
	private TitleInfoImp getX2Title(){
		return this.x2Title;
	}
	/**
	 * Writes Axis(2) for a 3D series axis; without series-axis settings only the Begin and End
	 * pair is emitted.
	 */
	private void addZAxisRecords(List<Biff> records,Type3D type){
		records.add(new Axis((short)2));
		records.add(new Begin());
		SeriesAxisInfoImp zaxis = type.getSeriesAxis();
		if(zaxis!=null){
			records.add(new CaterRange((short)0,zaxis.getLabelInterval(),zaxis.getTickMarkInterval(),zaxis.getOp()));
		    this.addBaseAxisRecords(records, zaxis);
		}
		records.add(new End());
		
	}
	/**
	 * Writes the Y axis as Axis(1). With no axis settings a ValueRange of all zeros and option 31
	 * is written; otherwise the optional unit block and the axis's own range are written, followed
	 * by the common records and the closing Unknown4 when a unit block was opened.
	 */
	private void addYAxisRecords(List<Biff> records,BaseChartType type,ValAxisInfoImp yAxis,boolean isFirst){
		records.add(new Axis((short)1));
		records.add(new Begin());
		boolean needEnd = false;
		if(yAxis==null){
			records.add(new ValueRange(0.0,0.0,0.0,0.0,0.0,(short)31));
		}else{
			if(yAxis.getUnit()!=-1){
				this.addUnit(records,yAxis.getUnit(),yAxis.isShowUnit(), isFirst,false);
				needEnd = true;
			}
			records.add(new ValueRange(yAxis.min,yAxis.max,yAxis.majT,yAxis.minT,yAxis.cross,yAxis.getOp()));
		}
		addAnotherAxisRecords(records, type, yAxis);
		if(needEnd){
			byte[] data = {0x53,0x08,0x00,0x00,0x04,0x00};
			records.add(new Unknown4(data));
		}
		records.add(new End());
	}

	/**
	 * Picks the category or date axis when the primary type is a Series1VType, and the value X
	 * axis otherwise.
	 */
	private AxisInfoImp getXAxis() {
		BaseChartType first = this.getFirstType();
		if(isCatAxisType(first))
			return this.cat1Axis;
		return  this.x1Axis;
	}
	/**
	 * Returns null when no second type exists; otherwise it picks the category or value axis by
	 * the same rule as getXAxis.
	 */
	private AxisInfoImp  getX2Axis(){
		 BaseChartType second = this.getSecondType();
		 if(second==null)
			 return null;
		 if(this.isCatAxisType(second))
			return this.cat2Axis;
		return this.x2Axis;
	}
    private ValAxisInfoImp getYAxis(){
    	return this.v1Axis;
    }
    private ValAxisInfoImp getY2Axis(){
    	BaseChartType second = this.getSecondType();
    	if(second==null)
    		return null;
    	return this.v2Axis;
    }
    private boolean isCatAxisType(BaseChartType type){
    	return type instanceof Series1VType;
    }

	/**
	 * Builds the secondary axis block for combo charts and returns an empty list otherwise.
	 * Resetting hasAxisBegin first lets this group write its own opener record.
	 */
	public List<Biff> getSecondAxisRecords() {
		this.hasAxisBegin = false;
		List<Biff> ret = new ArrayList<Biff>();
		if(!isComboChart())
			return ret;
		BaseChartType second = this.getSecondType();
		AxisInfoImp xAxis = this.getX2Axis();
		ValAxisInfoImp yAxis = this.getY2Axis();
		// When both secondary axes exist, each is set to cross at the maximum of the other and its
		// tick labels get option 3.
		if(xAxis!=null&&yAxis!=null){
          yAxis.setIsXAxisCrossMax(true);
         if(xAxis instanceof CatDateAxisBaseInfoImp)
        	 ((CatDateAxisBaseInfoImp)xAxis).setIsYAxisCrossMax(true);
         else
           ((ValAxisInfoImp)xAxis).setIsXAxisCrossMax(true);
          xAxis.setTickMarkLabel((byte)3);
		}
		if(xAxis!=null)
			addXAxisRecords(ret, second, xAxis,false);
		else{
			ret.add(new Axis((short)0));
			ret.add(new Begin());
			ret.add(new CaterRange((short)1,(short)1,(short)1,(short)3));
			ret.add(new Axcext());
			this.hasAxisBegin = true;
			ret.add(getUnknow3(false));
			byte[] data1 = new byte[]{0x52,0x08,0x00,0x00,0x04,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
			ret.add(new Unknown3(data1));
			byte[] data2 = {0x56,0x08,0x00,0x00,0x64,0x00,0x02,0x00,0x78,(byte)0xbf};
			ret .add(new Unknown5(data2));
			ret.add(new AxisLineFormat((short)0));
			ret.add(new LineFormat(0,(short)5,(short)-1,(short)8,(short)77));
			byte[] data3 = {0x53,0x08,0x00,0x00,0x04,0x00};
			ret .add(new Unknown4(data3));
			ret.add(new End());
		}
		addYAxisRecords(ret, second, yAxis,false);
		TitleInfoImp xTitle = this.getX2Title();
		TitleInfoImp yTitle = this.getY2Title();
		if(xTitle!=null)
		   addTitle(ret,xTitle,(short)3);
		if(yTitle!=null)
			addTitle(ret,yTitle,(short)2);
		// The secondary group ends with its own ChartFormat holding the second type's chart
		// record.
		ret.add(new ChartFormat((short)0,(short)1));
		ret.add(new Begin());
		ret.add(second.getChartType());
		ret.add(new End());
		return ret;
	}

	/**
	 * Without a chart title a placeholder Text with auto colour, an empty SeriesText and link type
	 * 1 is written instead.
	 */
	public List<Biff> getTitleRecords() {
		List<Biff> ret=new ArrayList<Biff>();
		TitleInfoImp title = this.getTitle();
		if(title!=null){
		  addTitle(ret,title,(short)1);
		}else{
			Text text=new Text((byte)2,(byte)2,(short)1,0,1707,84,586,274,(short)177,(short)77,(short)0,(short)0);
			text.setAutoColor(true);
			text.setAutoText(false);
			ret.add(text);
			ret.add(new Begin());
			ret.add(new Pos((short)2,(short)2,0,0,0,0));
			try {
				ret.add(new Ai((byte)0,(byte)1,(short)0,(short)0,null));
			} catch (IOException e) {}
			ret.add(new SeriesText((short)0,""));
			ret.add(new ObjectLink((short)1,(short)0,(short)0));
			ret.add(new End());
		}
		return ret;
	}

	private TitleInfoImp getTitle() {
		return this.title;
	}

	public void setYAxisTitle(TitleInfo title) {
		this.v1Title =(TitleInfoImp)title;

	}

	public void setXAxisInfo(CatAxisInfo axis) {
		this.cat1Axis=(CatDateAxisBaseInfoImp)axis;
	}

	public void setXAxisInfo(ValAxisInfo axis) {
		this.x1Axis =(ValAxisInfoImp)axis;
	}

	public void setXAxisTitle(TitleInfo title) {
		this.x1Title =(TitleInfoImp)title;
	}

	/**
	 * Returns false and leaves the groups unchanged when canNotCombo rejects the type. Adding to a
	 * group that already holds one type builds a two-element array, since the checks permit at
	 * most one existing type at that point. For example, column plus line on the secondary axis
	 * gives firstArr of size 1 and secondArr of size 1, and any third call is rejected.
	 */
	public boolean addChartType(TypeInfo type,boolean firstAxis) {
		if(canNotCombo((BaseChartType)type))
			return false;
		
		if(firstAxis){
	  		if(firstArr==null)
				firstArr = new BaseChartType[]{(BaseChartType)type};
			else{
				BaseChartType[] temp = new BaseChartType[2];
				temp[0] =firstArr[0];
				temp[1] =(BaseChartType) type;
				firstArr = temp;
			}
		}else{
			if(secondArr==null)
			  secondArr = new BaseChartType[]{(BaseChartType)type};
			else{
				BaseChartType[] temp = new BaseChartType[2];
				temp[0] =secondArr[0];
				temp[1] =(BaseChartType) type;
				secondArr = temp;
			}
			
		}
		return true;
	}
	// 规则:
	// 最多只能组合两个图表类型。
	// 3D Chart 和其他任何图表都不能共存。
	// 不支持的图表类型不能组合。
	// 1V、2V、3V 系列只能与同类系列共存。
	private boolean canNotCombo(BaseChartType type){
		// Both groups filled, or one group holding two types, means two types already exist.
		if(this.firstArr!=null&&this.secondArr!=null)
			return true;
		if(this.firstArr!=null){
			if(firstArr.length>1)
			  return true;
		  return canNotCombo(firstArr[0], type);
		}
		// Reached only when firstArr is null; the constructor always fills one group, so secondArr
		// is set here.
		if(secondArr.length>1)
		  return true;
		return canNotCombo(secondArr[0], type);
	}
	/**
	 * 3D and unsupported types never combine; otherwise both types must be of the same series
	 * kind, and the final branch requires the new type to be 3V whenever the first is neither 1V
	 * nor 2V.
	 */
	private boolean canNotCombo(BaseChartType f,BaseChartType s){
		if(f.is3D()||s.is3D()||!f.isSupport()||!s.isSupport())
			return true;
		if(f.is1VSeriesChartType()){
			if(s.is1VSeriesChartType())
				return false;
			return true;
		}else if(f.is2VSeriesChartType()){
				if(s.is2VSeriesChartType())
					return false;
				return true;
		   }else{
			   if(s.is3VSeriesChartType())
			     return false;
			   return true;
		   }
	}

	public void setSecondYAxis(ValAxisInfo axis) {
		this.v2Axis =(ValAxisInfoImp)axis;
	}

	public void setSecondYAxisTitle(TitleInfo title) {
		this.v2Title =(TitleInfoImp)title;

	}

	public void setSecondXAxis(CatAxisInfo axis) {
		this.cat2Axis =(CatDateAxisBaseInfoImp)axis;
	}

	public void setSecondXAxis(ValAxisInfo axis) {
		this.x2Axis =(ValAxisInfoImp)axis;
	}
	

	public void setSecondXAxisTitle(TitleInfo title) {
		this.x2Title =(TitleInfoImp)title;
	}
	/**
	 * Sums getSeriesNum over both groups; readyWrite passes this total to every type.
	 */
	public int getSeriesTotalNumber(){
		TypeInfo[] types=getTypeList();
		int ret=0;
		for(int i=0;i<types.length;i++)
			ret+=types[i].getSeriesNum();
		return ret;
	}
	/**
	 * Must run before the record getters. When only the secondary group was used, its types,
	 * titles and axes move to the primary slots, and the moved X axes keep crossing at the
	 * maximum. Each type then readies itself and learns the total series count across all types.
	 */
	public void readyWrite(){
		if(this.firstArr==null){
			firstArr = this.secondArr;
		    secondArr=null;
		    if(v2Title!=null){
		    	this.v1Title = this.v2Title;
		    	this.v2Title=null;
		    }
	        if(x2Title!=null){
	        	this.x1Title =this.x2Title;
	        	this.x2Title=null;
	        }
	        if(this.v2Axis!=null){
	        	this.v1Axis = this.v2Axis;
	        	this.v2Axis = null;
	        }
	        if(this.x2Axis!=null){
	        	this.x1Axis = this.x2Axis;
	        	this.x1Axis.setIsXAxisCrossMax(true);
	        	this.x2Axis = null;
	        }
	        if(this.cat2Axis!=null){
	        	this.cat1Axis = this.cat2Axis;
	        	this.cat1Axis.setIsYAxisCrossMax(true);
	        	this.cat2Axis = null;
	        }
		}
		if(firstArr!=null){
			for(int k=0;k<firstArr.length;k++)
				firstArr[k].readyWrite();
		}
		if(secondArr!=null){
			for(int k=0;k<secondArr.length;k++)
				secondArr[k].readyWrite();
		}
		int seriesTotal=getSeriesTotalNumber();
		TypeInfo[] types=getTypeList();
		for(int i=0;i<types.length;i++){
			BaseChartType type=(BaseChartType) types[i];
			type.updateSeriesTotalNumber(seriesTotal);
		}
	}
	
	/**
	 * True as soon as any series of any type reports a reference; it returns false for a chart
	 * with no series.
	 */
	public boolean hasRef(){
		TypeInfo[] types=getTypeList();
		for(int i=0;i<types.length;i++){
			BaseChartType type = (BaseChartType) types[i];
			int sSize =type.getSeriesNum();
			for(int k=0;k<sSize;k++)
				if(type.getSeriesImp(k).hasRef())
					return true;
		}
		return false;
	}

	/**
	 * Writes the primary ChartFormat group: the chart type record, 3D settings when present,
	 * legend records, and a default DataFormat group. The first of the two final End records
	 * closes the DataFormat group and the second closes the ChartFormat group.
	 */
	public List<Biff> getFirstChart() {
		List<Biff> ret = new ArrayList<Biff>();
		BaseChartType type = getFirstType();
		ret.add(new ChartFormat(type.getColorFormat(),(short)0));
		ret.add(new Begin());
		ret.add(type.getChartType());
		if(type.is3D()){
			Type3D type3d = (Type3D)type;
			ret.add(type3d.get3DInfo());
		}
		if(legend!=null){
			List<Biff> legendRecod = legend.getLegend();
			for(int k=0;k<legendRecod.size();k++)
				ret.add(legendRecod.get(k));
		}
		ret.add(new DataFormat1((short)0,(short)0,(short)-3,(short)0));
		ret.add(new Begin());
		ret.add(new Unknown1((short)0));
		ret.add(new LineFormat(0,(short)0,(short)2,(short)9,(short)77));
		ret.add(new AreaFormat(16777215,0,(short)1,(short)1,(short)78,(short)77));
		ret.add(new PieFormat((short)0));
		ret.add(new SerFormat());
		MarkerFormat mk =new MarkerFormat(0,0,(short)2,(short)1,(short)77,(short)77,60);
		mk.setAutoColor(true);
		ret.add(mk);
		ret.add(new AttachedLabel((short)0));
		ret.add(new End());
		ret .add(new End());
		return ret;
	}
	
	/**
	 * Throws when firstArr is null, so readyWrite must have run whenever only the secondary group
	 * was filled.
	 */
	private BaseChartType getFirstType() {
		return this.firstArr[0];
	}
	/**
	 * Prefers the second primary type, then the first secondary type; null means a single-type
	 * chart.
	 */
	private BaseChartType getSecondType(){
		if(this.firstArr.length>1)
			return this.firstArr[1];
		else if(this.secondArr!=null)
			return this.secondArr[0];
		return null;
	}

	public boolean supportSecondCategoryXAxis() {
		if(this.secondArr!=null)
			return secondArr[0].is1VSeriesChartType();
		return false;
	}

	/**
	 * Any secondary group gets a secondary value Y axis, whatever its type.
	 */
	public boolean supportSecondValueYAxis() {
	   if(this.secondArr!=null)
		   return true;
	   return false;
	}

	public boolean supportSecondValueXAxis() {
		if(secondArr!=null)
		   return !supportSecondCategoryXAxis();
		return false;
	}

	/**
	 * Primary type codes 1, 2, 3, 4, 9, 12 and 14 never offer a category axis; other primary types
	 * offer one only when they are 1V-series charts.
	 */
	public boolean supportCategoryXAxis() {
		if(firstArr!=null){
			BaseChartType type= firstArr[0];
			byte tp=type.getType();
			switch(tp){
			  case 1:
			  case 2:
			  case 3:
			  case 4:
			  case 9:
			  case 12:
			  case 14:
				  return false;
			  default:
				  return firstArr[0].is1VSeriesChartType();
			}
	    	
		}
		return false;
	}

	public boolean supportValueYAxis() {
		if(firstArr!=null)
			return true;
		return false;
	}

	/**
	 * Type codes 1, 2, 3, 4 and 12 have no value X axis; the rest have one exactly when they lack
	 * a category axis, so type code 9, for example, yields true here.
	 */
	public boolean supportValueXAxis() {
		if(firstArr!=null){
			BaseChartType type= firstArr[0];
			byte tp=type.getType();
			switch(tp){
			  case 1:
			  case 2:
			  case 3:
			  case 4:
			  case 12:
				  return false;
			  default:
				  return !supportCategoryXAxis();
			}
		}
		return false;
	}

	public boolean supportDateXAxis() {
		return supportCategoryXAxis();
	}
   public List<Biff> getFirstAxisFormatRecords(){
	   return null;
   }
   public List<Biff> getSecondAxisFormatRecords(){
	   return null;
   }
   
	private void setPercentDatalabelFormat(int k, GlobalWorksheet gws) throws IOException {
	}
	/**
	 * Running totals written by produceDataRecords: r adds the series count of every type on each
	 * call, and c keeps the largest zero-based column index seen.
	 */
	private int r=0;
	private int c=0;
	/**
	 * Writes the chart's cache cells in three sections marked by SiIndex 2, 1 and 3. Each series
	 * is one row, numbered across all types in getTypeList order, and each point is one column.
	 * For example, two series with 3 and 5 points fill rows 0 and 1 and leave c at 4.
	 */
	public List<Biff> produceDataRecords() {
		List<Biff> ret = new ArrayList<Biff>();
		TypeInfo[] types =getTypeList();
		ret.add(new SiIndex((short)2));
		int rowIndex=-1;
		int colIndex;
		boolean is1v=false;
		boolean is3v=false;
		for(int i=0;i<types.length;i++){
			BaseChartType type = (BaseChartType)types[i];
			int serSize=type.getSeriesNum();
			// The series kind is taken from the first type alone; the combo rules make every type
			// share it.
			if(i==0){
				is1v = type.is1VSeriesChartType();
				is3v = type.is3VSeriesChartType();
			}
			r+= serSize;
			for(int k=0;k<serSize;k++){
				SeriesInfoImp series = type.getSeriesImp(k);
				rowIndex++;
				colIndex=-1;
				if(is1v){
					Series1VInfo series1v = (Series1VInfo)series;
					// 1V series write their categories either as numbers or as text labels,
					// depending on isNumberCategory.
					if(series1v.isNumberCategory()){
						
						double[] catValues = series1v.getNumberCategories();
						if(catValues!=null){
							short  xfIdx=(short)0;
							for(int j=0;j<catValues.length;j++){
								colIndex++;
								BNumber nb = new BNumber(colIndex,rowIndex,xfIdx);
								nb.setValue(catValues[j]);
							    ret.add(nb);
							}
						}
						
					}else{
						String[]catName = series1v.getStringCategories();
						if(catName!=null){
							for(int j=0;j<catName.length;j++){
								colIndex++;
								BLabel label = new BLabel(colIndex,rowIndex,catName[j]);
								ret.add(label);
							}
						}
					}
				}else{
					// Other series write their getValue array in the category section, and their
					// get2DValue array in the values section further down.
					Series2VInfo series2v = (Series2VInfo)series;
					double[] value = series2v.getValue();
					if(value!=null){
						short  xfIdx=(short)0;
						for(int j=0;j<value.length;j++){
							colIndex++;
							BNumber nb = new BNumber(colIndex,rowIndex,xfIdx);
							nb.setValue(value[j]);
							ret.add(nb);
						}
					}
				}
				if(c<colIndex)
					c=colIndex;
			}
		}
		// Values
		ret.add(new SiIndex((short)1));
		rowIndex=-1;
		for(int i=0;i<types.length;i++){
			BaseChartType type = (BaseChartType)types[i];
			int serSize=type.getSeriesNum();
			for(int k=0;k<serSize;k++){
				SeriesInfoImp series = type.getSeriesImp(k);
				rowIndex++;
				colIndex=-1;
				double[] value;
				if(is1v){
					value= ((Series1VInfo)series).getValue();
				}else
					value = ((Series2VInfo)series).get2DValue();
				if(value!=null){
						short  xfIdx=(short)0;
						for(int j=0;j<value.length;j++){
							colIndex++;
							BNumber nb = new BNumber(colIndex,rowIndex,xfIdx);
							nb.setValue(value[j]);
							ret.add(nb);
						}
					
				}
				if(c<colIndex)
					c=colIndex;
			}
		}
		// 3v
		ret.add(new SiIndex((short)3));
		rowIndex=-1;
		if(is3v){
			for(int i=0;i<types.length;i++){
				BaseChartType type = (BaseChartType)types[i];
				int serSize=type.getSeriesNum();
				for(int k=0;k<serSize;k++){
					SeriesInfoImp series = type.getSeriesImp(k);
					rowIndex++;
					colIndex=-1;
					double[] value = ((Series3VInfo)series).get3VValue();
					if(value!=null){
							short  xfIdx=(short)0;
							for(int j=0;j<value.length;j++){
								colIndex++;
								BNumber nb = new BNumber(colIndex,rowIndex,xfIdx);
								nb.setValue(value[j]);
								ret.add(nb);
							}
					}
					if(c<colIndex)
						c=colIndex;
				}
			}
	    
		}
		return ret;
	}

	/**
	 * Reports the total gathered by produceDataRecords, so it is meaningful only after that call.
	 */
	public int getDataRowNumber() {
		return r;
	}

	/**
	 * Returns the largest zero-based column index rather than a count, narrowed to short.
	 */
	public short getDataColumnNumber() {
		return (short)c;
	}

	/**
	 * Appends the first type's data-label records, then the second type's when one exists.
	 */
	public List<Biff> getDataLabelRecords() {
		BaseChartType ftype=this.getFirstType();
		BaseChartType stype=this.getSecondType();
		List<Biff> ret =new ArrayList<Biff>();
		if(ftype!=null)
		    ret.addAll(ftype.getDataLabeleRecord());
		if(stype!=null)
			ret.addAll(stype.getDataLabeleRecord());
		return ret;
	}

	public TitleInfo getSecondYAxisTitle() {
		return this.getY2Title();
	}

	public TitleInfo getSecondXAxisTitle() {
		return this.getX2Title();
	}

	public TitleInfo getChartTitle() {
		return this.getTitle();
	}

	public TitleInfo getYAxisTitle() {
		return this.getYTitle();
	}

	public TitleInfo getXAxisTitle() {
		return this.getXTitle();
	}

	/**
	 * Returns two fixed records built from constant byte arrays.
	 */
	public List<Biff> getUnknownBegin() {
		List<Biff> ret = new ArrayList<Biff>();
		byte[] unknown  = new byte[]{0x50,0x08,0x00,0x00,0x09,0x09,0x01,0x00,0x50,0x08,0x5a,0x08};
		ret.add(new Unknown2(unknown));
		unknown = new byte[]{0x52,0x08,0x00,0x00,0x0d,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
		ret.add(new Unknown3(unknown));
		return ret;
	}

	/**
	 * Returns one fixed Unknown4 record built from a constant byte array.
	 */
	public List<Biff> getUnknownEnd() {
		List<Biff> ret = new ArrayList<Biff>();
		byte[] unknown = new byte[]{0x53,0x08,0x00,0x00,0x0d,0x00};
		ret.add(new Unknown4(unknown));
		return ret;
	}

	/**
	 * Date axes share the cat2Axis slot with category axes, so this replaces any category axis set
	 * earlier.
	 */
	public void setSecondXAxis(DateAxisInfo axis) {
		this.cat2Axis = (CatDateAxisBaseInfoImp) axis;
	}

	/**
	 * Shares the cat1Axis slot with setXAxisInfo(CatAxisInfo); the last call wins.
	 */
	public void setXAxisInfo(DateAxisInfo axis) {
	   this.cat1Axis = (CatDateAxisBaseInfoImp) axis;
		
	}

	/**
	 * A secondary date axis is offered under the same rule as a secondary category axis.
	 */
	public boolean supportSecondDateXAxis() {
		return supportSecondCategoryXAxis();
	}

}
