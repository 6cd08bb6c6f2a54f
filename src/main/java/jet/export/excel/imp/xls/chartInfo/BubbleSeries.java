/*
 * Series for bubble charts that records per-point 3D-bubble and show-bubble-size flags in the
 * properties map inherited from Series3V.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class BubbleSeries extends Series3V implements BubbleTypeSeriesInfo
{

	BubbleSeries(String seriesName, GlobalWorksheet gws)
	{
		super(seriesName, gws);
	}

	public void setIs3DBubble(int index, boolean is3d)
	{
		// The index is first adjusted by modifyIndex and the result becomes the key; a
		// PropertyStore is created on first use and put back, so both flags for the same point end
		// up in one entry.
		index=modifyIndex(index);
		Integer key=new Integer(index);
		PropertyStore p = properties.get(key);

		if (p == null)
		{
			p = new PropertyStore(index);
		}

		p.isBubble3D = is3d;

		properties.put(key, p);
	}

	public void setIsShowBubbleSize(int index, boolean show)
	{
		index=modifyIndex(index);
		Integer key=new Integer(index);
		PropertyStore p = properties.get(key);

		if (p == null)
		{
			p = new PropertyStore(index);
		}

		p.showBubbleSize = show;

		properties.put(key, p);
	}
}
