package jet.rptengine;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * A result object that can be split across pages while it is laid out.
 */
public interface SplittableDSComponent {

	public int getEndYOfLastPage();

	public JRVisiableResult getSplittedComponentInPage(int pageNum) throws JRStopEngineException;

	public int split(int pagenum, int maxheight, boolean bprep)
			throws UserException, DSException, JRStopEngineException, JRScheduleException;

	public Object clone();

}
