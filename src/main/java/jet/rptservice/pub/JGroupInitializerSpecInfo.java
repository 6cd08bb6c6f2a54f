package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.Vector;

import jet.reportset.JetRptReport;
import jet.rptservice.util.GroupStructionInfo;
import jet.universe.JetUUniverse;

/**
 * <p>Holds the settings used to initialize the groups of a query. </p>
 */
public class JGroupInitializerSpecInfo {
    /**
     * These fields describe the unified query and are fixed at construction. scopeType is the only
     * one with a setter.
     */
    private JetUUniverse universe;
    private int dataSetType;
    private String dataSourceName = null;
    private String uQueryName = null;
    private String blName = null;
    private int scopeType;
    private JetRptReport rptReport = null;
    private boolean bParallel = false;
    /**
     * The fields from here on start null and are filled only through setters after construction.
     * Readers must handle null when a setter was never called.
     */
    private Hashtable usedColDescs;
    private Vector specFormulaVec;
    private Vector specFormulaGNameVec;
    private Hashtable paramsBuff;
    private Hashtable htSortInfoByOther;
    private Hashtable htDynamicSummarys;
    private GroupStructionInfo groupInfo;

    /**
     *
     * <p> create object </p>
     * @param universe is a universe engine.
     * @param dataSetType,dataSourceName,uQueryName,blName,rptReport describes a unified query.
     * @param scopeType scope type
     * @param bParallel parallel operation or not
     * @param paramsBuff is a query parameter js<br>
     */

    public JGroupInitializerSpecInfo(JetUUniverse universe,int dataSetType,String dataSourceName,String uQueryName,String blName,int scopeType,JetRptReport rptReport,boolean bParallel,Hashtable paramsBuff) {
        // The paramsBuff table is kept as the same reference. Later changes the caller makes to it
        // are therefore visible through getParamsBuff.
        this.universe = universe;
        this.dataSetType = dataSetType;
        this.dataSourceName = dataSourceName;
        this.uQueryName = uQueryName;
        this.blName = blName;
        this.scopeType = scopeType;
        this.bParallel = bParallel;        
        this.rptReport = rptReport;        
        this.paramsBuff = paramsBuff;
    }

    /**
     * <p> get universe </p>
     * @return universe engine
     */
    public JetUUniverse getUniverse() {
        return universe;
    }

    /**
     * <p> get data set type during execution </p>
     * @return data set type
     */
    public int getDataSetType() {
        return dataSetType;
    }

    /**
     * <p> get data source name to execute query </p>
     * @return data source name
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * <p> get unified query name which data container based on </p>
     * @return unified query name
     */
    public String getQueryName() {
        return uQueryName;
    }

    /**
     * <p> get business layout name which data container based on </p>
     * @return business layout name
     */
    public String getBLName() {
        return blName;
    }

    /**
     * <p> set scope </p>
     * @param scopeType scope type
     */
    public void setScopeType(int scopeType) {
        // Scope is the only value given at construction that can be changed afterward.
        this.scopeType = scopeType;
    }

    /**
     * <p> get scope </p>
     * @return scope type
     */
    public int getScopeType() {
        return scopeType;
    }

    /**
     * <p> is parallel operation or not </p>
     * @return true: parallel operation; false: non-parallel operation
     */
    public boolean isParallel() {
        return bParallel;
    }

    /**
     * <p> get report object </p>
     * @return report reference
     */
    public JetRptReport getReport() {
        return rptReport;
    }

    /**
     * <p> Set db field the user has used </p>
     * @param usedColDescs is a js
     */
    public void setUsedColDescs(Hashtable usedColDescs) {
        this.usedColDescs = usedColDescs;
    }

    /**
     * <p> Get the db field the user has used </p>
     * @return a js
     */
    public Hashtable getUsedColDescs() {
        return usedColDescs;
    }

    /**
     * <p> set user-defined expression </p>
     * @param specFormulaVec expression vector
     */
    public void setSpecFormulaVec(Vector specFormulaVec) {
        this.specFormulaVec = specFormulaVec;
    }

    /**
     * <p> get user-defined expression vector </p>
     * @return expression vector
     */
    public Vector getSpecFormulaVec() {
        return specFormulaVec;
    }

    /**
     * <p> set user-defined expression group name </p>
     * @param specFormulaGNameVec expression group name vec
     */
    public void setSpecFormulaGNameVec(Vector specFormulaGNameVec) {
        // This is set separately from specFormulaVec, and nothing here keeps the two vectors the
        // same length.
        this.specFormulaGNameVec = specFormulaGNameVec;
    }

    /**
     * <p> get user-defined expression group name vector </p>
     * @return expression group name vector
     */
    public Vector getSpecFormulaGNameVec() {
        return specFormulaGNameVec;
    }

    /**
     * <p> get user-defined query paramter js </p>
     * @return query paramter js
     */
    public Hashtable getParamsBuff() {
        return paramsBuff;
    }

    /**
     * <p> get sort js </p>
     * @return sort js
     */
    public Hashtable getSortInfoByOther() {
        return htSortInfoByOther;
    }

    /**
     * <p> set sort js </p>
     * @param htSortInfoByOther sort js
     */
    public void setSortInfoByOther(Hashtable htSortInfoByOther) {
        this.htSortInfoByOther = htSortInfoByOther;
    }

    /**
     * <p> get dynamic summary js </p>
     * @return dynamic summary js
     */
    public Hashtable getDynamicSummarys() {
        return htDynamicSummarys;
    }

    /**
     * <p> set dynamic summary js </p>
     * @param htDynamicSummarys dynamic summary js
     */
    public void setDynamicSummarys(Hashtable htDynamicSummarys) {
        this.htDynamicSummarys = htDynamicSummarys;
    }

    /**
     * <p> get group structure informatoin </p>
     * @return  group structure informatoin
     */
    public GroupStructionInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * <p> set group struction information </p>
     * @param groupInfo group struction information
     */
    public void setGroupInfo(GroupStructionInfo groupInfo) {
        // This replaces any earlier group info. Nothing here checks it against the query fields
        // given at construction.
        this.groupInfo = groupInfo;
    }

}
