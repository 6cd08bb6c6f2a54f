/*
 * Loads a subreport set by full path through ReportTools.loadReportSet with this loader's
 * universe. Any exception is logged and becomes a null result, which SubReportCheckTool treats as
 * a subreport to skip.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class SubRptDHTMLLoader implements ITemplateLoader{

	private JetUUniverse universe;
	private String subRptPath;

	public SubRptDHTMLLoader(JetUUniverse universe){
		this.universe = universe;
	}

	public JetRptReportSet load(String subRptFullPath){
		JetRptReportSet subRptSet = null;
		try{
			subRptSet = ReportTools.loadReportSet(subRptFullPath, "", false, universe);
		} catch (Exception e){
			JRLog.error(2,
						"@@@@@@@failed to load subreport template: " + subRptFullPath + " .this template may not exist");
		}
		return subRptSet;
	}

}
