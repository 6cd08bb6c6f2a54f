package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.AggDesc;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubReport;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.DbValueComparer;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {
    private JSubLinkContainer linkContainer = null;
    private JDetailContainer detailContainer = null;
    protected GTAccessor gtAccessor = null;
    protected CubeCursorAccessor cursorAccessor = null;

    /**
     * Collects the mapping names of the sub-link columns, in order, via
     * ReportTools.addMappingNames. A column with resource type 0 is used by its own name. Any
     * other type is resolved through the scope's business-logic node and needs both a scope and a
     * non-zero dataSetType, else it throws 225034. Nodes that are not DataElementInfo are skipped.
     */
    protected Vector getMappingNameInSubLinks(List rptSubLinks, Hashtable<String, String> htBlMappingNameMap, Scope scope, int dataSetType) throws JRScheduleException {
        Vector ret = new Vector();
        Vector<ColumnNameDataResourceTypeInfo> subColResourceTypeInfos = EngineTools.getSubColNameInSubLinks(rptSubLinks, dataSetType);

        String mappingName = null;
        for (ColumnNameDataResourceTypeInfo colResourceInfo : subColResourceTypeInfos) {
            // Reset for each column so a previous column's mapping name is not added again.
            mappingName = null;
            if (colResourceInfo.getDataResourceType() != 0) { // for scope type
                if (scope != null && dataSetType != 0) {
                    BLNode blNode = scope.getBLNodeByBLQualifyName(colResourceInfo.getColumnName());
                    if (blNode instanceof DataElementInfo) {
                        mappingName = ((DataElementInfo) blNode).getRefMappingName();
                        // Keys are stored upper-cased, so lookups into htBlMappingNameMap must
                        // upper-case the column name too.
                        htBlMappingNameMap.put(colResourceInfo.getColumnName().toUpperCase(), mappingName);
                    }
                } else {
                    throw new JRScheduleException(225034, new String[]{colResourceInfo.getColumnName()}, null);
                }
            } else {
                //set mappingName = sql column name
                mappingName = colResourceInfo.getColumnName();
            }
            if (mappingName != null) {
                ReportTools.addMappingNames(ret, mappingName);
            }
        }

        return ret;
    }


    /**
     * Returns the container's mapping fields plus the preprocess and reprocess column names of
     * every group level. The result is null when the container has no info or cannot be fitted;
     * that error is logged, not thrown.
     */
    public Vector getMappingFldsInTemplate(JetRptDataContainer rptDataContainer) {
        Vector ret = null;
        try {
            JetRptDataContainer fitContainer = this.checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if (containerInfo != null) {
                Vector mappingFlds = containerInfo.mappingFlds;
                if (mappingFlds != null) {
                    // Work on a copy so adding group columns leaves containerInfo.mappingFlds
                    // unchanged.
                    ret = (Vector) mappingFlds.clone();
                } else {
                    ret = new Vector();
                }
                GroupModel groupModel = containerInfo.getGroupModel();
                if (groupModel != null) {
                    DbColDesc colDesc = null;
                    String mappingName = null;
                    while (groupModel != null) {
                        colDesc = groupModel.getPreprocess();
                        if (colDesc != null) {
                            mappingName = colDesc.getColName();
                            ReportTools.addMappingNames(ret, mappingName);
                        }

                        colDesc = groupModel.getReprocess();
                        if (colDesc != null) {
                            mappingName = colDesc.getColName();
                            ReportTools.addMappingNames(ret, mappingName);
                        }
                        groupModel = groupModel.nextToMe();
                    }
                }
            }
        } catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
        }
        return ret;
    }

    public Vector getCurrGroupLevelValue(JetRptDataContainer rptDataContainer) {
        FormulaQueue fq = this.getFormulaQueue(rptDataContainer);
        // Level 0 of the formula queue's group values.
        return ReportTools.getGroupLevelValue(fq, 0);
    }


    /**
     * @param subReport JetRptSubReport
     * @return boolean
     */
    private boolean isSubReportShared(JetRptSubReport subReport) {
        // Sharing is recorded in the main view center. When this engine runs under a sub report
        // set engine, the center comes from that set's main view engine.
        ReportViewCenter mainViewCenter = null;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine instanceof JSubRptSetEngine) {
            JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
            mainViewCenter = mainViewEngine.getReportViewCenter();
        } else {
            mainViewCenter = rptViewCenter;
        }

        String subKey;
        // Inside a sub-report engine the key is prefixed with this engine's toString() and "_".
        // This keeps equal instance names in different sub-report engines apart in the main view
        // center's sharing table.
        if (this instanceof JSubReportEngine) {
            subKey = this.toString() + "_" + subReport.getInstName();
        } else {
            subKey = subReport.getInstName();
        }
        return mainViewCenter.isShared(subKey);
    }

    /**
     * @param subReport JetRptSubReport
     * @return JSubReportEngine
     * @throws JRSubReportMissedException
     */
    public JSubReportEngine getSubReportEngine(JetRptSubReport subReport) throws JRSubReportMissedException {
        JSubReportEngine engine = null;
        boolean isShare = isSubReportShared(subReport);
        if (!isShare) {
            engine = rptViewCenter.getSubReportEngine(subReport.getInstName());
        } else {
            isShare = true;
            ReportViewCenter mainViewCenter = null;
            JRptSetEngine rptSetEngine = getRptSetEngine();
            if (rptSetEngine instanceof JSubRptSetEngine) {
                JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
                mainViewCenter = mainViewEngine.getReportViewCenter();
            } else {
                mainViewCenter = rptViewCenter;
            }
            engine = mainViewCenter.getSharedSubReportEngine(subReport);
        }

        if (engine == null) {
            checkMissedSubReport(subReport, isShare);
        }
        return engine;
    }

    /**
     * Throws the missed subreport exception recorded in the main report center, if any.
     * 1. for a shared subreport, the lookup key is the main report set's path plus the subreport's report set name
     * 2. for a not shared subreport, the lookup key is the subreport's instance name
     *
     * @param subReport JetRptSubReport
     * @param isShare   boolean
     */
    private void checkMissedSubReport(JetRptSubReport subReport, boolean isShare) throws JRSubReportMissedException {
        ReportViewCenter mainViewCenter = null;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine instanceof JSubRptSetEngine) {
            JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
            mainViewCenter = mainViewEngine.getReportViewCenter();
        } else {
            mainViewCenter = rptViewCenter;
        }

        ReportCenter mainReportCenter = mainViewCenter.getRptCenter();
        if (isShare) {
            String subRptSetName = subReport.reportSet.get();
            JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
            String path = mainRptSetEngine.getReportSet().getPath();
            // This key must equal the one the missed exception was stored under: the path
            // immediately followed by the set name, with no separator added here.
            String subFullRptSetName = path + subRptSetName;
            Exception e = mainReportCenter.getMissedSharedSubReportException(subFullRptSetName);
            if (e != null) {
                throw new JRSubReportMissedException(220051, e);
            }
        } else {
            Exception e = mainReportCenter.getMissedNoSharedSubReportException(subReport.getInstName());
            if (e != null) {
                throw new JRSubReportMissedException(220051, e);
            }
        }
    }


    /**
     * Tests whether breakName matches the group of the object's group panel or one of the groups above it.
     *
     * @param obj       JetObject
     * @param breakName String
     * @return boolean
     */
    public boolean checkBreakNameValidationInTemplate(JetObject obj, String breakName) {
        boolean ret = false;

        JetRptSection sec = getSectionByObject(obj);
        if (sec != null && sec.getParent() != null && sec.getParent() instanceof JetRptGroupPanel) {

            JetRptGroupPanel gPanel = (JetRptGroupPanel) sec.getParent();
            GroupModel g = null;
            String grpFld = "";
            JetRptDataContainer container = getContainerByObject(obj);
            if (container != null) {
                ContainerInfo containerInfo = rptViewCenter.getContainerInfo(container.getInstName());
                if (containerInfo != null) {
                    g = containerInfo.getGroupModel();
                    grpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gPanel,
                            universe, containerInfo.getDataSourceName(),
                            containerInfo.getQueryName(),
                            containerInfo.getBLName());
                }
            }
            if (grpFld != null && grpFld.trim().length() > 0 && g != null) {
                String name = null;
                // Walk down from the top group model to the level that groups by the panel's
                // field. Names match when equal, or when one is the other followed by
                // AggDesc.delim, so a plain name matches its qualified form either way. If no
                // level matches, g ends null and the method returns false.
                while (true) {
                    name = g.getFullGroupByName();
                    if (name.equals(grpFld) || name.startsWith(grpFld + AggDesc.delim)
                            || grpFld.startsWith(name + AggDesc.delim)) {
                        break;
                    }
                    g = g.nextToMe();
                    if (g == null) {
                        break;
                    }
                }
                // From the matched level, walk up through prevGroupModel only. A breakName that
                // matches only a group below the panel's group is therefore rejected.
                while (g != null) {
                    name = g.getFullGroupByName();
                    if (name.equals(breakName) || name.startsWith(breakName + AggDesc.delim)
                            || breakName.startsWith(name + AggDesc.delim)) {
                        ret = true;
                        break;
                    }
                    g = g.prevGroupModel();
                }
            }
        }
        return ret;
    }

    /**
     * @param rptDataContainer JetRptDataContainer
     * @param group            Group
     * @return int
     * @throws JRScheduleException
     * @throws JRStopEngineException
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, Group group) throws JRScheduleException, JRStopEngineException {
        return gtAccessor.getQueryIndex(rptDataContainer, group);
    }


    public int getQueryId(JetRptDataContainer rptDataContainer) throws JRScheduleException, JRStopEngineException {
        long start = 0L;
        // The start time is taken only when trace level 5 is on, and it is used only in that same
        // case below.
        if (JRLog.isTrace(5)) {
            start = System.currentTimeMillis();
        }

        JetRptDataContainer fitContainer = this.checkDataContainer(rptDataContainer);
        int ret = -1;

        ret = gtAccessor.getCurrQueryId(fitContainer);

        if (JRLog.isTrace(5)) {
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, 5225019, new Object[]{this.name(), rptDataContainer.getInstName(), new Integer(ret), new Long((curTime - start)).toString()});
        }


        return ret;
    }

    /**
     * @param rptDataContainer JetRptDataContainer
     * @param queryId          int
     * @return int   the query index, never -1
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, int queryId) throws JRScheduleException, JRStopEngineException {
        int index = -1;
        long start = 0L;

        if (JRLog.isTrace(5)) {
            start = System.currentTimeMillis();
        }

        if (gtAccessor != null) {
            index = gtAccessor.getQueryIndex(rptDataContainer, queryId);
        }

        if (index == -1) {
            throw new JRScheduleException(225025,
                    new Object[]{rptDataContainer.getInstName(), new Integer(queryId)}, null);
        }


        if (JRLog.isTrace(5)) {
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, 5225021,
                    new Object[]{this.name(), rptDataContainer.getInstName(), new Integer(queryId), new Integer(index), new Long((curTime - start)).toString()});
        }

        return index;
    }


    /**
     * The filter may be cached unless a parameter passed in through this engine's sub-link or
     * detail container also feeds the container's query.
     */
    protected boolean canCacheFilter(JetRptDataContainer container) {
        Vector subLinkList = new Vector();
        getRptSubLinkContainers(subLinkList);
        return canCachedParamValue(container, subLinkList);
    }


    /**
     * Type 1 contributes the sub-link container and type 2 the detail container. Any other type,
     * or an unset container, adds nothing.
     */
    public void getRptSubLinkContainers(List subLinkContainers) {
        if (getType() == 1) {
            if (this.linkContainer != null) {
                subLinkContainers.add(this.linkContainer);
            }
        } else if (getType() == 2) {
            if (this.detailContainer != null) {
                subLinkContainers.add(this.detailContainer);
            }
        }
    }

    /**
     * Returns false only when a parameter name taken from the links is both one of this engine's
     * parameters and used by the container's data set query. Empty link lists, a missing data set,
     * or a query using no parameters all give true.
     */
    public boolean canCachedParamValue(JetRptDataContainer rptDataContainer, List subLinkContainers) {
        boolean ret = true;
        if (subLinkContainers == null || subLinkContainers.size() == 0) {
            return ret;
        }

        Vector paramsInSubQuery = null;

        JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(rptDataContainer);
        if (dataSet != null) {
            paramsInSubQuery = this.getRptSetEngine().getParamNamesUsedInQuery(dataSet.getDataSourceName(), dataSet.getQueryName());
        }

        if (paramsInSubQuery == null || paramsInSubQuery.size() == 0) {
            return ret;
        }

        JSubLinkContainer subLinkContainer = null;
        JDetailContainer detailContainer = null;
        for (int i = 0; i < subLinkContainers.size(); i++) {
            Object linkObj = subLinkContainers.get(i);
            if (linkObj instanceof JSubLinkContainer) {
                subLinkContainer = (JSubLinkContainer) linkObj;

                List subLinks = subLinkContainer.getSubLinks();
                for (int j = 0; j < subLinks.size(); j++) {
                    DbValueComparer opt = (DbValueComparer) subLinks.get(j);
                    // Upper-cased before matching, so getParameters keys and the query's parameter
                    // names are expected in upper case.
                    String colName = opt.getColumnName().toUpperCase();
                    if (this.getParameters().containsKey(colName)) {
                        if (paramsInSubQuery.contains(colName)) {
                            return false;
                        }
                    }
                }
            } else if (linkObj instanceof JDetailContainer) {
                detailContainer = (JDetailContainer) linkObj;

                Map paramValues = detailContainer.getParamValues();
                if (paramValues != null && paramValues.size() > 0) {
                    String[] paramNames = (String[]) (String[]) paramValues.keySet().toArray(new String[0]);
                    for (int j = 0; j < paramNames.length; j++) {
                        String colName = paramNames[j].toUpperCase();
                        if (this.getParameters().containsKey(colName)) {
                            if (paramsInSubQuery.contains(colName)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    String getRptEngineInfo() {
        // The engine's own toString() is appended so that engines of the same report can be told
        // apart in logs.
        return getRptInfo() + this;
    }

    String getRptInfo() {
        String rptSetInstName = getRptSetInstName();
        String rptDisName = rptReport == null ? null : rptReport.getDisplayName();
        // For example, set instance "s1" and display name "Sales" give "(s1 /Sales)". Without a
        // report, "(s1 /null)" is produced.
        return "(" + rptSetInstName + " /" + rptDisName + ")";
    }

    @Override
    public String name() {
        return "[MainEngine " + getRptEngineInfo() + "]: ";
    }

    /**
     * A null class gives null. Instantiation and access failures are logged at error level 2 and
     * also yield null instead of being thrown.
     */
    public JavaFormula buildJavaFormula(Class javaFormulaClass) throws JRScheduleException {
        JavaFormula ret = null;
        Exception jfException = null;
        try {
            if (javaFormulaClass != null) {
                ret = (JavaFormula) javaFormulaClass.newInstance();
            }
        } catch (InstantiationException ie) {
            jfException = ie;
        } catch (IllegalAccessException iae) {
            jfException = iae;
        } finally {
            if (jfException != null) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, jfException);
                }
            }
        }
        return ret;
    }

    public String getEngineKeyWord() {
        return rptViewCenter.getEngineKeyWord();
    }

    /**
     * Returns -1 when the crosstab has no data set. Otherwise it assumes the report set center
     * holds a data set center under that name.
     */
    public int getCubeQueryId(JetRptCTCrossTab crosstab) {
        int ret = -1;
        DataSet dataSet = ReportTools.getDataSet(crosstab);
        if (dataSet != null) {
            String dataSetName = dataSet.getName();
            ReportSetCenter rptSetCenter = this.getReportSetCenter();
            DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSetName);
            ret = dataSetCenter.getCubeQueryId();
        }
        return ret;
    }

    /**
     * False when the instance name has no container info.
     */
    public boolean canGetCubeCursor(String dcinsname) {
        ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dcinsname);
        if (containerInfo != null) {
            return containerInfo.isCubeAble();
        }
        return false;
    }

    public CubeCursor getCubeViewCursor(JetRptCTCrossTab crosstab) throws JRScheduleException, JRStopEngineException {
        return cursorAccessor.getCubeViewCursor(crosstab);
    }

    private DimensionNameManager getDimNameManager(DataSet dataSet) {
        ReportViewCenter rptViewCenter = this.getReportViewCenter();
        return rptViewCenter.getDimensionNameManager(dataSet.getName());
    }

    public String getMappingNameByDimName(DataSet dataSet, String dimName) {
        DimensionNameManager dimNameManager = getDimNameManager(dataSet);
        return dimNameManager.getMappingNameByDimName(dimName);
    }

    public String getDimNameByMappingName(DataSet dataSet, String mappingName) {
        DimensionNameManager dimNameManager = getDimNameManager(dataSet);
        return dimNameManager.getDimNameByMappingName(mappingName);
    }


    // get all the value concerned field in the view
    public JDbBufferData getValueList(JetRptDataContainer rptDataContainer, String mappingName,
                                      boolean bOriginal, boolean bIncludeNull) throws JRScheduleException, JRStopEngineException {
        JDbBufferData ret = null;

        try {
            JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
            if (fitDataContainer == null) {
                return ret;
            }
            ContainerInfo containerInfo = getContainerInfo(fitDataContainer.getInstName());
            List queryIds = null;
            if (!bOriginal) {
                queryIds = this.getCurQueryIds(rptDataContainer);
            } else {
                queryIds = getComponentQueryIds(rptDataContainer);
            }

            if (queryIds != null && queryIds.size() > 0) {
                String branchName = "";
                if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                    String key = ReportTools.getAvailableBranch(mappingName, containerInfo.getFldToBranch(), containerInfo.getFmlToBranch());
                    Vector branchNames = containerInfo.getBranchNames();
                    if (branchNames != null) {
                        for (int j = 0; j < branchNames.size(); j++) {
                            branchName = (String) branchNames.elementAt(j);
                            // Use the first branch that equals the key or lies under it (key plus
                            // "."), or any branch whose name or key is blank. If none matches,
                            // branchName keeps the last branch in the list. If there are no branch
                            // names, it stays "".
                            if (branchName.startsWith(key + ".") || branchName.equals(key) || (branchName.trim().length() == 0) || (key.trim().length() == 0)) {
                                break;
                            }
                        }
                    }
                }

                // ----------------------------------------------
                // ---1. non-HDS container for original value list
                // ----------------------------------------------
                if (containerInfo.dataSetType != ContainerInfo.DATASET_HDS && bOriginal) {
                    int[] qids = new int[queryIds.size()];
                    for (int i = 0; i < qids.length; i++) {
                        qids[i] = ((Integer) queryIds.get(i)).intValue();
                    }
                    ret = getDataService().getValueList(qids, mappingName, bIncludeNull);
                    return ret;
                }
                // 2. otherwise
                else {
                    int size = queryIds.size();
                    Group[] groups = new Group[size];
                    GroupModel[] leafGMs = new GroupModel[size];
                    for (int i = 0; i < size; i++) {
                        int id = ((Integer) queryIds.get(i)).intValue();
                        JQuery query = this.getDataService().getQuery(id);
                        groups[i] = this.getDataService().getResult(id);

                        // Wait for the whole result before reading its group model. Check for stop
                        // after each wait, so a stop raised during the wait throws
                        // JRStopEngineException instead of reading partial groups.
                        groups[i].waitWholeReady();
                        if (this.isStopping()) {
                            if (JRLog.isTrace(5)) {
                                JRLog.trace(5,
                                        this.name() + " STOP In JReportEngine.getValueList.");
                            }
                            throw new JRStopEngineException(225026, new String[]{"engine is stopped when getting value list."}, null);
                        }

                        GroupModel rootGM = groups[i].getGroupModel();
                        if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                            Hashtable groupables = ((JHDSQuery) query).getRecordModel().getGroupables();
                            // Use the leaf of the chosen branch. When the query has no groupable
                            // under that name, fall back to the root model's leaf, as non-HDS
                            // containers do.
                            LeafGroupList leaf = (LeafGroupList) groupables.get(branchName);
                            if (leaf != null) {
                                leafGMs[i] = leaf.getLeafModel();
                            }
                            else {
                                leafGMs[i] = rootGM.getLeaf();
                            }
                        } else {
                            leafGMs[i] = rootGM.getLeaf();
                        }
                    }

                    if (bOriginal) {
                        ret = GroupTool.getOriginalValueList(groups, leafGMs, mappingName, bIncludeNull);
                        return ret;
                    } else {
                        ret = GroupTool.getValueList(groups, leafGMs, mappingName, bIncludeNull);
                        return ret;

                    }
                }
            } else {
                return null;
            }

        } catch (DSException dse) {
            throw new JRScheduleException(225001,
                    new String[]{" DataContainer ["
                            + rptDataContainer.getInstName() + "]"}, dse);
        }
    }

    private List getComponentQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return gtAccessor.getComponentQueryIds(fitDataContainer);
    }

    public List getCurQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return gtAccessor.getCurQueryIds(fitDataContainer);
    }


    /**
     * Returns null when there is no group accessor. A holding request gives the component query
     * ids, otherwise the group query ids.
     */
    public List getQueryIds(JetRptDataContainer rptDataContainer, boolean isHolding) throws JRScheduleException {
        if (gtAccessor == null) {
            return null;
        }
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return isHolding ? gtAccessor.getComponentQueryIds(fitDataContainer) : gtAccessor.getGroupQueryIds(fitDataContainer);
    }

    /**
     * The cube view cursor is closed only for non-holding requests. Holding closes the component
     * query, otherwise the group query is closed.
     */
    public void closeQuerysForSelf(String DCName, boolean isHolding) throws JRScheduleException {
        if (this.cursorAccessor != null && !isHolding) {
            cursorAccessor.closeCubeViewCursor(DCName);
        }

        if (this.gtAccessor != null) {
            if (isHolding) {
                gtAccessor.closeComponentQuery(DCName);
            } else {
                gtAccessor.closeGroupQuery(DCName);
            }

        }

    }


    public void closeAllGroups() {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, this.name() + "closeAllGroups() begin at:" + new Timestamp(System.currentTimeMillis()));
        }

        if (gtAccessor != null) {
            gtAccessor.closeAllGroups();
        }

    }

}
