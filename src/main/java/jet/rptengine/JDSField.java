/*
 * Splits a plain text field across pages by asking a JDSFieldSplitter for one slice per call. Each
 * slice is stored at index pageNum - startPage, and the cumulative end Y is kept between real
 * passes. getSplittedComponentInPage returns the stored slice for a page, or the field itself
 * while it is unsplit or when the lookup fails.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.util.JRInterruptedException;

public class JDSField extends DSField implements SplittableDSField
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
		try
		{
			// A page before startPage or past the last stored slice throws from elementAt and
			// lands in the fallback below.
			return startPage == -1 ? this : (JRVisiableResult)splittedParts.elementAt(pageNum - startPage);
		}
		catch(JRInterruptedException e)
		{
            if(JRLog.isError(2))
                JRLog.error(2, "get JRInterruptedException ", e);
            
			throw e;
		}
		catch(Exception e)
		{
			// 如果生成的有问题, 就当作没有分割处理
			return this;
		}
	}

	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException
	{
		if(splitter == null)
		{
			// The splitter is built lazily because its line layout needs the field's final text
			// and bounds.
			splitter = JDSFieldSplitter.getSplitter(this);
		}

		int curEndY = endYOfLastPage;
		DSField field;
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
		// Only real passes move endYOfLastPage. A prep call can be repeated for the same page and
		// starts from the same point.
		if (!bPrep)
			endYOfLastPage = curEndY;
		// The Vector gets one new entry per new page. A second call for the page whose slot is
		// already filled overwrites that slot.
		if(splittedParts.size() == pageNum - startPage + 1)
			splittedParts.setElementAt(field, pageNum - startPage);
		else
			splittedParts.addElement(field);
		// When no height was placed, all split state is cleared so that the next call starts
		// fresh.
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
		return dup(new JDSField());
	}

	public JDSField dup(/*out*/JDSField obj)
	{
		super.dup(obj);
		obj.splitter = splitter;
		obj.startPage = startPage;
		obj.endYOfLastPage = endYOfLastPage;
		// The copy gets its own Vector holding the same part objects, and it shares the splitter.
		obj.splittedParts = splittedParts == null ? null : (Vector)splittedParts.clone();
		return obj;
	}
}
