package jet.rptservice.structurengine.engine.helper;

import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class ActionHelper {

	public ActionHelper(SRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst changeLinkReportValues(String arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst changeParameterValues(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fillRefComponent(StructureRptSetRst arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst refresh() {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst refreshDataContainerData(String arg0, String arg1, String[] arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
