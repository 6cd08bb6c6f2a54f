/*
 * Splits a field of the other-field kind over pages, using a JDSFieldSplitter built lazily from
 * the field. Each split call gets the next slice from the splitter, stores it under its page
 * offset, and returns the cumulative end Y. getSplittedComponentInPage maps a page number back to
 * its slice, or returns the field itself while it is unsplit.
 */
package jet.rptengine;

import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSField;
import jet.datastream.DSOtherField;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;

class JDSOtherField extends DSOtherField implements SplittableDSField
{
	JDSOtherField()
	{
	}

	JDSOtherField(DbValue dbValue)
	{
		super(dbValue);
	}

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

		// There is no fallback here: a page outside the stored range makes elementAt throw.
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
		// On the first call of a run, the current page becomes the base for the offsets and the
		// slice takes this field's Y.
		if(curEndY == -1)
		{
			startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
			field = splitter.split(curEndY, maxHeight, bPrep);
			field.setY(getY());
		}
		else
		{
			field = splitter.split(curEndY, maxHeight, bPrep);
		}

		curEndY += field.getHeight();
		// Prep calls leave the stored end unchanged, so the following real call for that page
		// begins from the same offset.
		if (!bPrep)
			endYOfLastPage = curEndY;
		if(splittedParts.size() == pageNum - startPage + 1)
			splittedParts.setElementAt(field, pageNum - startPage);
		else
			splittedParts.addElement(field);
		// An end of 0 resets the run, and the field is treated as unsplit again.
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
		return dup(new JDSOtherField());
	}

	public JDSOtherField dup(/*out*/JDSOtherField obj)
	{
		super.dup(obj);
		obj.splitter = splitter;
		obj.startPage = startPage;
		obj.endYOfLastPage = endYOfLastPage;
		// The part list is copied into a new Vector that holds the same part objects.
		obj.splittedParts = splittedParts == null ? null : (Vector)splittedParts.clone();
		return obj;
	}
}
