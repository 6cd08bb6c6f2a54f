package jet.rptengine;

import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * A field that can be split across pages while it is laid out.
 */
public interface SplittableDSField {

	public void setSplitter(JDSFieldSplitter splitter);

	public int getEndYOfLastPage();

	public JRVisiableResult getSplittedComponentInPage(int pageNum);

	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException, DSException,
			JRScheduleException;

	public Object clone();

}
