package jet.rptservice.api.infocenter;

import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;


/**
 * The information center of a running report.
 */
public interface IReportCenter {

	public String[] getViewNames();

	public void refresh(SReportViewCenter viewCenter);

	public String getRptName();

	public void clearMem();

}
