package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupModel;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.exception.CannotFindEntity;
import jet.util.DbValueComparer;

/**
 * Design-time service that keeps one JREngine per report-set id and answers group-tree browsing
 * queries by resolving the report set, then the report's current view, then the sub-engine named
 * by engineKeyword.
 */
public class DesignServiceImpl implements DesignService{

    /**
     * Engines keyed by report-set id. The map is set to null by finalize, and only
     * clearMem(String) and finalize check for that.
     */
    private Hashtable<String, JREngine> htEngine = new Hashtable<>();


    /**
     * Report-set ids, emptied and set to null together with htEngine.
     */
    private Vector vRptSetId = new Vector();



    /**
     * finalize
     */
    public void finalize() {
        // Releases every report set's memory before dropping the map. Afterwards both fields are
        // null, so the instance no longer holds any engine.
        if (htEngine != null) {
            Enumeration en = htEngine.keys();
            while (en.hasMoreElements()) {
                JREngine jrEngine = (JREngine) htEngine.get(en.nextElement());
                JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
                if (rptSetEngine != null) {
                    // Engines without a report-set engine are skipped.
                    rptSetEngine.clearMem();
                }
            }
            htEngine.clear();
            htEngine = null;
        }

        if (vRptSetId != null) {
            vRptSetId.clear();
            vRptSetId = null;
        }
    }


    /**
     * <p>Title: testGetAvlGroupValue</p>
     *
     * <p>Description: For test only.</p>
     *
     * @param rptSetId String
     * @return Vector
     */
    public Vector testGetAvlGroupValue(String rptSetId) {
        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        return jrEngine.getAvlGroupFields();
    }

    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @return ReportViewCenter
     * @throws JRSInvalidParameterException
     */
    private ReportViewCenter getRptViewCenter(String rptSetId,
                                              String rptName) throws
            JRSInvalidParameterException {
        // An unknown report-set id is reported as an invalid parameter. The view is taken from the
        // report's current view name, so the result follows whichever view is current at call
        // time.
        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(250001,
                                                 new String[] {rptSetId}, null);
            throw e;
        }

        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
        JetRptReport report = rptSetEngine.getReport(rptName);
        String viewName = report.getCurViewName();
        ReportViewCenter viewCenter = rptSetCenter.getReportViewCenter(rptName,
                viewName);
        return viewCenter;
    }

    /**
     *
     * @param rptSetEngine JRptSetEngine
     * @param rptName String
     * @return ReportViewCenter
     */
    private ReportViewCenter getCurrViewCenter(JRptSetEngine rptSetEngine,
                                               String rptName) {
        // Same lookup as getRptViewCenter, but it starts from an engine already in hand and skips
        // the report-set id check.
        JetRptReport report = rptSetEngine.getReport(rptName);
        String viewName = report.getCurViewName();

        return rptSetEngine.getReportSetCenter().getReportViewCenter(rptName,
                viewName);
    }

    /**
     *
     * @param mainViewCenter ReportViewCenter
     * @param engineKeyword String
     * @return ReportViewCenter
     * @throws JRSInvalidParameterException
     */
    private ReportViewCenter getRptViewCenter(ReportViewCenter mainViewCenter,
                                              String engineKeyword) throws
            JRSInvalidParameterException {
        // engineKeyword selects a sub-engine registered on the main view center. An unknown
        // keyword raises an invalid-parameter error instead of returning null.
        JReportEngine viewEngine = mainViewCenter.getRptViewEngine(
                engineKeyword);
        if (viewEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(220026, new String[] {engineKeyword},
                    null);
            throw e;
        }

        return viewEngine.getReportViewCenter();
    }

    /**
     *
     * @param node Group
     * @return Group
     */
    private Group getMainNode(Group node) {
        // A branch node is kept in the siblings vector of one of its parent's children, and that
        // child is the main node. For example, if parent P has children [A] and A's siblings are
        // [B], then getMainNode(B) returns A. A root node, or a node found in no sibling vector,
        // maps to itself.
        Group parent = node.getParent();
        if (parent == null) {
            return node;
        }
        Vector children = parent.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Group child = (Group) children.get(i);
            Vector siblings = child.getSiblings();
            if (siblings != null && siblings.contains(node)) {
                return child;
            }
        }
        return node;
    }


    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][] groupNodeIndex[0][i]: branch index,
     * groupNodeIndex[1][i]: branch number, i from 0 to the layer of the node
     * of group tree.
     * @return boolean
     * @throws JRScheduleException
     */
    public boolean canGoUp(String rptSetId, String rptName, String engineKeyword,
                           String sectionName, int groupTreeIndex,
                           int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        // sectionName must name a data container in the view, because the result is cast to
        // JetRptDataContainer.
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);
        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);
            Group node = root.peek(groupNodeIndex, true);

            Group parent = null;
            // The root has no level above it.
            if ((parent = node.getParent()) == null) { // root node
                return false;
            }
            // When data is inherited, the tree also holds the enclosing container's groups. Going
            // up is allowed only while the parent lies below this container's boundary model, and
            // a null boundary always answers false.
            GroupModel rootmodel = getRootGroupModel(root.getGroupModel(), dc);
            if(rootmodel == null) {
                return false;
            }
            // For example, with a boundary group index of 1, a parent at index 1 gives false and a
            // parent at index 2 gives true.
            if(parent.getGroupModel().getGroupIndex() <= rootmodel.getGroupIndex()) {
                return false;
            }
            return true;
        }
        catch (DSException e) {
            // Both engine exceptions map to the same path error, so callers cannot tell a bad node
            // path from a stopped engine.
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }

    public boolean canGoDown(String rptSetId, String rptName, String engineKeyword,
                             String sectionName, int groupTreeIndex,
                             int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);

            Group node = root.peek(groupNodeIndex, true);

            Group mainnode = getMainNode(node);
            // A non-null children vector counts as having children, even when it holds no
            // elements.
            if (mainnode.getChildren() != null) { // has children
                return true;
            }

            // A main node with no children can still go down if any of its branches has children.
            Vector siblings = mainnode.getSiblings();
            if (siblings == null) {
                return false;
            }

            int size = siblings.size();
            for (int i = 0; i < size; i++) {
                Group sibling = (Group) siblings.get(i);
                if (sibling.getChildren() != null) { // has children
                    return true;
                }
            }
            return false;

        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }


    public boolean hasBranch(String rptSetId, String rptName, String engineKeyword,
                             String sectionName, int groupTreeIndex,
                             int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);
            Group node = root.peek(groupNodeIndex, true);

            Group mainnode = getMainNode(node);
            // Branches exist exactly when the main node has a siblings vector, whether or not it
            // is empty.
            Vector siblings = mainnode.getSiblings();
            if(siblings != null) { // has branch
                return true;
            }
            return false;
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }

    /**
     * Finds the group model just above the container's own first group, so that canGoUp can stop
     * at the container's boundary. It returns null when the container is neither a section nor a
     * new table, or when its first group is not found in the model chain.
     */
    private GroupModel getRootGroupModel(GroupModel root, JetRptDataContainer dc) {
        Tools.logTrace(6, "DesignService.getRootGroupModel()...");

        // Without data inheritance the whole tree belongs to this container, so the tree's own
        // root model is the boundary.
        if(!dc.dataInherit.get()) {
            return root;
        }

        GroupModel model = root;
        GroupModel rootForSelf = null;
        Object creator = null;
        if(dc instanceof JetRptSectionObject) {
            JetRptSectionObject secObj = (JetRptSectionObject)dc;
            Vector vGs = secObj.getGroupPanels();
            if(vGs != null && vGs.size() > 0) {
                creator = vGs.firstElement();
            }
        }
        else if(dc instanceof JetRptNewTable) {

            JetRptNewTable table = (JetRptNewTable)dc;
            Vector vGs = table.getGroups();
            if(vGs != null && vGs.size() > 0) {
                creator = vGs.firstElement();
            }
        }
        else {
            return null;
        }

        if(creator != null) {
            Object o = null;

            // Walks the chain from the tree root through nextToMe, matching the model creator by
            // identity with the container's first group. The first model is tested before
            // advancing, so root must not be null.
            do {
                o = model.getModelCreater();
                if(o!= null && o instanceof JetRptGroupPanel) {
                    if(o == creator) {
                        // The boundary is the model before the container's own first group, so the
                        // container's first own level still lies above it.
                        rootForSelf = model.prevGroupModel();
                        return rootForSelf;
                    }
                }
            } while((model = model.nextToMe()) != null);
        }

        return rootForSelf;
    }


    /**
     * getAllGroupNames
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @return BrowseInfo[], or null if there is no group tree
     * @throws JRScheduleException
     */
    public BrowseInfo[] getAllGroupNames(String rptSetId, String rptName,
                                         String engineKeyword,
                                         String sectionName) throws
            JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getAllGroupNames()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " + engineKeyword +
                        " sectionName: " + sectionName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);

        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();

        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        // Only the first group tree of the container is read.
        int groupTreeIndex = 0;
        Group group = null;
        try {
            group = viewEngine.getGroupTree(dc, groupTreeIndex);
        }
        catch (JRStopEngineException e) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                            "End of DesignService.getAllGroupNames(), throw exception: \n" +
                            e);
            }
            throw new JRScheduleException(e);
        }

        // No group tree yields null rather than an empty array, so callers must check for null.
        if (group == null) {
            Tools.logTrace(6,
                           "End of DesignService.getAllGroupNames(), return null.");
            return null;
        }

        Vector vInfo = new Vector();
        Vector vGroupName = new Vector();
        GroupModel model = group.getGroupModel();
        String name = null;
        while (model != null) {
            name = model.getFullGroupByName();
            // Names are de-duplicated on the full group-by name, keeping the group index of the
            // first model met in chain order. For example, models named A, B, A give two entries:
            // the first A and B.
            if (!vGroupName.contains(name)) {
                vGroupName.addElement(name);
                vInfo.addElement(new BrowseInfo(model.getGroupIndex(), name));
            }
            model = model.nextToMe();
        }

        BrowseInfo[] infos = (BrowseInfo[]) vInfo.toArray(new BrowseInfo[0]);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignService.getAllGroupNames()..., return: " +
                        infos);
        }

        return infos;
    }

    /**
     * getGoToValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @param branchIndex int
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoToValues(String rptSetId, String rptName, String engineKeyword,
                                String sectionName, int groupTreeIndex, int[][] groupNodeIndex,
                                int branchIndex) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoToValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex) +
                        " branchIndex: " + branchIndex);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;

        try {
            // engineKeyword is not resolved here. DataHelper receives it as-is together with the
            // report-set engine behind the main view.
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoToValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex,
                                   branchIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        // Only the number of values is traced, not the values themselves.
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoToValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;
    }
    /**
     * getGoDownBranches
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoDownBranches(String rptSetId, String rptName, String engineKeyword,
                                     String sectionName, int groupTreeIndex, int[][] groupNodeIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoDownBranches()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)
                        );
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoDownBranches(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoDownBranches()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;
    }


    /**
     * getGoDownValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @param branchIndex int
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoDownValues(String rptSetId, String rptName, String engineKeyword,
                                        String sectionName, int groupTreeIndex,  int[][] groupNodeIndex,
                                        int branchIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoDownValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)+
                        " branchIndex: " + branchIndex);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoDownValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, branchIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoDownValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;    }

    /**
     * getGoUpValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoUpValues(String rptSetId, String rptName, String engineKeyword,
                                         String sectionName, int groupTreeIndex, int[][] groupNodeIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoUpValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)
                        );
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
           infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                   .getGoUpValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoUpValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;    }

    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @param datasetName String
     * @param colName String
     * @param engineKeyword String the engine the report belongs to.
     * @return boolean
     * @throws JRScheduleException if get report set engine error.
     * @see DesignService#isArray
     */
    public boolean isArray(String rptSetId, String rptName, String datasetName,
                           String colName, String engineKeyword) throws
            JRScheduleException {
        JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(250001,
                                                 new String[] {rptSetId}, null);
            throw e;
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        DataSetCenter datasetCenter =
                viewCenter.getReportViewEngine().getReportSetCenter().
                getDataSetCenter(datasetName);
        // The data set center exists but holds no data set, which is reported against the data set
        // name.
        DataSet dataset = datasetCenter.getDataSet();
        if (dataset == null) {
            JRScheduleException e = new JRSInvalidParameterException(250009,
                    new String[] {datasetName}, null);
            throw e;
        }

        JetUResourceEntity en = (JetUResourceEntity) dataset.
                                getResourceByName(colName);
        // A column name unknown to the data set is reported through a CannotFindEntity carrying
        // the column name.
        if (en == null) {
            throw new JRScheduleException(250004,
                                          new Object[] {new CannotFindEntity(
                    colName)}, null);
        }
        return en.getColDesc().isArray();
    }

    /**
     *
     * @param rptSetEngine JRptSetEngine
     * @param rptNames String[]
     * @return Vector[]
     */
    private Vector[] getReportViewNames(JRptSetEngine rptSetEngine,
                                        String[] rptNames) {
        // Returns one vector per report name, in the same order as rptNames, each holding that
        // report's view names in engine order.
        Vector[] vs = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++) {
            vs[i] = new Vector();
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(
                    rptNames[i]);

            String[] viewNames = rptEngine.getViewNames();

            for (int j = 0; j < viewNames.length; j++) {
                vs[i].addElement(viewNames[j]);
            }
        }

        return vs;
    }

    /**
     * getObjectByInstName
     *
     * @param rptSetId String
     * @param rptName String
     * @param compName String
     * @param engineKeyword String
     * @return JetRptObject
     * @throws JRScheduleException if no such component exists.
     */
    public JetRptObject getObjectByInstName(String rptSetId, String rptName,
                                            String compName,
                                            String engineKeyword) throws
            JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JetRptReport view = viewCenter.getReportView();
        JetRptObject o = (JetRptObject) view.nameToObject(compName);
        if (o == null) { // fall back to a data set of the report set
            o = (JetRptObject) view.getReportset().nameToObject(compName);
            // Only a DataSet is accepted from the report set. Any other object with that name is
            // treated as not found.
            if(!(o instanceof DataSet)) {
                o = null;
            }
        }

        if (o == null) {
            JRScheduleException e = new JRSInvalidParameterException(250010,
                    new String[] {compName}, null);
            // The failure is logged before it is thrown to the caller.
            JRLog.error(5, 86024,
                                              new String[] {compName}, e);
            throw e;
        }
        return o;
    }

    public boolean isValidForDrillToDetail(ActionWithValueInfo drillValue) {
        List values = drillValue.getAvailableValues();
        // Every available value must name a column. A null or whitespace-only name rejects the
        // whole drill, and an empty list is accepted.
        for(int i = 0; i < values.size(); i++) {
            DbValueComparer comp = (DbValueComparer)values.get(i);
            String clName = comp.getColumnName();
            if(clName == null || clName.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * clears engine and memory associated with this report set id.
     *
     * @see DesignService#clearMem
     */
    public void clearMem(String rptSetId) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                              "DesignService.clearMem()...,rptSetId: " +
                              rptSetId);
        }

        if (htEngine != null) {
            // The engine is taken out of the map before its memory is released, so it is no longer
            // reachable by id.
            JREngine jrEngine = (JREngine) htEngine.remove(rptSetId);
            if (jrEngine != null) {
                JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
                if (rptSetEngine != null) {
                    rptSetEngine.clearMem();
                }
                htEngine.remove(rptSetId);
            }
        }

        if (vRptSetId != null) {
            // An id that is not in the list leaves the list unchanged.
            vRptSetId.remove(rptSetId);
        }
        Tools.logTrace(6,
                       "End of DesignService.clearMem().");
    }

    /**
     * @see DesignService#clearMem
     */
    public void clearMem() {
        // Releases all report sets at once and leaves both collections null.
        finalize();
    }

    /**
     * Pairs a group node with its path in groupNodeIndex form.
     */
    private class GroupInfo {
        private Group node;
        private int[][] groupNo;
    }

    /**
     * Builds the path of a node from its parent's path in the same two-row form as groupNodeIndex.
     * Row 0 holds branch indexes and row 1 holds group numbers, and the node's own pair is
     * appended. For example, [[0,1],[3,2]] with a node at branch 0, number 5 gives
     * [[0,1,0],[3,2,5]]. A null groupNo gives a one-column path.
     */
    private void setGroupInfo(Group node, GroupInfo groupInfo, int[][] groupNo)
    {
        groupInfo.node = node;
        int length;
        if (groupNo == null) {
            length = 0;
        }
        else {
            // Only row 0's length is read, so both rows of groupNo must be at least that long.
            length = groupNo[0].length;
        }
        // A new array is built, so the caller's groupNo is never written.
        groupInfo.groupNo = new int[2][length + 1];
        for (int i = 0; i < length; i++) {
            groupInfo.groupNo[0][i] = groupNo[0][i];
            groupInfo.groupNo[1][i] = groupNo[1][i];
        }
        groupInfo.groupNo[0][length] = node.getBranchIdx();
        groupInfo.groupNo[1][length] = node.groupNumber();
    }

}
