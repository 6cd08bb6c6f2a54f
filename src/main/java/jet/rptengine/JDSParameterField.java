/*
 * Splits a parameter field's text over pages with a JDSFieldSplitter. Each slice the splitter
 * creates holds its own copy of the parameter value. split stores the slices per page and returns
 * the running end Y, and getSplittedComponentInPage returns the stored slice or the field itself
 * while it is unsplit.
 */
package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;

class JDSParameterField extends DSParameterField implements SplittableDSField
{
	JDSFieldSplitter splitter;
	public void setSplitter(JDSFieldSplitter splitter)
	{
		this.splitter = splitter;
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
		// A page before startPage or after the last stored slice makes elementAt throw.
		return startPage == -1 ? this : (JRVisiableResult)splittedParts.elementAt(pageNum - startPage);
	}

	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException
	{
		if(splitter == null)
		{
			splitter = JDSFieldSplitter.getSplitter(this);
		}

		int curEndY = endYOfLastPage;
		DSField field;
		if(curEndY == -1)
		{
			startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
			// Only the first slice of a run is moved to this field's Y.
			field = splitter.split(curEndY, maxHeight, bPrep);
			field.setY(getY());
		}
		else
		{
			field = splitter.split(curEndY, maxHeight, bPrep);
		}

		curEndY += field.getHeight();
		if (!bPrep)
			endYOfLastPage = curEndY;
		// The slot for the current page is overwritten when it already exists, for example after a
		// prep pass; otherwise a new slot is appended.
		if(splittedParts.size() == pageNum - startPage + 1)
			splittedParts.setElementAt(field, pageNum - startPage);
		else
			splittedParts.addElement(field);
		// A run that placed no height clears startPage, the part list and the stored end.
		if(curEndY == 0)
		{
			startPage = -1;
			splittedParts = null;
			endYOfLastPage = -1;
		}

		return curEndY;
	}

	public Object clone()
	{
		return dup(new JDSParameterField());
	}

	public JDSParameterField dup(/*out*/JDSParameterField obj)
	{
		super.dup(obj);
		obj.splitter = splitter;
		obj.startPage = startPage;
		obj.endYOfLastPage = endYOfLastPage;
		// The copy shares the splitter and the slice objects but has a list of its own.
		obj.splittedParts = splittedParts == null ? null : (Vector)splittedParts.clone();
		return obj;
	}
}
