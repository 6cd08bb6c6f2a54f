package jet.rptservice.api;

import org.junit.jupiter.api.Test;
import jet.report.*;
import jet.reportset.*;
import jet.rptservice.pub.*;
import jet.reportLogic.objectLogic.*;

class ProbeTest {
	@Test
	void probe() throws Exception {
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		JetRptReport rpt = set.getCurReport();
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptPagePanel page = new JetRptPagePanel();
		JetRptPageHeaderPanel h = new JetRptPageHeaderPanel();
		page.add(h);
		logic.add(rpt, page);
		JetRptDBField f = new JetRptDBField();
		f.columnName.set("Amount");
		logic.add(rpt.getRptBody(), f, -1);
		JetRptTextBox t = new JetRptTextBox();
		logic.add(rpt.getRptBody(), t, -1);
		f.fontName.setChangeByFmtt("Font_Fml"); f.bold.setChangeByBL("orders.isBold");
		t.x.setChangeByObject("Pos:Col");
		System.out.println("page parent " + page.getParent());
		RptSetDirectInfo info = RptSetInfoFactory.createRptSetDirectInfo(set);
		String n = set.getAllReportsName()[0];
		ReportDirectInfo r = info.getReportDirectInfo(n);
		for (Object dc : r.getContainerDirectInfos()) {
			DataContainerDirectInfo d = (DataContainerDirectInfo) dc;
			System.out.println(d.getDataSetName() + " " + d.getMappingNameDescs());
			for (Object k : d.getMappingNameDescs().keySet())
				for (Object o : (java.util.Vector) d.getMappingNameDescs().get(k)) {
					MappingNamesourceDesc m = (MappingNamesourceDesc) o;
					System.out.println(k + " " + m.getObjInstName() + " " + m.getPropName() + " " + m.isBl() + " " + m.needCheckRuntimeColumnProp());
				}
		}
	}
}
