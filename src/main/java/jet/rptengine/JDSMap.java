/*
 * Splits a map component into page-sized vertical slices without laying out any text. Each split
 * makes a new JDSMap with the same template, gives it the smaller of the remaining height and
 * maxHeight, stores it under its page offset, and returns the running end Y.
 * getSplittedComponentInPage returns the slice for a page, or this map if it was never split.
 */
package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSMap;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;

// Splittable.
class JDSMap extends DSMap implements SplittableDSComponent
{
	public void setTemplate(DSTemplatible template)
	{
		super.setTemplate(template);
	}


	private int startPage = -1;
	private int endYOfLastPage = -1;
	private Vector/*<DSField>*/ splittedParts = null;

	public int getEndYOfLastPage()
	{
		return endYOfLastPage;
	}

	public JRVisiableResult getSplittedComponentInPage(int pageNum)
	{
		// A page outside the stored range makes elementAt throw.
		return startPage == -1 ? this : (JRVisiableResult)splittedParts.elementAt(pageNum - startPage);
	}

	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException
	{
		DSMap map = new JDSMap();
		map.setTemplate(getTemplate());
		map.setTemplateIndex( ((JRObjectTemplate)getTemplate()).getTemplateIndex());

		int curEndY = endYOfLastPage;
		if(curEndY == -1) // 没有分割过
		{
			startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
		}
		map.setStartYPos(curEndY);
		// For example, a height of 500 with maxHeight 300 gives a slice of 300 and then one of
		// 200, ending at 500.
		map.setHeight(Math.min(getHeight() - curEndY, maxHeight));
		curEndY += map.getHeight();
		if (!bPrep)
			endYOfLastPage = curEndY;

		// A repeated call for the same page, as after a prep pass, replaces that page's slice
		// instead of appending one.
		if(splittedParts.size() == pageNum - startPage + 1)
			splittedParts.setElementAt(map, pageNum - startPage);
		else
			splittedParts.addElement(map);

		return curEndY;
	}

	public Object clone()
	{
		return dup(new JDSMap());
	}

	public JDSMap dup(/*out*/JDSMap obj)
	{
		super.dup(obj);
		obj.startPage = startPage;
		obj.endYOfLastPage = endYOfLastPage;
		obj.splittedParts = splittedParts == null ? null : (Vector)splittedParts.clone();
		return obj;
	}
}
