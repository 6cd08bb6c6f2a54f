package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.dsdriver.UDSDriverFormatException;
import jet.util.EngineErrorListener;
import jet.util.IntVector;

/**
 * Design-time queries on report sets whose engines are registered in htEngine: column value lists,
 * data-set names, business-logic column names, group browsing, saving results and group
 * navigation.
 */
public class DesignServiceImpl implements DesignService {

    /**
     * Keyed by report set id. Hashtable rejects null keys, so a null rptSetId throws
     * NullPointerException on lookup rather than the invalid-parameter error.
     */
    private Hashtable<String, JREngine> htEngine = new Hashtable<>();

    @Override
    public List<DbValue> getValueList(String rptSetId, String rptName,
            String engineKeyword, String compName, String blName,
            String blColumnName, boolean isDistinct) throws JRScheduleException {

        // An id with no registered engine raises error 250004 with the id as its argument.
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new String[] {rptSetId}, null);
            throw exp;
        }

        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        // The component is resolved in the original report view. getDataSetName and
        // getLogicRootGroup resolve it in viewEngine.getReport() instead.
        JetRptDataContainer dc = ReportTools.getDataContainer(
                (JetRptObject) viewCenter.getOriReportView().nameToObject(
                        compName), true);
        if (dc == null)
            return null;

        DataSet dataSet = ReportTools.getDataSet(dc);
        String dataSetName = dataSet.getName();
        String dataSourceName = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();

        //search BusinessLogicModel to extract the data element
        BLNode node = getRefDataElement(univ, dataSourceName, queryName,
                blColumnName);
        // Stays empty only on the paths that throw. Every path that loads values sets it from the
        // node first.
        String mappingName = "";
        if (node == null || !(node instanceof DataElementInfo)) {
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new String[] {blColumnName},
                    null);
            throw exp;

        } else { //get the real database field
            int elementType = node.getElementType();
            // Only element types 4 and 7 pass. Any other data element gets the same
            // invalid-parameter error as an unknown column.
            if (elementType != 4
                    && elementType != 7
                    && elementType != 4
                    && elementType != 7) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {blColumnName},
                        null);
                throw exp;
            }
            mappingName = ((DataElementInfo) node).getRefMappingName();

            DataHelper dh = new DataHelper(mainRptSetEngine);
            // This overload passes Integer.MAX_VALUE as the record count and false as the last
            // flag. The DisplayName overload passes the caller's recNumber and true.
            ValueListLoader loader = dh.getValueListLoader(viewEngine,
                    dataSetName, mappingName, isDistinct, Integer.MAX_VALUE,
                    false);
            DbBufferDataAdapterRelation buffer = loadValueList(loader);
            List<DbValue> values = null;
            if (buffer != null) {
                values = dh.getValueList(buffer, mappingName);
            }
            // An empty list is reported as null, the same value returned for a missing container
            // or a failed load.
            return (values == null || values.isEmpty()) ? null : values;
        }
    }

    /**
     * Variant driven by a DisplayName. A null resourceInfo raises 250004. Dynamic names, measures,
     * aggregate fields, non-database resources, a missing container, and empty or failed loads all
     * return null rather than throw.
     */
    @Override
    public List<DbValue> getValueList(String rptSetId, String rptName,
            String engineKeyword, String compName, DisplayName resourceInfo,
            boolean isDistinct, int recNumber) throws JRScheduleException {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5,
                    "DesignServiceImpl.getValueList()..., " + "rptSetId: " + rptSetId
                            + " rptName: " + rptName + " engineKeyword: " + engineKeyword
                            + " compName: " + compName + " resourceInfo: "
                            + resourceInfo + " isDistinct: " + isDistinct
                            + " recNumber: " + recNumber);
        }

        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null || resourceInfo == null) {

            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new Object[] {rptSetId,
                            resourceInfo}, null);
            throw exp;
        }

        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();

        String dsName = resourceInfo.getDatasourceName();
        String queryName = resourceInfo.getQueryName();
        // The data source named in resourceInfo must exist in the universe, because ds is
        // dereferenced right away.
        JetUDatabase ds = univ.getDatabase(dsName);
        ds.getConnection();
        ds.getQueriableByResourceName(queryName);

        String mappingName = "";
        BLNode node = null;
        // Business-logic names are resolved to their underlying mapping name. Other names use
        // resourceInfo's own mapping name after the aggregate check.
        if (resourceInfo.isFromBl()) {
            //get bl
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(
                    univ, dsName, queryName);
            if (bl == null) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {dsName,
                                queryName}, null);
                throw exp;
            }
            // Dynamic formula and dynamic measure names get null, not an exception, and this
            // happens before any node lookup in the business logic.
            if (resourceInfo.getNameType() == DisplayName.NAME_TYPE_DYNAMIC_FORMULA
                    || resourceInfo.getNameType() == DisplayName.NAME_TYPE_DYNAMIC_MEASURE) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5,
                            "Can not get value list for the Dynamic resource  "
                                    + resourceInfo.getBlColumnName());
                    JRLog.trace(5,
                            "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            node = bl.get(resourceInfo.getBlColumnName());
            // Kept ahead of the DataElementInfo test so a measure always ends in null, whatever
            // the checks below would decide for it.
            if (node != null && (node instanceof MeasureInfo)) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(
                            5,
                            "Can not get value list for Measure  "
                                    + resourceInfo.getBlColumnName());
                    JRLog.trace(5,
                            "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            if (node == null || !(node instanceof DataElementInfo)) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {resourceInfo.getBlColumnName()},
                        null);
                throw exp;

            } else { //get the real database field
                int elementType = node.getElementType();
                if (elementType != 4
                        && elementType != 7
                        && elementType != 4
                        && elementType != 7) {
                    JRSInvalidParameterException exp = new JRSInvalidParameterException(
                            250004,
                            new String[] {resourceInfo.getBlColumnName()}, null);
                    throw exp;
                }
                mappingName = ((DataElementInfo) node).getRefMappingName();
            }
        } else {
            //check agg field
            if (resourceInfo.getCFStr() != null && resourceInfo.getCFStr().trim().length() != 0) {
                String cfStr = resourceInfo.getCFStr();
                int bIndex = cfStr.lastIndexOf("[");
                int eIndex = cfStr.lastIndexOf("]");
                if (bIndex != -1 && eIndex != -1 && eIndex - bIndex > 1) {
                    //Agg field
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5,
                                "Can not get value list for agg field.  ");
                        JRLog.trace(5,
                                "End of DesignServiceImpl.getValueList().");
                    }
                    return null;
                }
            }

            mappingName = resourceInfo.getMappingName();
        }

        // Only a JetUDBField gets a value list. Any other resource kind, or no resource at all
        // (instanceof is false for null), returns null.
        JetUResourceEntity en = univ.getResourceByName(dsName, queryName, mappingName);
        if (!(en instanceof JetUDBField)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5,
                        "Can not get value list for the non JetUDBField resource  "
                                + mappingName);
                JRLog.trace(5,
                        "End of DesignServiceImpl.getValueList().");
            }
            return null;
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptDataContainer dc = ReportTools.getDataContainer(
                (JetRptObject) viewCenter.getOriReportView().nameToObject(
                        compName), true);
        // compName must name an object with a data container in the original view. Otherwise the
        // result is null.
        if (dc == null) {
            JRLog.trace(5, "End of DesignServiceImpl.getValueList()., dc is null.");
            return null;
        }

        DataSet dataSet = ReportTools.getDataSet(dc);
        String dataSetName = dataSet.getName();

        DataHelper dh = new DataHelper(mainRptSetEngine);

        ValueListLoader loader = dh.getValueListLoader(viewEngine, dataSetName,
                mappingName, isDistinct, recNumber, true);
        DbBufferDataAdapterRelation buffer = loadValueList(loader);
        List<DbValue> values = null;
        if (buffer != null) {
            values = dh.getValueList(buffer, mappingName);
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
        }
        return (values == null || values.isEmpty()) ? null : values;
    }

    /**
     * Turns every checked failure of loader.loadValueList() into a null result. Each failure is
     * wrapped and written to the level-5 trace, and nothing is rethrown, so callers cannot tell a
     * failed load from an empty one.
     */
    private DbBufferDataAdapterRelation loadValueList(ValueListLoader loader) {
        DbBufferDataAdapterRelation buffer = null;
        JRScheduleException exp = null;
        try {
            buffer = loader.loadValueList();
        } catch (DSException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (JRStopEngineException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (SQLException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (UDSDriverFormatException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        }
        return buffer;
    }

    /**
     * compName must name a JetRptDataContainer in the running view, or the cast fails. Returns
     * null when the container has no data set.
     */
    @Override
    public String getDataSetName(String rptSetId, String rptName,
            String engineKeyword, String compName) throws JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(compName);

        DataSet dataSet = ReportTools.getDataSet(dc);
        return dataSet == null ? null : dataSet.getName();
    }

    /**
     * Gathers the business-logic qualified names for every mapping name in row 0 of the data set's
     * bind info. Returns null if the data set or its bind info is unknown.
     */
    @Override
    public String[] getAllAvailableBLColNamesForRsd(String rptSetId,
            String rptName, String engineKeyword, String dataSetName) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(
                    6,
                    "DesignServiceImpl.getAllAvailableBLColNamesForRsd()..., " + "rptSetId "
                            + rptSetId + " rptName: " + rptName + " engineKeyword: "
                            + engineKeyword + " dataSetName: " + dataSetName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
        DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(
                dataSetName);
        if (dataSetCenter == null) {
            Tools.logTrace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " dataSetCenter is null, return null.");
            return null;
        }
        String[][] bindInfo = dataSetCenter.getBindInfo();
        if (bindInfo == null) {
            Tools.logTrace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " bindInfo is null, return null.");
            return null;
        }

        Vector ret = new Vector();
        JBusinessLogic bl = this.getBusinessLogic(rptSetId, rptName,
                engineKeyword, dataSetName);
        // Only row 0 of bindInfo is read, so it must hold at least one row. A mapping listed twice
        // there adds its names twice.
        for (int i = 0; i < bindInfo[0].length; i++) {
            ret.addAll(getAvailableBlColNames(dataSetCenter.getDataSet(), bl,
                    bindInfo[0][i]));
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " return: " + ret);
        }
        return (String[]) ret.toArray(new String[ret.size()]);
    }

    /**
     * Returns an empty Vector when mappingName is not among the available mapping names. Otherwise
     * returns every business-logic node that refers to it.
     */
    private Vector getAvailableBlColNames(DataSet dataset, JBusinessLogic avlBl,
            String mappingName) {
        Vector ret = new Vector();
        DataSetLogic dl = ObjectLogicFactory.getDataSetLogic();

        Vector allAvlMappingNames = getAvailableMappingName(dataset, avlBl, true);
        if (!allAvlMappingNames.contains(mappingName)) {
            return ret; //return empty list
        }
        Vector blNodes = dl.getAllBlNodes(avlBl);
        for (int i = 0; i < blNodes.size(); i++) {
            DataElementInfo node = (DataElementInfo) blNodes.elementAt(i);
            // This match ignores case, but the availability check above does not. A name must
            // match exactly to pass that check, and then picks up nodes whose references differ
            // only in case.
            if (node.getRefMappingName().equalsIgnoreCase(mappingName))
                ret.add(node.getBLQualifyName());
        }
        return ret;
    }

    /**
     * Available mapping names are listed as database fields, then parameters, then formulas from
     * group 104, in that order. blData selects whether the candidate names come from
     * business-logic references or from the data set's resources. Every business-logic node is
     * cast to DataElementInfo.
     */
    private Vector getAvailableMappingName(DataSet dataset, JBusinessLogic avlBl,
            boolean blData) {
        Vector avlMappingNames = new Vector();
        DataSetLogic dl = ObjectLogicFactory.getDataSetLogic();

        Vector mappingNames = new Vector();
        if (blData) {
            Vector blNodes = dl.getAllBlNodes(avlBl);
            for (int i = 0; i < blNodes.size(); i++) {
                DataElementInfo dElement = (DataElementInfo) blNodes.elementAt(i);
                String refMappingName = dElement.getRefMappingName();
                mappingNames.add(refMappingName);
            }
        } else {
            mappingNames = dl.getResourceNames((JetRptDataSet) dataset);
        }

        Hashtable resources = ResourceTool.classfyResourceNames(
                dataset.getCurrentUniverse(), dataset.getDataSourceName(),
                dataset.getQueryName(), false, mappingNames);
        Vector resMappingNames = (Vector) resources.get(ResourceTool.DBFIELD);
        for (int j = 0; resMappingNames != null && j < resMappingNames.size(); j++)
            avlMappingNames.add(resMappingNames.elementAt(j));
        resMappingNames = (Vector) resources.get(ResourceTool.PARAMETER);
        for (int j = 0; resMappingNames != null && j < resMappingNames.size(); j++)
            avlMappingNames.add(resMappingNames.elementAt(j));
        resMappingNames = (Vector) resources.get(ResourceTool.FORMULA);
        Hashtable fmls = ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(),
                dataset.getDataSourceName(), dataset.getQueryName(), false,
                resMappingNames);
        // Only the formulas that classfyFmlNames files under key 104 count. The Integer key
        // matches by value, so a new instance finds the same entry.
        Vector pass1Fmls = (Vector) fmls.get(new Integer(104));
        for (int j = 0; pass1Fmls != null && j < pass1Fmls.size(); j++)
            avlMappingNames.add(pass1Fmls.elementAt(j));

        return avlMappingNames;
    }

    public jet.rptservice.api.design.BrowseInfo[] getPhysicalRootGroup(
            String reportId, String rptSheetName, String engineKeyword,
            String compName) {
        return null;
    }

    /**
     * Returns the root group of tree groupTreeIndex first, then its siblings in their stored
     * order. The group tree comes from the main view's communicator, while the container is
     * resolved in the sub-view's report.
     */
    @Override
    public BrowseInfo[] getLogicRootGroup(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getLogicRootGroup()..., "
                    + "rptSetId: " + rptSetId + " rptName: " + rptName + " sectionName: "
                    + compName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(compName);
        Group root = null;
        Group group = null;
        Vector vInfo = new Vector();
        root = ((JCommunicator)mainViewCenter.getReportViewEngine().getCommunicator()).getGroup(dc, groupTreeIndex);
        group = root;
        // getGroup must return a group; the root is dereferenced without a check.
        vInfo.addElement(new BrowseInfo(group.getGroupModel().getGroupIndex(),
                group.getGroupByName(), group.getBranchIdx(),
                getGroupPath(group), group.getGroupValue()));
        Vector vSibling = group.getSiblings();
        if (vSibling != null) {
            for (int i = 0; i < vSibling.size(); i++) {
                Group g = (Group) vSibling.elementAt(i);
                vInfo.addElement(new BrowseInfo(g.getGroupModel().getGroupIndex(),
                        g.getGroupByName(), g.getBranchIdx(),
                        getGroupPath(g), g.getGroupValue()));
            }
        }
        BrowseInfo[] infos = (BrowseInfo[]) vInfo.toArray(new BrowseInfo[vInfo.size()]);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    "End of DesignService.getLogicRootGroup()..., " + "return: "
                            + Tools.toString(infos));
        }
        return infos;
    }

    /**
     * Walks up through the parents and inserts at the front, so the path reads from the top down.
     * Row 0 holds branch indexes and row 1 holds group numbers. Example: a group with branch 2 and
     * number 5 under a parent with branch 0 and number 1 gives {{0,2},{1,5}}.
     */
    private int[][] getGroupPath(Group group) {
        IntVector ivBranch = new IntVector();
        IntVector ivGroupNumber = new IntVector();
        Group g = group;
        while (g != null) {
            ivBranch.insertElementAt(g.getBranchIdx(), 0);
            ivGroupNumber.insertElementAt(g.groupNumber(), 0);
            g = g.getParent();
        }
        int groupPath[][] = new int[2][ivBranch.size()];
        for (int i = 0; i < ivBranch.size(); i++) {
            groupPath[0][i] = ivBranch.elementAt(i);
            groupPath[1][i] = ivGroupNumber.elementAt(i);
        }
        return groupPath;
    }

    @Override
    public void saveRSD(String rptSetId, boolean compress, String fileName)
            throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.saveRSD()..., " + "rptSetId: "
                    + rptSetId + " compress: " + compress + " fileName: " + fileName);
        }

        // An unknown id here raises 250001, not the 250004 used by the value-list methods.
        JREngine jrEngine = getJREngine(rptSetId);
        if (jrEngine == null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                        "End of DesignService.saveRSD(), " + "invalid report id: " + rptSetId);
            }
            throw new JRScheduleException(250001,
                    new String[] {rptSetId}, null);
        }
        jrEngine.saveRunnableResult(fileName, compress);

        Tools.logTrace(6, "End of DesignService.saveRSD().");
    }
    private AccessController getAccessController(
            JRptSetEngine mainRptSetEngine) {
        return mainRptSetEngine.getAccessController();
    }
    /**
     * The four navigation methods differ only in the action code handed to goToAction: 4 for
     * detail, 1 for goTo, 2 for goUp, 3 for goDown.
     */
    @Override
    public ReportRst goToDetail(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(4, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }

    @Override
    public ReportRst goTo(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(1, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }

    @Override
    public ReportRst goUp(String rptSetId, String rptName, String engineKeyword,
            String compName, int groupTreeIndex, int[] groupIndexes,
            DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(2, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);

    }

    @Override
    public ReportRst goDown(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(3, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }

}
