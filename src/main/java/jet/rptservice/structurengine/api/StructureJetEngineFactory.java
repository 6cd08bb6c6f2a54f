package jet.rptservice.structurengine.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.universe.JetUUniverse;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.structurengine.engine.StructureJetEngineImpl;
import jet.dataservice.api.JDataService;
import jet.report.JetRptObject;

/**
 * Makes the structure engines of the web and dashboard engines.
 */
public class StructureJetEngineFactory {

	/** An engine that opens only the given report, from the link of the given object. */
	public static StructureJetEngine createLinkedStructureJetEngine(RptSetDirectInfo rptSetInfo, JetUUniverse unv,
			String rptSetName, String rptName, EngineEnv engineEnv, JDataService dataService, CatalogKey catKey,
			JetRptObject linkObj) throws JRScheduleException {
		return new StructureJetEngineImpl(unv, rptSetName, rptSetInfo, rptName, engineEnv, dataService, catKey,
				new LinkInfo(linkObj));
	}

	/** An engine that opens the given reports of a report set. */
	public static StructureJetEngine createStructureJetEngine(RptSetDirectInfo rptSetInfo, JetUUniverse unv,
			String rptSetName, String[] rptNames, EngineEnv engineEnv, JDataService dataService, CatalogKey catKey,
			Object engineKey, ExternalEnv extEnv) throws JRScheduleException {
		return new StructureJetEngineImpl(unv, rptSetName, rptSetInfo, rptNames, engineEnv, dataService, catKey,
				engineKey, extEnv);
	}

}
