package jet.rptservice.design.helper;

import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;

public class ActionHelper {

	public ActionHelper(JRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(LinkInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(MasterDetailInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(LinkInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(MasterDetailInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
