/*
 * Collects, once at construction, every report view engine reachable from a main engine, then
 * looks up the subreport engine that was built for a given subreport control.
 */
package jet.rptservice.util;

import java.util.ArrayList;
import java.util.Vector;

import jet.report.JetRptSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;

public class SubRptEngineLoader implements ITemplateLoader{

	private JReportEngine[] viewEngines;

	/**
	 * A null main engine is rejected at once, since the collection step starts from it.
	 */
	public SubRptEngineLoader(JReportEngine mainViewEngine){
		if (mainViewEngine == null){
			throw new NullPointerException("main report view engine is null.");
		}
		viewEngines = getAllReportViewEngines(mainViewEngine);
	}

	public JSubReportEngine load(JetRptSubReport subReport){
		for (int i = 0; i < viewEngines.length; i++){
			if (viewEngines[i] instanceof JSubReportEngine){
				JetRptSubReport subRpt = viewEngines[i].getReportViewCenter().getInitialSubReport();
				// Matched by identity rather than equals, so only the exact control object the
				// engine was created from will match.
				if (subRpt == subReport){
					return (JSubReportEngine)viewEngines[i];
				}
			}
		}
		return null;
	}

	private JReportEngine[] getAllReportViewEngines(JReportEngine mainViewEngine){
		ArrayList engines = new ArrayList();
		engines.add(mainViewEngine);
		// The bound is re-read on each pass, so engines appended below are expanded in turn. This
		// gives a breadth-first walk, main engine first, over the views of shared subreport set
		// engines and over exclusive subreport engines.
		for (int i = 0; i < engines.size(); i++){
			JReportEngine viewEngine = (JReportEngine)engines.get(i);
			ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
			JSubRptSetEngine[] subRptSetEngines = viewCenter.getSharedSubEngines();
			if (subRptSetEngines != null){
				for (int j = 0; j < subRptSetEngines.length; j++){
					Vector vViewEngine = subRptSetEngines[j].getAllReportViewEngines();
					if (vViewEngine != null && !vViewEngine.isEmpty()){
						engines.addAll(vViewEngine);
					}
				}
			}
			JSubReportEngine[] subViewEngines = viewCenter.getExclusiveSubEngines();
			if (subViewEngines != null){
				for (int j = 0; j < subViewEngines.length; j++){
					engines.add(subViewEngines[j]);
				}
			}
		}
		return (JReportEngine[])engines.toArray(new JReportEngine[engines.size()]);
	}
}
