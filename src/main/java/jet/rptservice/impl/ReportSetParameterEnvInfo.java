/*
 * Carries the inputs specific to a report set parameter environment: full and direct report set
 * info, the report names and external BL node info. The universe, runtime environment, data
 * service and catalog key go into inherited fields.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.List;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.RuntimeEnv;
import jet.universe.JetUUniverse;

/*
 * The class is used to hold the information
 * related only to the Report Set Parameter Environment.
 */
public class ReportSetParameterEnvInfo extends ParameterEnvInfo {
    RptSetFullInfo rptSetInfo;
    RptSetDirectInfo rptSetDirInfo;
    String[] rpts;
    /**
     * Neither constructor sets this; it stays null until setBLNodes is called.
     */
    List <ExternalBLNodeInfo> blNodes;
    /**
     * Leaves every field null, including the inherited ones.
     */
    public ReportSetParameterEnvInfo() {
    }

    public ReportSetParameterEnvInfo(JetUUniverse unv, RptSetFullInfo rptSetInfo, RptSetDirectInfo rptSetDirInfo,String[] rpts, RuntimeEnv runtimeEnv,
                                     JDataService ds, CatalogKey catalogKey) {
        this.catalogKey = catalogKey;
        this.ds = ds;
        this.rpts = rpts;
        this.rptSetDirInfo = rptSetDirInfo;
        this.rptSetInfo = rptSetInfo;
        this.runtimeEnv = runtimeEnv;
        this.unv = unv;
    }

    /**
     * Returns the stored array itself, so changes by the caller are visible here.
     */
    public String[] getRpts() {
        return rpts;
    }

    public RptSetDirectInfo getRptSetDirInfo() {
        return rptSetDirInfo;
    }

    public RptSetFullInfo getRptSetInfo() {
        return rptSetInfo;
    }

    public List<ExternalBLNodeInfo> getBLNodes() {
        return blNodes;
    }

    public void setBLNodes(List<ExternalBLNodeInfo> blNodes) {
        this.blNodes = blNodes;
    }

}
