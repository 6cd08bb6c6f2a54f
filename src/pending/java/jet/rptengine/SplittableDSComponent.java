package jet.rptengine;

import jet.datastream.JRVisiableResult;
import jet.exception.UserException;

/**
 * A result object that can be split across pages while it is laid out.
 */
public interface SplittableDSComponent {

	public int getEndYOfLastPage();

	public JRVisiableResult getSplittedComponentInPage(int pageNum);

	public int split(int pagenum, int maxheight, boolean bprep) throws UserException;

	public Object clone();

}
