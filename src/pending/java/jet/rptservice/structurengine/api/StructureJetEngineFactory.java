package jet.rptservice.structurengine.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.universe.JetUUniverse;
import jet.rptservice.api.RptSetDirectInfo;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import jet.dataservice.api.JDataService;
import jet.report.JetRptObject;

public class StructureJetEngineFactory {

	public static StructureJetEngine createLinkedStructureJetEngine(RptSetDirectInfo arg0, JetUUniverse arg1, String arg2, String arg3, StudioEngine arg4, JDataService arg5, CatalogKey arg6, JetRptObject arg7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static StructureJetEngine createStructureJetEngine(RptSetDirectInfo arg0, JetUUniverse arg1, String arg2, String[] arg3, LCEngineImpl arg4, JDataService arg5, CatalogKey arg6, String arg7, LCSetEngineImpl arg8) {
		throw new UnsupportedOperationException("not written yet");
	}

}
