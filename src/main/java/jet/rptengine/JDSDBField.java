/*
 * Cuts a database field's wrapped text into page-sized parts and keeps one part per page. On each
 * split call a JDSFieldSplitter builds the next slice, starting where the previous page ended. The
 * slice is stored under its page offset and the running end Y is returned.
 * getSplittedComponentInPage later hands back the part stored for a page. The fields startPage,
 * endYOfLastPage and splittedParts hold this state, and the values -1 and null mean the field is
 * unsplit.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.util.JRInterruptedException;

class JDSDBField extends DSDBField implements SplittableDSField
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
			return startPage == -1 ? this : (JRVisiableResult)splittedParts.elementAt(pageNum - startPage);
		}
		catch(JRInterruptedException e)
		{
            if(JRLog.isError(2))
                JRLog.error(2, "get JRInterruptedException ", e);
            
			// Interruptions are logged and passed on. Any other failure, such as a page outside
			// the stored range, returns the whole field.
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
		// The splitter lays out the text when it is created. Text or template changes made after
		// the first split are therefore not seen.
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
			field = splitter.split(curEndY, maxHeight, bPrep);
			// Only the first part takes this field's Y. Later parts are used as the splitter
			// creates them.
			field.setY(getY());
		}
		else
		{
			field = splitter.split(curEndY, maxHeight, bPrep);
		}

		curEndY += field.getHeight();
		if (!bPrep)
			endYOfLastPage = curEndY;
		// A prep pass leaves endYOfLastPage as it was, so the real pass for the same page finds
		// that page's slot already holding the prep part and replaces it. For example, with
		// startPage 3, a prep and a real call for page 4 write index 1 twice.
		if(splittedParts.size() == pageNum - startPage + 1)
			splittedParts.setElementAt(field, pageNum - startPage);
		else
			splittedParts.addElement(field);
		// A total end of 0 means nothing was placed, so the field goes back to the unsplit state.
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
		return dup(new JDSDBField());
	}

	public JDSDBField dup(/*out*/JDSDBField obj)
	{
		super.dup(obj);
		obj.splitter = splitter;
		obj.startPage = startPage;
		obj.endYOfLastPage = endYOfLastPage;
		obj.splittedParts = splittedParts == null ? null : (Vector)splittedParts.clone();
		return obj;
	}
}
