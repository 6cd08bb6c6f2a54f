/*
 * Builds report-set parameter environments. Each overload wraps its arguments in a
 * ReportSetParameterEnvInfo and returns a ReportSetParameterEnvImpl built from it. The overloads
 * differ in whether the report set is described by full info or by direct info. Exactly one of the
 * two info slots in the constructor call is filled and the other is passed as null.
 */
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.List;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ExternalBLNodeInfo;
import jet.rptservice.impl.ParameterEnvInfo;
import jet.rptservice.impl.ReportSetParameterEnvImpl;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.universe.JetUUniverse;

public class ParameterEnvFactory {
	public static ReportSetParameterEnv createParameterEnv(JetUUniverse unv,
	        RptSetFullInfo rptSetInfo, String[] rpts, RuntimeEnv runtimeEnv, JDataService ds,
	        CatalogKey catalogKey) throws JRScheduleException {
		// Full info fills the second slot; the direct-info slot is null.
		ParameterEnvInfo info = new ReportSetParameterEnvInfo(unv, rptSetInfo, null, rpts,
		        runtimeEnv, ds, catalogKey);
		return new ReportSetParameterEnvImpl(info);
	}

	public static ReportSetParameterEnv createParameterEnv(JetUUniverse unv,
	        RptSetDirectInfo rptSetDirInfo, String[] rpts, RuntimeEnv runtimeEnv, JDataService ds,
	        CatalogKey catalogKey) throws JRScheduleException {
		// Direct info fills the third slot; the full-info slot is null.
		ParameterEnvInfo info = new ReportSetParameterEnvInfo(unv, null, rptSetDirInfo, rpts,
		        runtimeEnv, ds, catalogKey);
		return new ReportSetParameterEnvImpl(info);
	}

	public static ReportSetParameterEnv createParameterEnv(JetUUniverse unv,
	        RptSetDirectInfo rptSetDirInfo, String[] rpts, RuntimeEnv runtimeEnv, JDataService ds,
	        CatalogKey catalogKey, List<ExternalBLNodeInfo> blNodeInfos)
	        throws JRScheduleException {
		// The BL nodes are set on the info after it is built but before the impl is created from
		// it. The cast holds because info was just created as a ReportSetParameterEnvInfo.
		ParameterEnvInfo info = new ReportSetParameterEnvInfo(unv, null, rptSetDirInfo, rpts,
		        runtimeEnv, ds, catalogKey);
		((ReportSetParameterEnvInfo) info).setBLNodes(blNodeInfos);
		return new ReportSetParameterEnvImpl(info);
	}
}
