package jet.rptengine;

import jet.datastream.JRVisiableResult;
import jet.exception.UserException;

/**
 * A field that can be split across pages while it is laid out.
 */
public interface SplittableDSField {

	public void setSplitter(JDSFieldSplitter splitter);

	public int getEndYOfLastPage();

	public JRVisiableResult getSplittedComponentInPage(int pageNum);

	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException;

	public Object clone();

}
