package jet.rptservice.structurengine.engine.helper;

import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptFilterControl;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class ActionHelper {

	private SRptSetEngine rptSetEngine;

	public ActionHelper(SRptSetEngine arg0) {
		rptSetEngine = arg0;
	}

	public StructureRptSetRst changeLinkReportValues(String arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst changeParameterValues(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Adds to the result the components that refer to the data containers it names: the filter
	 * controls applied to a container, each as a level-0, op-4 result. An action that changed
	 * nothing has no result (null).
	 */
	public void fillRefComponent(StructureRptSetRst arg0) throws JRScheduleException {
		StructureRptRst[] rptRsts = arg0 == null ? null : arg0.getRptRsts();
		for (int i = 0; rptRsts != null && i < rptRsts.length; i++) {
			StructureCompRst[] compRsts = rptRsts[i].getCompRsts();
			if (compRsts == null)
				continue;
			ReportDirectInfo info = rptSetEngine.getRptSetDirInfo().getReportDirectInfo(rptRsts[i].getReportName());
			for (int j = 0; j < compRsts.length; j++) {
				List<JetRptFilterControl> fcs = compRsts[j].isDataContainer()
						? info.getHtDcToFilterControls().get(compRsts[j].getComponentName()) : null;
				for (int k = 0; fcs != null && k < fcs.size(); k++) {
					JetObject parent = (JetObject) fcs.get(k).getParent();
					rptRsts[i].putCompRst(new StructureCompRst(fcs.get(k).getInstName(),
							parent == null ? null : parent.getInstName(), 4, 0, false, false, false));
				}
			}
		}
	}

	public StructureRptSetRst refresh() {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst refreshDataContainerData(String arg0, String arg1, String[] arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
