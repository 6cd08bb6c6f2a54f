/*
 * Common logic for chart types built on per-type series access: subclasses supply series by index,
 * the chart record and the stacked and 100% flags, and this class derives the subtype code and
 * walks every series. updateSeriesTotalNumber hands each series the total count, removes its null
 * values and passes it the chart and subtype codes, while getDataLabeleRecord gathers every
 * series' label records into one list.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xls.Biff;

/**
 * Behaviour shared by the chart type implementations.
 * 
 */
public abstract class BaseChartType implements TypeInfo
{
	boolean isSupport()
	{
		return true;
	}

	void updateSeriesTotalNumber(int total)
	{
		int size = getSeriesNum();
		byte chartType = getType();
		byte subType = getSubType();
		for (int i = 0; i < size; i++)
		{
			SeriesInfoImp series = getSeriesImp(i);
			series.updateSeriesNum(total);
			series.removeNullValue();
			series.updateChartTypeInfo(chartType, subType);
		}
	}

	byte getSubType()
	{
		// Stacked with 100% gives 6, stacked alone 2, anything else 0, matching the codes the bar
		// and area setSubType methods accept.
		if (isStacked())
		{
			if (isF100())
			{
				return 6;
			}
			return 2;
		}
		return 0;
	}

	protected abstract boolean isF100();

	protected abstract boolean isStacked();

	public abstract SeriesInfoImp getSeriesImp(int index);

	public abstract boolean is3D();

	public short getColorFormat()
	{
		// Only a single series supplies its own colour format; with two or more the result is 0.
		if (getSeriesNum() > 1) return 0;
		SeriesInfoImp series = getSeriesImp(0);
		return series.getColorFormat();
	}
	
	public abstract Biff getChartType();

	List<Biff> getDataLabeleRecord()
	{
		List<Biff> ret=new ArrayList<Biff>();
		int size=getSeriesNum();
		for(int i=0;i<size;i++)
		{
			SeriesInfoImp series=getSeriesImp(i);
			List<Biff> labelRec=series.getLabelRecords();
			// A series that returns null for its label records is skipped.
			if(labelRec!=null)
			{
				ret.addAll(labelRec);
			}
		}
		return ret;
	}
	
	void readyWrite()
	{
		
	}
	public boolean isNumberCategory()
	{
		// Only the first series decides; with no series the category counts as non-numeric.
		if(getSeriesNum()>0)
		{
			SeriesInfoImp series=getSeriesImp(0);
			return series.isNumberCategory();
		}
		return false;
	}
	
}
