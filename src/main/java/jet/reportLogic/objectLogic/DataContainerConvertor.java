/*
 * Decides, from a container's dataset resource type and the kinds of column names its descendants
 * hold, whether the container can move from a query onto a business logic (BL) or business view
 * (BV), and performs the move. Every pass first builds lookup tables from the target BL or BV tree
 * and hands them down through recursive walkers. The Q-prefixed walkers map query mapping names to
 * qualified names. The R-prefixed walkers map BL qualified names that are already stored to BV
 * names. A successful conversion points the container at a rewritten copy of its dataset and
 * clears its inheritance flag.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnVector;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMap;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.GroupInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import chart.ChartDefinition;
import java.util.ArrayList;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptContainer;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartShowValueFuncContainer;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.controls.JetContainable;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubLink;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.controls.JetColumnName;
import jet.controls.JetVector;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.Renderable;
import jet.report.chart.JetChartDefinition;
import jet.report.gmap.JetRptGMarker;
import jet.report.table.JetRptTableColumn;
import jet.controls.JetBLColumnName;
import jet.controls.JetMappingTable;
import jet.report.JetRptCTDBField;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.SubReportLinks;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.reportset.JetRptQueryDataSet;
import jet.util.LinkPar;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.TreeIterater;

/**
 * Converts a data container that uses a query dataset into BL report-cube (BLRC) or business-view
 * (BV) mode. It rewrites mapping names into BL or BV qualified names. Each conversion is paired
 * with an isCan... check that decides first, from the container's type, whether the conversion can
 * run.
 *
 * Converts query-based data containers and data sets to business view or business logic names. The
 * canConvert methods only check and log, while the doConvert methods rewrite objects in place, so
 * a check is expected to pass before a conversion runs.
 *
 * Each check method has a convert twin that walks the same tree in the same order. Check methods
 * stop at the first false and change nothing; convert methods rewrite properties in place.
 *
 * It concentrates on business logic for data container;
 */
public class DataContainerConvertor
{
    /**
     * Resolves which dataset a container reads from. Each public check or conversion calls
     * getUsedDataSet on it before classifying the container.
     */
    DataContainerLogic dLogic = ObjectLogicFactory.getDataContainerLogic();

    /**
     * Shared instance, created lazily by getConvertInstant.
     */
    private static DataContainerConvertor convertor = null;

    /**
     * Classification codes returned by getDataContainerType. QUERY, BLBC, BLRC and BV follow the
     * dataset's resource type (0, 1 or 2). BLANK means there is no dataset or no column names at
     * all. MIX means both plain mapping names and BL names were found. ERROR is an unknown
     * resource type.
     */
    public static final int TYPE_QUERY = 0;

    public static final int TYPE_BLBC = 1;

    public static final int TYPE_BLRC = 2;

    public static final int TYPE_BV = 3;

    public static final int TYPE_BLANK = 4;

    public static final int TYPE_MIX = 5;

    public static final int TYPE_ERROR = -1;

    /**
     * Results of checkQ_MappingName. Many callers compare against the literals 0, 1, 2 and
     * Integer.MAX_VALUE instead of these names, so the values must not change. 0 rejects the name,
     * 1 marks a static summary, 2 marks a parameter, and 0x7FFFFFFF, which equals
     * Integer.MAX_VALUE, marks a name that can be looked up directly in the BL or BV tables.
     */
    private static final int IRET_CHECKEND_FALSE = 0;

    private static final int IRET_CONTINUECHECK_STATICSUM = 1 << 0;

    private static final int IRET_CONTINUECHECK_PARAMETER = 1 << 1;

    private static final int IRET_CHECKEND_TRUE = 0x7FFFFFFF;

    /**
     * Synchronized so that concurrent first calls create only one instance. Sharing it is possible
     * because every check or conversion builds its lookup tables in local variables; the only
     * field read per call is dLogic.
     */
    public static synchronized DataContainerConvertor getConvertInstant()
    {
        if (convertor == null)
        {
            convertor = new DataContainerConvertor();
        }
        return convertor;
    }

    /**
     * Classifies a container. The dataset's resource type picks QUERY, BLBC, BLRC or BV, and a
     * walk of the container's descendants decides whether that type stands. Example: a query
     * dataset (type 0) whose fields hold only ColumnName values gives TYPE_QUERY. If one
     * descendant also holds a non-empty vector entry, the result becomes TYPE_MIX. With no names
     * anywhere, the result is TYPE_BLANK. Descendant containers whose class is listed in
     * igoreClassType are skipped together with their whole branch.
     */
    private int getDataContainerType(JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> igoreClassType, DataSet dataset)
    {
        // Without a dataset there is nothing to convert, whatever the children hold.
        if (dataset == null) // no dataset
        {
            return TYPE_BLANK;
        }

        int retType = TYPE_ERROR;
        switch (dataset.getDataResourceType())
        {
            case 0:
                retType = TYPE_QUERY;
                break;
            // Resource type 1 is split further: an on-demand dataset classifies as BLBC, and any
            // other dataset as BLRC.
            case 1:
            {
                if (dataset instanceof JetRptOnDemandDataSet)
                {
                    retType = TYPE_BLBC;
                }
                else
                {
                    retType = TYPE_BLRC;
                }
            }
                break;
            case 2:
                retType = TYPE_BV;
                break;
            // An unknown resource type returns at once, before any child is inspected.
            default:
                return TYPE_ERROR;
        }
        // check which kinds of names the children use

        boolean hasBLName = false;
        boolean hasMappingName = false;
        // A chart container keeps its names inside its chart definition, so its isBVData flag is
        // read instead of a property scan.
        if (!(dataContainer instanceof JetRptChartPlatform)) // chart is special case
        {
            TreeIterater treeIt = new TreeIterater(dataContainer, false);
            JetObject obj = (JetObject) treeIt.next();
            // The iterator yields the container itself first. That element is consumed here so the
            // container's own properties do not take part in the scan.
            obj = (JetObject) treeIt.next();// first one is dc self, need not check it
            while (obj != null)
            {
                if (obj instanceof JetRptDataContainer)
                {
                    // A child container of an ignored class is skipped together with everything
                    // below it.
                    if (igoreClassType.contains(obj.getClass()))
                    {
                        treeIt.skipBranch();
                        obj = (JetObject) treeIt.next();
                        continue;
                    }

                    // A child container that does not inherit reads its own dataset, so its names
                    // say nothing about this container's mode.
                    if (!(((JetRptDataContainer) obj).dataInherit.booleanValue()))
                    {
                        treeIt.skipBranch(); // a child dc with its own dataset is not checked
                    }
                    else
                    {
                        // Inheriting charts and maps are each judged by one flag or count, and
                        // their branches are skipped. Any other inheriting container is not
                        // skipped: its descendants are still scanned, but its own properties are
                        // not, because the property scan runs only in the final else branch.
                        if (obj instanceof JetRptChartPlatform)
                        {
                            if (((JetRptChartPlatform) obj).isBVData.get())
                            {
                                hasBLName = true;
                            }
                            else
                            {
                                hasMappingName = true;
                            }
                            treeIt.skipBranch();
                        }
                        else if (obj instanceof JetRptMap)
                        {
                            hasMappingName = hasMappingName || (((JetRptMap) obj).getSummaries().length > 0);
                            // an inheriting map is only checked by its summaries
                            treeIt.skipBranch();
                        }
                    }

                }
                else if (obj instanceof JetRptFilterControl)
                {
                    treeIt.skipBranch();// filter is handled by classType
                    // filter
                }
                else
                {
                    // Scans every property of a plain component. In both the JetColumnable and
                    // JetBLColumnable families, a vector with any non-empty entry sets hasBLName,
                    // and a scalar whose unit string is non-empty sets hasMappingName.
                    Iterator<JetProperty> iProp = obj.getProperties().values().iterator();
                    while (iProp.hasNext())
                    {
                        JetProperty property = iProp.next();
                        if (property instanceof JetColumnable)
                        {
                            if (property instanceof JetColumnVector)
                            {// represents BL column property
                                Vector<?> v = ((JetColumnVector) property).get();
                                hasBLName = hasBLName || isHasValueInVector((Vector) v);
                            }
                            else
                            {
                                String val = property.toUnitString();
                                hasMappingName = hasMappingName || ((val != null) && (val.length() > 0));
                            }
                        }
                        else if (property instanceof JetBLColumnable)
                        {
                            if (property instanceof JetBLColumnVector)
                            {
                                Vector<?> v = ((JetBLColumnVector) property).get();
                                hasBLName = hasBLName || isHasValueInVector((Vector) v);
                            }
                            else
                            {
                                String val = property.toUnitString();
                                hasMappingName = hasMappingName || ((val != null) && (val.length() > 0));
                            }
                        }
                        // Once both kinds have been seen the result is TYPE_MIX whatever else
                        // remains, so both the property loop and the tree walk stop early.
                        if (hasBLName && hasMappingName)
                        {
                            break;
                        }
                    }
                }

                if (hasBLName && hasMappingName)
                {
                    break;
                }
                obj = (JetObject) treeIt.next();
            }
        }
        else
        {
            if (((JetRptChartPlatform) dataContainer).isBVData.get())
            {
                hasBLName = true;
            }
            else
            {
                hasMappingName = true;
            }
        }
        // make result
        if (hasMappingName && hasBLName)
        {
            // Mixed names cannot be converted in either direction. A container with a dataset but
            // no names at all is treated as blank.
            return TYPE_MIX;
        }
        else if (!hasMappingName && !hasBLName)
        {
            return TYPE_BLANK;
        }
        return retType;
    }

    /**
     * Returns true at the first element that is non-null and non-empty. An empty vector, or one
     * holding only nulls and empty strings, gives false.
     */
    private boolean isHasValueInVector(Vector<String> strVec)
    {
        int size = strVec.size();
        for (int i = 0; i < size; i++)
        {
            String val = strVec.get(i);
            if ((val != null) && (val.length() > 0))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * check a mappingName is valid for using a Q. query or procedure; maybe exception or summary. Return the way converting
     * to a BV dim/group.
     * 
     * @return IRET_*
     */
    private int checkQ_MappingName(String mappingName, DataSet dataset)
    {
        // An empty or null name has nothing to resolve and counts as directly usable. Callers that
        // pass possibly empty names therefore reach the BL or BV lookup with an empty string.
        if ((mappingName == null) || (mappingName.length() == 0))
        {
            return IRET_CHECKEND_TRUE;
        }

        // The dataset resolves the name to a resource, and the resource's kind decides the code. A
        // name that resolves to nothing falls through to the final return of 0 and is not logged.
        JetUResourceEntity entity = dataset.getResourceByName(mappingName);
        if (entity instanceof JetUSummary)
        {
            // A dynamic summary is accepted only when its group-by field parses to 0. A value of
            // "0" gives Integer.MAX_VALUE. A value of "2" gives 0. A non-numeric value throws
            // NumberFormatException and also gives 0. Both rejections are logged with the mapping
            // name.
            boolean isDynSum = ReportTools.isUseDynamicSummary((JetUSummary) entity);
            if (isDynSum)
            {
                // only a group-by field of 0 can be converted
                String field = ((JetUSummary) entity).getGroupByFld();
                try
                {
                    if (Integer.parseInt(field) == 0)
                    {
                        return IRET_CHECKEND_TRUE;
                    }
                    else
                    {
                        JRLog.error(3, 3210508, mappingName);
                        return IRET_CHECKEND_FALSE;
                    }
                }
                catch (NumberFormatException e)
                {
                    JRLog.error(3, 3210508, mappingName);
                    return IRET_CHECKEND_FALSE;
                }
            }
            else
            {
                // A static summary is not rejected here; each caller decides whether its context
                // allows one, for example inside a group with the same group-by field.
                return IRET_CONTINUECHECK_STATICSUM;
            }
        }
        else if (entity instanceof JetUFormula)
        {
            // Formulas whose type is pass-2, group or page level (105, 103 and 101 in the
            // variables below) are rejected and logged. Any other formula type is directly usable.
            int fType = ReportTools.getFormulaType(dataset.getCurrentUniverse(),
                                                   dataset.getDataSourceName(),
                                                   (JetUFormula) entity);
            boolean isPass2Formula = fType == 105;
            boolean isGroupFormula = fType == 103;
            boolean isPageLevelFormula = fType == 101;
            if (isPass2Formula || isGroupFormula || isPageLevelFormula)
            {
                JRLog.error(3, 3210509, mappingName);
                return IRET_CHECKEND_FALSE;
            }
            else
            {
                return IRET_CHECKEND_TRUE; // is a common formula
            }
        }
        else if (entity instanceof JetUParameter)
        {
            // A parameter is passed back with code 2. checkQ_OtherMappingName accepts it, while
            // group-by names and chart series refuse it.
            return IRET_CONTINUECHECK_PARAMETER;
        }
        else if (entity != null)
        {
            // Any other resource the dataset knows is directly usable.
            return IRET_CHECKEND_TRUE;
        }
        return IRET_CHECKEND_FALSE;
    }

    /**
     * get the JBusinessLogic of the query a dataset uses; if it can not be got, the problem is written to log.
     * 
     * @param dataset
     *            a DataSet
     * @return the JBusinessLogic, or null if not found
     */
    private synchronized JBusinessLogic getBL(DataSet dataset)
    {
        JBusinessLogic retBl = null;
        if (dataset == null)
        {
            JRLog.error(3, 3210508);
        }
        else
        {
            // Only the four queriable kinds below carry a BL. Any other kind logs an error and
            // yields null. The second log distinguishes a supported kind whose BL is missing from
            // an unsupported kind.
            boolean supportQ_uery = false;
            JetUQueriable q = dataset.getCurrentUniverse()
                                     .getQueriableByResourceName(dataset.getDataSourceName(),
                                                                 dataset.getQueryName());
            if (q instanceof JetUQuery)
            {
                retBl = ((JetUQuery) q).getBL();
                supportQ_uery = true;
            }
            else if (q instanceof JetUUserDataSource)
            {
                retBl = ((JetUUserDataSource) q).getBL();
                supportQ_uery = true;
            }
            else if (q instanceof JetUFileQuery)
            {
                retBl = ((JetUFileQuery) q).getBL();
                supportQ_uery = true;
            }
            else if (q instanceof JetUProcedure)
            {
                retBl = ((JetUProcedure) q).getBL();
                supportQ_uery = true;
            }
            else
            {
                JRLog.error(3, 3210509);
            }

            if ((retBl == null) && supportQ_uery)
            {
                JRLog.error(3, 3210510);
            }
        }
        return retBl;
    }

    /**
     * get the BV of the query a dataset uses. the param dataset must support getCurrentUniverse(), getDataSourceName() and
     * getQueryName() properly.
     * 
     * @param dataset
     *            a DataSet; can not be null
     * @return a BV of this DS
     */
    private synchronized JBusinessView getBV(DataSet dataset)
    {
        // A missing universe or queriable throws a NullPointerException here. A missing BV is
        // returned as null, and canConvertQueryToBV and canConvertRCToBV test for it.
        JetUQueriable q = dataset.getCurrentUniverse()
                                 .getQueriableByResourceName(dataset.getDataSourceName(),
                                                             dataset.getQueryName());
        return q.getBV();
    }

    /**
     * collect all dimension/measure/detail (or group/aggregation/detail) nodes of a BV or a BL, keyed by element type,
     * walking into sub categories.
     *
     * @param isForBL
     * @param catagory
     *            bv or bl
     * @param map
     *            receives the nodes by element type
     */
    private synchronized void collectBVBLMappingNames(boolean isForBL,
                                                      CategoryInfo catagory,
                                                      Map<Integer, List<BLNode>> map)
    {
        // Both branches do the same work; isForBL is only passed on to the recursive calls.
        // Element type 3 nodes are entered as categories. Types 4, 5 and 7 are appended under
        // their type key in tree order, so the lookup helpers find the first matching node. Other
        // types are ignored.
        if (isForBL)
        {
            BLNode[] nodes = catagory.getBLChildren();
            int len = nodes.length;
            int type;
            for (int i = 0; i < len; i++)
            {
                BLNode node = nodes[i];
                type = nodes[i].getElementType();
                switch (type)
                {
                    case 3:
                        collectBVBLMappingNames(true, (CategoryInfo) node, map);
                        break;
                    case 4:
                    case 5:
                    case 7:
                    {
                        // A list is created the first time its key is seen. The put that follows
                        // is repeated for existing lists but only has an effect for a new one.
                        List<BLNode> vec = map.get(new Integer(type));
                        if (vec == null)
                        {
                            vec = new Vector<BLNode>();
                        }
                        vec.add(node);
                        map.put(new Integer(type), vec);
                    }
                        break;
                }
            }
        }
        else
        {
            BLNode[] nodes = catagory.getBLChildren();
            int len = nodes.length;
            int type;
            for (int i = 0; i < len; i++)
            {
                BLNode node = nodes[i];
                type = node.getElementType();
                switch (type)
                {
                    case 3:
                        collectBVBLMappingNames(false, (CategoryInfo) node, map);
                        break;
                    case 4:
                    case 5:
                    case 7:
                    {
                        List<BLNode> vec = map.get(new Integer(type));
                        if (vec == null)
                        {
                            vec = new Vector<BLNode>();
                        }
                        vec.add(node);
                        map.put(new Integer(type), vec);
                    }
                        break;
                }
            }
        }
    }

    /**
     * @param isForBL
     * @param mappingName
     * @param blbvInfo
     * @return BL/BV qualify name represent one dimension or group
     */
    private String qMappingNameToDG(boolean isForBL,
                                    String mappingName,
                                    Map<Integer, List<BLNode>> blbvInfo)
    {
        // Compares the node's reference mapping name ignoring case, so "region" finds a node whose
        // reference is "REGION". The first match in collection order wins, and null means no
        // dimension or group refers to the name. The cast assumes the table was built with the
        // same isForBL value: DimensionInfo under key 4 for a BL, GroupInfo for a BV.
        if (isForBL)
        {
            List<BLNode> vec = blbvInfo.get(new Integer(4));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                DimensionInfo element = (DimensionInfo) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
        else
        {
            List<BLNode> vec = blbvInfo.get(new Integer(4));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                GroupInfo element = (GroupInfo) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
    }

    /**
     * @param isForBL
     * @param mappingName
     * @param spFunc
     * @param blbvInfo
     * @return BL/BV qualify name represent one measure or aggregation
     */
    private String qMappingNameToMA(boolean isForBL,
                                    String mappingName,
                                    String spFunc,
                                    Map<Integer, List<BLNode>> blbvInfo)
    {
        // Both the reference mapping name (ignoring case) and the aggregate function (exact
        // equals, which is case-sensitive) must match. For example, field "SALES" with function
        // "Sum" does not match a measure whose function is "SUM". The result is null when no node
        // under key 5 matches.
        if (isForBL)
        {
            List<BLNode> vec = blbvInfo.get(new Integer(5));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                MeasureInfo element = (MeasureInfo) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName)
                    && element.getAggFunction().equals(spFunc))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
        else
        {
            List<BLNode> vec = blbvInfo.get(new Integer(5));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                AggregationInfo element = (AggregationInfo) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName)
                    && element.getAggFunction().equals(spFunc))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
    }

    /**
     * @param isForBL
     * @param mappingName
     * @param blbvInfo
     * @return BL/BV qualify name represent one detail
     */
    private String qMappingNameToDD(boolean isForBL,
                                    String mappingName,
                                    Map<Integer, List<BLNode>> blbvInfo)
    {
        // Detail nodes sit under key 7. The lookup is case-insensitive on the reference mapping
        // name and returns the first match's qualified name. It returns null when nothing matches
        // or when no details were collected.
        List<BLNode> vec = null;
        if (isForBL)
        {
            vec = blbvInfo.get(new Integer(7));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                DetailInformation element = (DetailInformation) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
        else
        {
            vec = blbvInfo.get(new Integer(7));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                DTInformation element = (DTInformation) vec.get(i);
                if (element.getRefMappingName().equalsIgnoreCase(mappingName))
                {
                    return element.getBLQualifyName();
                }
            }
            return null;
        }
    }

    // numeric java.sql.Types codes
    private boolean isNumberDataType(int sqlType)
    {
        // Accepts the java.sql.Types codes TINYINT (-6), BIGINT (-5), NUMERIC (2), DECIMAL (3),
        // INTEGER (4), SMALLINT (5), FLOAT (6), REAL (7) and DOUBLE (8). Every other code,
        // including BIT and the character types, counts as not numeric.
        switch (sqlType)
        {
            case -6:
            case -5:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    // ---------->QueryDataSet convert to BLRC mode
    /**
     * to check if a dataContainer used a QDataSet with qed dynamic summary, dynamic exceptions, or filters , or some of
     * cavases(the last is not certain) can convert to BLRC mode
     * 
     * @param dataContainer
     *            a DC to check
     * @return true is can be convert to BLRC dataSet mode, others return false
     */
    public boolean isCanConvertDataContainerToBLRC(JetRptDataContainer dataContainer)
    {
        // A container that inherits its dataset cannot be converted on its own. It is rewritten
        // only while the walk of a container that owns a dataset reaches it.
        if (dataContainer.dataInherit.booleanValue())
        {
            JRLog.error(3,
                        3210500,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        DataSet dataset = dLogic.getUsedDataSet(dataContainer);
        // The ignore list starts empty, so every descendant container class is classified and
        // checked.
        Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
        int datacontainerType = getDataContainerType(dataContainer, ingoreClassTypes, dataset);
        if (datacontainerType == TYPE_ERROR)
        {
            JRLog.error(3,
                        3210501,
                        dataContainer.getInstNameDirectly());
            return false;
        }

        if (datacontainerType == TYPE_MIX)
        {
            JRLog.error(3,
                        3210501,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BV)
        {
            JRLog.error(3,
                        3210502,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BLBC)
        {
            JRLog.error(3,
                        3210503,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BLANK)
        {
            // Blank and already-BLRC containers pass this check, but doConvertDataContainerToBLRC
            // then returns false for them without changing anything.
            JRLog.error(3,
                        3210504,
                        dataContainer.getInstNameDirectly());
            return true;
        }
        else if (datacontainerType == TYPE_BLRC)
        {
            JRLog.error(3,
                        3210505,
                        dataContainer.getInstNameDirectly());
            return true;
        }
        // Only TYPE_QUERY reaches this line, because every other code has returned above.
        return canConvertQueryToRC(dataContainer, ingoreClassTypes, dataset);
    }

    /**
     * to convert a queried dataSet into a BLRC one. Only convert queried mapping names(atributyes/exceptions/summaries) to
     * dimension/group, their expressions too. Call <code>isCanConvertDataContainerToBLRC(JetRptDataContainer)</code> before
     * performing this function.
     * 
     * @param dataContainer
     * @param insertDataSetDirectly
     *            whether the new dataset is added to the parent of the old one
     * @return true if success mappinging, others return false if some info to get right mapping lost, or other errors
     */
    public boolean doConvertDataContainerToBLRC(JetRptDataContainer dataContainer,
                                                boolean insertDataSetDirectly)
    {
        JRLog.trace(5,
                    5210570,
                    dataContainer.getInstNameDirectly());
        // Runs the full check again, then classifies the container a second time to pick the path.
        // Only a query container (TYPE_QUERY) reaches the conversion. A blank or BLRC container
        // passed the check but returns false here, so callers that count successes count only real
        // conversions.
        if (isCanConvertDataContainerToBLRC(dataContainer))
        {
            DataSet dataset = dLogic.getUsedDataSet(dataContainer);
            Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
            int datacontainerType = getDataContainerType(dataContainer, ingoreClassTypes, dataset);
            if (datacontainerType == TYPE_ERROR)
            {
                return false;
            }
            else if (datacontainerType == TYPE_BV)
            {
                return false;
            }
            else if (datacontainerType == TYPE_BLBC)
            {
                return false;
            }
            else if (datacontainerType == TYPE_BLANK)
            {
                JRLog.trace(5,
                            5210575,
                            dataContainer.getInstNameDirectly());
                return false;
            }
            else if (datacontainerType == TYPE_BLRC)
            {
                JRLog.trace(5,
                            5210575,
                            dataContainer.getInstNameDirectly());
                return false;
            }
            else if (datacontainerType == TYPE_MIX)
            {
                JRLog.trace(5,
                            5210575,
                            dataContainer.getInstNameDirectly());
                return false;
            }

            return convertQueryToRC(dataContainer, dataset, insertDataSetDirectly);
        }
        JRLog.trace(5,
                    5210571,
                    dataContainer.getInstNameDirectly());
        return false;
    }

    /**
     * Loads the query's BL, which must be a root reporting element type 0, and collects its
     * dimensions, measures and details. It then checks the dataset's own components, followed by
     * the container tree. The container walk is skipped once the dataset check has failed.
     */
    private boolean canConvertQueryToRC(JetRptDataContainer dataContainer,
                                        Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes,
                                        DataSet dataset)
    {
        boolean bRet;
        JBusinessLogic bv = getBL(dataset);
        if ((bv == null) || (bv.getElementType() != 0))
        {
            JRLog.error(3,
                        3210506,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else
        {
            // Hashtable keyed by element type (4, 5 and 7), holding nodes in tree order. Every
            // check below only reads it.
            Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
            collectBVBLMappingNames(true, bv, blbvInfo);
            bRet = canConvertQueryDataSetToBVBL(true, dataset, blbvInfo);
            bRet = bRet && canConvertQueryDCToBVBL(true,
                                                   dataContainer,
                                                   ingoreClassTypes,
                                                   dataset,
                                                   blbvInfo,
                                                   false);
        }
        return bRet;
    }

    /**
     * Rewrites the container tree in place. Then it deep-copies the original dataset, marks the
     * copy as BL (resource type 1) named after the BL, converts the copy's components, and points
     * the container at the copy with inheritance turned off. If the container walk reports
     * failure, the dataset step is skipped and false is returned.
     */
    private boolean convertQueryToRC(JetRptDataContainer dataContainer,
                                     DataSet dataset,
                                     boolean insertDataSetDirectly)
    {
        JRLog.trace(5,
                    5210572,
                    dataContainer.getInstNameDirectly());
        boolean bRet = true;
        JBusinessLogic bl = getBL(dataset);
        Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(true, bl, blbvInfo);
        // The container is rewritten before the copy is taken. The dataset's own components are
        // converted separately on the copy, through doConvertQueryDataSetToBVBL.
        bRet = doConvertQueryDCToBVBL(true, dataContainer, dataset, blbvInfo);
        JRLog.trace(5,
                    5210573,
                    dataContainer.getInstNameDirectly());

        if (bRet) // if fail, will change nothing; just return false
        {
            // clone a new dataSet
            JRLog.trace(5,
                        5210572,
                        ((JetRptDataSet) dataset).getInstNameDirectly());
            JetRptDataSet newDS = (JetRptDataSet) ((JetRptDataSet) dataset).deepDup();
            newDS.setCurrentUniverse(dataset.getCurrentUniverse());
            newDS.setBlName(bl.getName());// set BL name
            newDS.setDataResourceType(1);
            // change all summaries to Dim/Group qualifyName;
            doConvertQueryDataSetToBVBL(true, newDS, blbvInfo);

            JRLog.trace(5,
                        5210573,
                        ((JetRptDataSet) dataset).getInstNameDirectly());
            // change this dataContainer to new dataset
            dataContainer.dataSet.setObject(newDS);
            // From here on the container reads the converted copy. Clearing dataInherit keeps the
            // container on this copy instead of an inherited dataset.
            dataContainer.dataInherit.set(false);
            // When the flag is false, the copy is not added to the original dataset's parent here
            // and is reachable only through this container.
            if (insertDataSetDirectly)
            {
                ObjectLogicFactory.getBasicComponentLogic()
                                  .add(((JetRptDataSet) dataset).getParent(), newDS);
            }
            bRet = true;
        }
        JRLog.trace(5,
                    5210574,
                    dataContainer.getInstNameDirectly());
        return bRet;
    }

    // ---------->QueryDataSet convert to BV mode
    /**
     * check if a dataContainer can be converted to BV mode.
     * 
     * @param dataContainer
     *            a DC to check
     * @param ignoreClassTypes
     *            child dc classes not to check; may be null
     * @param notCheckDataInherit
     *            if true, an inheriting dc is not rejected
     * @return true if it can be converted to BV mode, others return false
     */
    public boolean isCanConvertDataContainerToBV(JetRptDataContainer dataContainer,
                                                 Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes,
                                                 boolean notCheckDataInherit)
    {
        // A null ignore list is replaced by an empty one, so no descendant container is skipped.
        if (ignoreClassTypes == null)
        {
            ignoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
        }
        // Setting notCheckDataInherit lets a caller check an inheriting container instead of
        // rejecting it outright.
        if (!notCheckDataInherit && dataContainer.dataInherit.booleanValue())
        {
            JRLog.error(3,
                        3210520,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        DataSet dataset = dLogic.getUsedDataSet(dataContainer);
        int datacontainerType = getDataContainerType(dataContainer, ignoreClassTypes, dataset);
        if (datacontainerType == TYPE_ERROR)
        {
            JRLog.error(3,
                        3210521,
                        dataContainer.getInstNameDirectly());
            return false;
        }

        if (datacontainerType == TYPE_MIX)
        {
            JRLog.error(3,
                        3210521,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BV)
        {
            // Unlike the BLRC check, an existing BV container and a blank one both count as
            // convertible here.
            JRLog.error(3,
                        3210522,
                        dataContainer.getInstNameDirectly());
            return true;
        }
        else if (datacontainerType == TYPE_BLBC)
        {
            JRLog.error(3,
                        3210523,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BLANK)
        {
            JRLog.error(3,
                        3210524,
                        dataContainer.getInstNameDirectly());
            return true;
        }
        else if (datacontainerType == TYPE_BLRC)
        {
            // A BLRC container is checked by translating its BL qualified names into BV names. A
            // query container is checked by translating its mapping names.
            return canConvertRCToBV(dataContainer, ignoreClassTypes, dataset);
        }
        else
        // qd BV check procedure
        {
            return canConvertQueryToBV(dataContainer, ignoreClassTypes, dataset);
        }
    }

    /**
     * to convert a queried or BLRC dataSet into a BV one. Only convert queried mapping names(atributyes/exceptions/summaries)
     * to dimension/group, their expressions too. The new dataset is not inserted directly.
     * 
     * @param dataContainer
     * @return true if success mappinging, others return false if some info to get right mapping lost, or other errors
     */
    public boolean doConvertDataContainerToBV(JetRptDataContainer dataContainer)
    {
        return doConvertDataContainerToBV(dataContainer, false);
    }

    /**
     * to convert a queried or BLRC dataSet into a BV one. Only convert queried mapping names(atributyes/exceptions/summaries)
     * to dimension/group, their expressions too.
     * 
     * @param dataContainer
     * @param insertDataSetDirectly
     *            whether the new dataset is added to the parent of the old one
     * @return true if success mappping, others return false if some info to get right mapping lost or other errors
     */
    private boolean doConvertDataContainerToBV(JetRptDataContainer dataContainer,
                                               boolean insertDataSetDirectly)
    {
        JRLog.trace(5,
                    5210560,
                    new String[]
                    {
                        dataContainer.getInstNameDirectly(),
                        String.valueOf(insertDataSetDirectly)
                    });

        // The check runs with a fresh ignore list and with inheritance checking on. An inheriting
        // container is therefore refused here even though the public check can accept it when
        // notCheckDataInherit is set.
        boolean canConvert = isCanConvertDataContainerToBV(dataContainer, null, false);
        if (!canConvert)
        {
            JRLog.trace(5,
                        5210561,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        DataSet dataset = dLogic.getUsedDataSet(dataContainer);
        Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
        int datacontainerType = getDataContainerType(dataContainer, ignoreClassTypes, dataset);
        if (datacontainerType == TYPE_ERROR)
        {
            JRLog.trace(5,
                        5210561,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BV)
        {
            // An already-BV container needs no work and reports success. A blank container passed
            // the check but reports false below.
            JRLog.trace(5,
                        5210576,
                        dataContainer.getInstNameDirectly());
            return true;
        }
        else if (datacontainerType == TYPE_BLBC)
        {
            JRLog.trace(5,
                        5210561,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_MIX)
        {
            JRLog.trace(5,
                        5210561,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BLANK)
        {
            JRLog.trace(5,
                        5210576,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BLRC) // convert a BLRC to BV
        {
            return convertRCToBV(dataContainer, dataset, insertDataSetDirectly);
        }
        else
        // qd BV doConvert procedure
        {
            return convertQueryToBV(dataContainer, dataset, insertDataSetDirectly);
        }
    }

    /**
     * Follows the same sequence as canConvertQueryToRC, but against the query's BV, whose root
     * must report element type 1. The table built here holds groups, aggregations and details
     * instead of dimensions, measures and details.
     */
    private boolean canConvertQueryToBV(JetRptDataContainer dataContainer,
                                        Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes,
                                        DataSet dataset)
    {
        boolean bRet;
        JBusinessView bv = getBV(dataset);
        if ((bv == null) || (bv.getElementType() != 1))
        {
            JRLog.error(3,
                        3210525,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else
        {
            Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
            collectBVBLMappingNames(false, bv, blbvInfo);
            bRet = canConvertQueryDataSetToBVBL(false, dataset, blbvInfo);
            bRet = bRet && canConvertQueryDCToBVBL(false,
                                                   dataContainer,
                                                   ignoreClassTypes,
                                                   dataset,
                                                   blbvInfo,
                                                   false);
        }
        return bRet;
    }


	/**
	 * Rewrites the container tree, then converts a deep copy of the dataset and marks it as BV
	 * (resource type 2) named after the view. Unlike the BL path, the copy is attached to the
	 * container before its BV name and resource type are set.
	 */
	private boolean convertQueryToBV(JetRptDataContainer dataContainer, DataSet dataset, boolean insertDataSetDirectly) {
		JRLog.trace(5, 5210562, dataContainer.getInstNameDirectly());

		JBusinessView bv = getBV(dataset);

		Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
		collectBVBLMappingNames(false, bv, blbvInfo);

		doConvertQueryDCToBVBL(false, dataContainer, dataset, blbvInfo);

		JRLog.trace(5, 5210563, dataContainer.getInstNameDirectly());

		JRLog.trace(5, 5210562, ((JetRptDataSet) dataset).getInstNameDirectly());
		final JetRptDataSet newDS = (JetRptDataSet) ((JetRptDataSet) dataset).deepDup();
		newDS.setCurrentUniverse(dataset.getCurrentUniverse());
		doConvertQueryDataSetToBVBL(false, newDS, blbvInfo);
		JRLog.trace(5, 5210563, ((JetRptDataSet) dataset).getInstNameDirectly());

		dataContainer.dataSet.setObject(newDS);
		dataContainer.dataInherit.set(false);
		newDS.setBlName(bv.getName());
		newDS.setDataResourceType(2);

		if (insertDataSetDirectly) {
			ObjectLogicFactory.getBasicComponentLogic().add(((JetRptDataSet) dataset).getParent(), newDS);
		}

		JRLog.trace(5, 5210564, dataContainer.getInstNameDirectly());
		return true;
	}

	/**
	 * Checks the dataset's own properties, then each top-level component stored under the dataset.
	 * Containers go through checkQ_ContainerCommon with no ignored classes; other components go
	 * through checkQ_NonContainerCommon. The loop stops at the first failing component.
	 */
	private boolean canConvertQueryDataSetToBVBL(boolean isForBL, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = ((JetRptDataSet) dataset).getInstNameDirectly();

		JRLog.trace(4, 4210524, instName);
		boolean canConvert = checkQ_SelfProperties(isForBL, (JetRptDataSet) dataset, dataset, blbvInfo);

		Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptContainer) {
				canConvert = checkQ_ContainerCommon(isForBL, jetObj, new Vector<Class<? extends JetRptDataContainer>>(0), dataset, blbvInfo);
			} else {
				canConvert = checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210525, new String[] { instName, String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Converts the dataset and its components in the same order as the check. It never reports
	 * failure, so a name the check did not cover becomes null wherever a lookup misses.
	 */
	private boolean doConvertQueryDataSetToBVBL(boolean isForBL, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = ((JetRptDataSet) dataset).getInstNameDirectly();

		JRLog.trace(4, 4210524, instName);
		convertQ_SelfProperties(isForBL, (JetRptDataSet) dataset, dataset, blbvInfo);

		Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptContainer) {
				convertQ_ContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			} else {
				convertQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		return true;
	}

	/**
	 * Dispatches on the container's type, testing the types in a fixed order, so an object that
	 * matches several tests is handled by the first one. isInSectionObj is carried down from
	 * section objects so that an inheriting chart found inside one is refused.
	 */
	private boolean canConvertQueryDCToBVBL(boolean isForBL, JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes, 
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj) {
		if (dataContainer instanceof JetRptChartPlatform) {
			if (isInSectionObj && ((JetRptChartPlatform) dataContainer).dataInherit.booleanValue()) {
				JRLog.error(3, 3210507, dataContainer.getInstNameDirectly());
				return false;
			}

			return canConvertQ_ChartCommon(isForBL, (JetRptChartPlatform) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return canConvertQ_CrosstabCommon(isForBL, (JetRptCTCrossTab) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			return canConvertQ_TableCommon(isForBL, (JetRptNewTable) dataContainer, ignoreClassTypes, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			// do not support BL
			return !isForBL && canConvertQ_GoogleMap(isForBL, (JetRptGMap) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptSectionObject) {
			return canConvertQ_SectionObject(isForBL, (JetRptSectionObject) dataContainer, ignoreClassTypes, dataset, blbvInfo);
		} else if ((dataContainer instanceof JetRptMap) || (dataContainer instanceof JetRptArea)) {
			// Maps and areas are never convertible; only the enter and exit traces are written.
			JRLog.trace(4, 4210520, dataContainer.getInstNameDirectly());

			JRLog.trace(4, 4210521, new String[] { dataContainer.getInstNameDirectly(), "false" });
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			// A sub report is checked here, but doConvertQueryDCToBVBL leaves it unchanged and
			// reports success.
			return canConvertQ_SubReportCommmon(isForBL, (JetRptSubReport) dataContainer, dataset, blbvInfo);
		} else {
			return canConvertQ_DataContainerCommon(isForBL, dataContainer, ignoreClassTypes, dataset, blbvInfo, isInSectionObj);
		}
	}

	/**
	 * Mirrors the dispatch order of canConvertQueryDCToBVBL. Inheriting child containers met
	 * during a walk are sent back here, so an inheriting subtree is rewritten in the same pass as
	 * its owner.
	 */
	private boolean doConvertQueryDCToBVBL(boolean isForBL, JetRptDataContainer dataContainer, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		if (dataContainer instanceof JetRptChartPlatform) {
			return doConvertQ_ChartCommon(isForBL, (JetRptChartPlatform) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return doConvertQ_CrosstabCommon(isForBL, (JetRptCTCrossTab) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			return doConvertQ_TableCommon(isForBL, (JetRptNewTable) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			// A Google map converts only for BV. On the BL path it returns false without changes.
			if (!isForBL) {
				return doConvertQ_GoogleMap(isForBL, (JetRptGMap) dataContainer, dataset, blbvInfo);
			} else {
				return false;
			}
		} else if (dataContainer instanceof JetRptSectionObject) {
			return doConvertQ_SectionObject(isForBL, (JetRptSectionObject) dataContainer, dataset, blbvInfo);
		} else if ((dataContainer instanceof JetRptMap) || (dataContainer instanceof JetRptArea)) {
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			return true;
		} else {
			return doConvertQ_DataContainerCommon(isForBL, dataContainer, dataset, blbvInfo);
		}
	}

	/**
	 * Checks, in order: series and category must be plain names that map to a dimension or group;
	 * Y1 and Y2 show values must resolve; the chart's own properties must pass; then each child is
	 * checked. Paper, legend and label children go through the property check. Message-to-action
	 * items always fail. A show-value function container must be empty.
	 */
	private boolean canConvertQ_ChartCommon(boolean isForBL, JetRptChartPlatform chartObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(4, 4210500, instName);

		ChartDefinition def = chartObj.getChartDefinition();
		boolean canConvert = true;

		// A static summary (code 1) or a parameter (code 2) as series is refused outright. Only a
		// directly usable name (Integer.MAX_VALUE) is looked up. The name is upper-cased only for
		// the resource lookup; the dimension lookup ignores case anyway.
		String seriesName = def.getSeries();
		if (seriesName != null) {
			int iRet = checkQ_MappingName(seriesName.toUpperCase(), dataset);
			if (iRet == 0) {
				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 2) {
				JRLog.error(3, 3210510, seriesName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, seriesName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else {
				canConvert = (qMappingNameToDG(isForBL, seriesName, blbvInfo) != null);
				if (!canConvert) {
					JRLog.error(3, 3210512, seriesName);

					JRLog.trace(4, 4210502, new String[] { instName, "false" });
					return false;
				}
			}
		}

		String categoryName = def.getCategory();
		if (categoryName != null) {
			int iRet = checkQ_MappingName(categoryName.toUpperCase(), dataset);
			if (iRet == 0) {
				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 2) {
				JRLog.error(3, 3210510, categoryName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, categoryName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else {
				canConvert = (qMappingNameToDG(isForBL, categoryName, blbvInfo) != null);
				if (!canConvert) {
					JRLog.error(3, 3210512, categoryName);

					JRLog.trace(4, 4210502, new String[] { instName, "false" });
					return false;
				}
			}
		}

		boolean isDetailChart = def.isDetail();
		canConvert = checkQ_ChartShowValue(isForBL, isDetailChart, dataset, def.getY1Datasets(), blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		canConvert = checkQ_ChartShowValue(isForBL, isDetailChart, dataset, def.getY2Datasets(), blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		canConvert = checkQ_SelfProperties(isForBL, chartObj, dataset, blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		// Children are still visited after a failure, but the && keeps the first false, and later
		// checks on plain children are short-circuited.
		Vector<JetObject> children = chartObj.getChildren();
		for (JetObject jetObj : children) {
			if ((jetObj instanceof JetRptChartPaper) || (jetObj instanceof JetRptChartLegend) || (jetObj instanceof JetRptChartLabel)) {
				canConvert = canConvert && checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptMsgToActionItem) { // MessageToActionItem
				JRLog.error(3, 3210516, jetObj.getClass());
				canConvert = false;
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				Vector<?> list = ((JetRptChartShowValueFuncContainer) jetObj).getChildren();
				canConvert = canConvert && list.size() == 0;
				if (list.size() > 0) {
					JRLog.error(3, 3210516, jetObj.getClass());
				}
			} else {
				canConvert = canConvert && checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210502, new String[] { chartObj.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	/**
	 * Each entry is an array whose index 0 is a marker and index 2 is the value name; entries
	 * whose marker is the string "1" are not checked. A static summary is refused in a detail
	 * chart. Otherwise it must map to a measure or aggregation through its field name and
	 * function. Any other usable name must be numeric by its SQL type and must map to a detail.
	 */
	private boolean checkQ_ChartShowValue(boolean isForBL, boolean isDetailChart, DataSet dataSet, Map<String, List<String[]>> datasets, Map<Integer, List<BLNode>> blInfo) {
		Iterator<Map.Entry<String, List<String[]>>> y1Iterator = datasets.entrySet().iterator();
		while (y1Iterator.hasNext()) {
			Map.Entry<String, List<String[]>> entry = y1Iterator.next();
			List<String[]> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				String[] infos = values.get(i);
				if (!infos[0].equals(String.valueOf(1))) {
					String name = infos[2];
					int iRet = checkQ_MappingName(name.toUpperCase(), dataSet);
					if (iRet == 0) {
						return false;
					} else if (iRet == 2) {
						JRLog.error(3, 3210510, name);
						return false;
					} else if (iRet == 1) {
						if (isDetailChart) {
							JRLog.error(3, 3210511, name);
							return false;
						}

						JetUResourceEntity entity = dataSet.getResourceByName(name);
						if (qMappingNameToMA(isForBL, ((JetUSummary) entity).getFieldName(), 
								((JetUSummary) entity).getFunction(), blInfo) == null) {
							JRLog.error(3, 3210513, name);
							JRLog.error(3, 3210514, new String[] { ((JetUSummary) entity).getFieldName(), 
									((JetUSummary) entity).getFunction() }, null);
							return false;
						}
					} else {
						// A dynamic summary that passed checkQ_MappingName also lands here and is
						// judged like a column. A non-numeric type fails without logging.
						JetUResourceEntity entity = dataSet.getResourceByName(name);
						boolean isNumberType = isNumberDataType(entity.getColDesc().getSqlType());
						if (!isNumberType) {
							return false;
						}

						if (qMappingNameToDD(isForBL, name, blInfo) == null) {
							JRLog.error(3, 3210515, name);
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * A chart already flagged as BV data is refused, so it is never translated twice. Series and
	 * category are replaced by dimension or group names, both axes' show values are rebuilt, and
	 * the chart is then flagged as BV data. getDataContainerType later reads that flag for charts.
	 */
	private boolean doConvertQ_ChartCommon(boolean isForBL, JetRptChartPlatform chartObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(5, 5210554, instName);

		ChartDefinition def = chartObj.getChartDefinition();
		if (chartObj.isBVData.booleanValue()) {
			JRLog.trace(5, 5210556, instName);
			return false;
		}

		String seriesName = def.getSeries();
		if (seriesName != null) {
			// An unmapped series becomes null here, which is why the check must pass before this
			// runs.
			String blSeriesName = qMappingNameToDG(isForBL, seriesName, blbvInfo);
			JRLog.trace(5, 5210550, new String[] { instName, "series", seriesName, blSeriesName });
			
			def.setSeries(blSeriesName);
		}

		String categoryName = def.getCategory();
		if (categoryName != null) {
			String blCategoryName = qMappingNameToDG(isForBL, categoryName, blbvInfo);
			JRLog.trace(5, 5210550, new String[] { instName, "category", categoryName, blCategoryName });
			
			def.setCategory(blCategoryName);
		}

		convertQ_ChartShowValue(isForBL, def, dataset, false, blbvInfo);
		convertQ_ChartShowValue(isForBL, def, dataset, true, blbvInfo);

		convertQ_SelfProperties(isForBL, chartObj, dataset, blbvInfo);
		chartObj.setDefinition(def);
		chartObj.isBVData.set(true);

		Vector<JetObject> children = chartObj.getChildren();
		for (JetObject jetObj : children) {
			if ((jetObj instanceof JetRptChartPaper) || (jetObj instanceof JetRptChartLegend) || (jetObj instanceof JetRptChartLabel)) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptMsgToActionItem) { // MessageToActionItem
				// No convert
				JRLog.trace(5, 5210555, (jetObj.getClass().getName()));
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				JRLog.trace(5, 5210555, (jetObj.getClass().getName()));
				continue;
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210556, instName);
		return true;
	}	
	
	/**
	 * Builds a new list for each key, with the same order and length. Entries marked "1" are
	 * copied unchanged. Summaries become the measure or aggregation for their field and function.
	 * Other names become details. Index 0 and index 1 are kept. Example: an entry whose name is a
	 * summary of field SALES with function Sum gets the qualified name of that measure at index 2.
	 */
	private void convertQ_ChartShowValue(boolean isForBL, ChartDefinition def, DataSet dataSet, boolean relyAxisY2, Map<Integer, List<BLNode>> blInfo) {
		Map<String, List<String[]>> datasets = relyAxisY2 ? def.getY2Datasets() : def.getY1Datasets();
		Iterator<String> y1Iterator = datasets.keySet().iterator();
		while (y1Iterator.hasNext()) {
			String key = y1Iterator.next();
			List<String[]> values = datasets.get(key);
			List<String[]> blValues = new ArrayList<String[]>(values.size());
			for (int i = 0; i < values.size(); i++) {
				String[] info = values.get(i);
				if (info[0].equals(String.valueOf(1))) {
					blValues.add(info);
				} else {
					String name = info[2];
					JetUResourceEntity entity = dataSet.getResourceByName(name);

					String blValue = null;
					if (entity instanceof JetUSummary) {
						String func = ((JetUSummary) entity).getFunction();
						name = ((JetUSummary) entity).getFieldName();
						blValue = qMappingNameToMA(isForBL, name, func, blInfo);
						JRLog.trace(5, 5210552, new String[] { "chart", "showvalue", name, blValue });
					} else {
						blValue = qMappingNameToDD(isForBL, name, blInfo);
						JRLog.trace(5, 5210551, new String[] { "chart", "showvalue", name, blValue });
					}

					blValues.add(new String[] { info[0], info[1], blValue });
				}
			}

			// The rebuilt list replaces the key's list on the axis chosen by relyAxisY2.
			if (relyAxisY2) {
				def.resetY2Dataset(key, blValues);
			} else {
				def.resetY1Dataset(key, blValues);
			}
		}
	}

	/**
	 * After the crosstab's own properties, children are checked until one fails. Header fields
	 * must name a directly usable column that maps to a dimension or group; a static summary logs
	 * and fails. Aggregation infos must name a usable field that, together with their function,
	 * maps to a measure or aggregation; any other code returns false at once and skips the exit
	 * trace.
	 */
	private boolean canConvertQ_CrosstabCommon(boolean isForBL, JetRptCTCrossTab crosstab, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = crosstab.getInstNameDirectly();
		JRLog.trace(4, 4210504, instName);

		boolean canConvert = checkQ_SelfProperties(isForBL, crosstab, dataset, blbvInfo);

		Vector<JetObject> children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptTextField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				if (canConvert) {
					String mappingName = ((JetRptCTHdDBField) jetObj).columnName.get();
					int iRet = checkQ_MappingName(mappingName, dataset);
					// Integer.MAX_VALUE is the value of IRET_CHECKEND_TRUE, the code for a
					// directly usable name.
					if (iRet == Integer.MAX_VALUE) {
						if (qMappingNameToDG(isForBL, mappingName, blbvInfo) == null) {
							JRLog.error(3, 3210512, mappingName);
							canConvert = false;
						} else {
							canConvert = true;
						}
					} else if (iRet == 1) {
						JRLog.error(3, 3210511, mappingName);
						canConvert = false;
					} else {
						canConvert = false;
					}
				}
			} else if (jetObj instanceof JetRptCTAggField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).field.get();
				String func = ((JetRptCTAggInfo) jetObj).aggFunc.get();

				int iRet = checkQ_MappingName(mappingName, dataset);
				if (iRet == Integer.MAX_VALUE) {
					canConvert = (qMappingNameToMA(isForBL, mappingName, func, blbvInfo) != null);
				} else {
					return false;
				}
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210505, new String[] { instName, String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Moves each name from its query property to the BL property and blanks the query property.
	 * Header fields get a dimension or group; aggregation infos get a measure or aggregation for
	 * their function. Aggregation fields have only their column name cleared, after their own
	 * properties are converted.
	 */
	private boolean doConvertQ_CrosstabCommon(boolean isForBL, JetRptCTCrossTab crosstab, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		JRLog.trace(5, 5210554, crosstab.getInstNameDirectly());

		convertQ_SelfProperties(isForBL, crosstab, dataset, blbvInfo);

		Vector<JetObject> children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptTextField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);

				String mappingName = ((JetRptCTHdDBField) jetObj).columnName.get();

				String blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[] { jetObj.getInstNameDirectly(), "ColumnName", mappingName, blMapping });
				
				((JetRptCTHdDBField) jetObj).columnName.set("");
				((JetRptCTHdDBField) jetObj).blColumnName.set(blMapping);
			} else if (jetObj instanceof JetRptCTAggField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				((JetRptCTAggField) jetObj).columnName.set("");
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).field.get();
				String func = ((JetRptCTAggInfo) jetObj).aggFunc.get();

				String blMapping = qMappingNameToMA(isForBL, mappingName, func, blbvInfo);
				JRLog.trace(5, 5210552, new String[] { jetObj.getInstNameDirectly(), "RelativeField", mappingName, blMapping });
				
				((JetRptCTAggInfo) jetObj).blColumnName.set(blMapping);
				((JetRptCTAggInfo) jetObj).field.set("");
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210553, crosstab.getInstNameDirectly());
		return true;
	}

	/*
	 * 返回业务逻辑模式的表格属性和容器相关属性、子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean canConvertQ_TableCommon(boolean isForBL, JetRptNewTable table, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// Groups go through checkQ_GroupPanel outside a section. Grid, header, footer and detail
		// bands are checked together with each of their children. Any other child whose class is
		// not ignored must be a filter or a sub link. The loop stops at the first failing child;
		// all of a band's children are visited, with && holding the first failure.
		String instName = table.getInstNameDirectly();
		JRLog.trace(4, 4210506, instName); // enter
		boolean canConvert = checkQ_SelfProperties(isForBL, table, dataset, blbvInfo);

		Vector<JetObject> children = table.getChildren();
		int size = children.size();
		for(int i = 0; i < size && canConvert; ++i) 
		{
			JetObject jetObj = children.get(i);
			if(jetObj instanceof JetRptTableGroup)
			{
				canConvert = checkQ_GroupPanel(isForBL, (JetRptTableGroup)jetObj, ingoreClassTypes, dataset, blbvInfo, false);
			}
			else if((jetObj instanceof JetRptTableGrid)||(jetObj instanceof JetRptTableHeader)
					||(jetObj instanceof JetRptTableFooter)||(jetObj instanceof JetRptTableDetail))
			{
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, ingoreClassTypes, dataset, blbvInfo, false);
				}
			}
			else if(!ingoreClassTypes.contains(jetObj.getClass()))
			{
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(4, 4210507, new String[]{instName, String.valueOf(canConvert)}); // exit
		return canConvert;
	}

	/*
	 * 完成业务逻辑模式的表格属性和容器相关属性、子对象的转化
	 */
	@SuppressWarnings("deprecation")
	private boolean doConvertQ_TableCommon(boolean isForBL, JetRptNewTable table, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, table.getInstNameDirectly());

		/* 转化自身属性 */
		convertQ_SelfProperties(isForBL, table, dataset, blbvInfo);

		// Converts in the same child order as the check. The ignore list is not consulted here, so
		// every other child goes through convertQ_OtherChildInDC, which only traces kinds it does
		// not know.
		Vector<JetObject> children = table.getChildren();
		int size = children.size();
		for(int i = 0; i < size; ++i) 
		{
			JetObject jetObj = children.get(i);
			if(jetObj instanceof JetRptTableGroup)
			{
				convertQ_GroupPanel(isForBL, (JetRptTableGroup)jetObj, dataset, blbvInfo);
			}
			else if((jetObj instanceof JetRptTableGrid)||(jetObj instanceof JetRptTableHeader)
					||(jetObj instanceof JetRptTableFooter)||(jetObj instanceof JetRptTableDetail))
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
				}
			}
			else
			{
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210556, table.getInstNameDirectly());

		return true;
	}
	/*
	 * 返回业务逻辑模式的节的属性和容器相关属性、子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean canConvertQ_SectionObject(boolean isForBL, JetRptSectionObject sectionObj, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// Section headers and footers are checked with their children. The page panel is checked,
		// then each of its children: a group panel through checkQ_GroupPanel, anything else as a
		// section with its children. Geometry objects are checked only by their properties. Every
		// other child must be a filter or a sub link. The section flag is true throughout, so an
		// inheriting chart below is refused.
		JRLog.trace(4, 4210518, sectionObj.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, sectionObj, dataset, blbvInfo);
		Vector<JetObject> children = sectionObj.getChildren();
		int size = children.size();
		for(int i = 0; i < size && canConvert; ++i) 
		{
			JetObject jetObj = children.get(i);
			if((jetObj instanceof JetRptSectionHeader)||(jetObj instanceof JetRptSectionFooter))
			{
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, igoreClassTypes, dataset, blbvInfo, true);
				}
			}
			else if(jetObj instanceof JetRptSectionPagePanel)
			{
				if(checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo))
				{
					Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
					for(Object ppChild : ppChildren)
					{
						if(ppChild instanceof JetRptGroupPanel)
						{
							canConvert = canConvert && checkQ_GroupPanel(isForBL, (JetRptGroupPanel) ppChild, igoreClassTypes, dataset, blbvInfo, true);
						}
						else
						{
							// Any page-panel child that is not a group panel is cast to
							// JetRptSection.
							canConvert = canConvert && checkQ_SelfProperties(isForBL, ((JetRptSection)ppChild), dataset, blbvInfo);

							Vector<?> secChildren = ((JetRptSection)ppChild).getChildren();
							for(Object secChild : secChildren)
							{
								canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, igoreClassTypes, dataset, blbvInfo, true);
							}
						}
					}
				}
				else
				{
					canConvert = false;
				}
			}
			else if(jetObj instanceof JetRptGeometryObject)
			{
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			}
			else
			{
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(4, 4210518, new String[]{sectionObj.getInstNameDirectly(), String.valueOf(canConvert)});

		return canConvert;
	}

	/*
	 * 完成业务逻辑模式的节的属性和容器相关属性、子对象转化
	 */
	@SuppressWarnings("deprecation")
	private boolean doConvertQ_SectionObject(boolean isForBL, JetRptSectionObject sectionObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, sectionObj.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, sectionObj, dataset, blbvInfo);
		// Follows the check's layout exactly. Every page-panel child that is not a group panel is
		// treated as a section.
		Vector<JetObject> children = sectionObj.getChildren();
		int size = children.size();
		for(int i = 0; i < size; ++i) 
		{
			JetObject jetObj = children.get(i);
			if((jetObj instanceof JetRptSectionHeader)||(jetObj instanceof JetRptSectionFooter))
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
				}
			}
			else if(jetObj instanceof JetRptSectionPagePanel)
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
				for(Object ppChild: ppChildren)
				{
					if(ppChild instanceof JetRptGroupPanel)
					{
						convertQ_GroupPanel(isForBL, (JetRptGroupPanel) ppChild, dataset, blbvInfo);
					}
					else
					{
						convertQ_SelfProperties(isForBL, ((JetRptSection)ppChild), dataset, blbvInfo);
						Vector<?> secChildren = ((JetRptSection)ppChild).getChildren();
						for(Object secChild : secChildren)
						{
							convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
						}
					}
				}
			}
			else if(jetObj instanceof JetRptGeometryObject)
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			}
			else
			{
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(5, 5210556, sectionObj.getInstNameDirectly());

		return true;
	}
	/*
	 * 检查容器中的过滤表达式和子报表链接对象是否可以转化
	 */
	private boolean checkQ_OtherChildInDC(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// A typed filter expression is checked through the filter expression it wraps.
		if(jetObj instanceof JetRptTypedFilterExpression)
		{
			return checkQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
		}
		else if(jetObj instanceof JetFilterExpression)
		{
			return checkQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
		}
		else if(jetObj instanceof JetRptSubLink)
		{
			return checkQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
		}
		else
		{
			// No other child kind can be translated, so it blocks the conversion after its class
			// name is logged.
			JRLog.error(3, 3210516, jetObj.getClass().getName());
			return false;
		}
	}
	/*
	 * 转化容器中的过滤表达式和子报表链接对象
	 */
	private void convertQ_OtherChildInDC(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		if(jetObj instanceof JetRptTypedFilterExpression)
		{
			convertQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
		}
		else if(jetObj instanceof JetFilterExpression)
		{
			convertQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
		}
		else if(jetObj instanceof JetRptSubLink)
		{
			convertQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
		}
		else
		{
			// Unknown kinds are only traced here, because the check has already refused them.
			JRLog.trace(5, 5210555, jetObj.getClass().getName());
		}
	}
	/*
	 * 返回业务逻辑模式的分组属性和容器相关属性、分组中子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean checkQ_GroupPanel(boolean isForBL, JetRptGroupPanel group, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSection)
	{
		String instName = group.getInstNameDirectly();

		JRLog.trace(4, 4210508, instName);
		boolean canConvert = true;
		// The self-property check covers the kind of the group-by name. The extra tests then
		// refuse a group that has a special function, and one whose group-by name has no dimension
		// or group.
		if(checkQ_SelfProperties(isForBL, group, dataset, blbvInfo))
		{
			/* GroupBy字段一不能为特殊函数 */
			if(group.getSpecialFunction()!= null)
			{
				canConvert = false;
				JRLog.error(3, 3210518, instName);
			}
			else
			{
				/* GroupBy字段二不能为空 */
				if(qMappingNameToDG(isForBL, group.groupBy.get(), blbvInfo)== null)
				{
					JRLog.error(3, 3210512, group.groupBy.get());
					canConvert = false;
				}
			}
		}
		else
		{
			canConvert = false;
		}

		// Children are checked against this group's group-by name, which static summaries inside
		// the group must share.
		Vector<?> groupChildren = group.getChildren();
		for(Object groupChild : groupChildren)
		{
			canConvert = canConvert && checkQ_ObjectsInGroup(isForBL, (JetObject) groupChild, ingoreClassTypes, dataset, blbvInfo, group.groupBy.get(), isInSection);
		}

		JRLog.trace(4, 4210509, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}
	/*
	 * 完成业务逻辑模式的分组属性和容器相关属性、分组中子对象转化
	 */
	@SuppressWarnings("deprecation")
	private void convertQ_GroupPanel(boolean isForBL, JetRptGroupPanel group, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		/* 转换分组相关属性 */
		convertQ_SelfProperties(isForBL, group, dataset, blbvInfo);
		/* 转换分组内相关属性 */
		Vector<?> groupChildren = group.getChildren();
		// Group-level names are rewritten first, which blanks groupBy; the children converted
		// afterwards do not read it.
		for(Object groupChild : groupChildren)
		{
			convertQ_ObjectsInGroup(isForBL, (JetObject) groupChild, dataset, blbvInfo);
		}
	}
	/*
	 * 返回业务逻辑模式的分组里面对象属性是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean checkQ_ObjectsInGroup(boolean isForBL, JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, String groupBy, boolean isInSectionObj)
	{
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();

		JRLog.trace(4, 4210510, instName);
		// Group header, footer and detail panels skip the special cases and go straight to the
		// common property and child checks below. Nested group panels recurse with their own
		// group-by name.
		if(!(jetObj instanceof JetRptGroupHeaderPanel) && !(jetObj instanceof JetRptGroupFooterPanel)
				&& !(jetObj instanceof JetRptDetailPanel))
		{
			if(jetObj instanceof JetRptGroupPanel)
			{
				boolean bret = checkQ_GroupPanel(isForBL, (JetRptGroupPanel) jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(bret)});
				return bret;
			}
			else if(jetObj instanceof JetRptDataContainer)
			{
				// A container of an ignored class, or one with its own dataset, is accepted
				// unchecked. An inheriting container is checked through the container dispatch.
				if(ingoreClassTypes.contains(jetObj.getClass()))
				{// 不需要别转化的数据
					return true;
				}
				else if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
				{
					boolean bret = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
					JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(bret)});
					return bret;
				}
				else
				{
					return true;
				}
			}
			else if(jetObj instanceof JetRptFilterControl)
			{
				JRLog.trace(4, 4210511, new String[]{instName, "Not need[TRUE]"});
				return true;
			}
		}

		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
		// Special functions and group filters are settled by their own properties and have no
		// children to check.
		if((jetObj instanceof SpecialFunction) || (jetObj instanceof JetRptGroupFilter))
		{
			JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
			return canConvert;
		}
		else if(!canConvert)
		{
			JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
			return false;
		}

		if(jetObj instanceof JetRptDBField)
		{
			String mappingName = ((JetRptDBField)jetObj).columnName.get();

			// A static summary must be grouped by this group's field, compared ignoring case. With
			// groupBy "REGION", a summary grouped by "region" passes and one grouped by "CITY"
			// fails. Parameters and rejected names fail.
			int iRet = checkQ_MappingName(mappingName, dataset);
			if(iRet == 1)
			{
				// 用于分组的字段必须与此字段的groupBy字段相同
				JetUSummary sum = (JetUSummary)dataset.getResourceByName(mappingName);
				String sGroupBy = sum.getGroupByFld();
				if(!groupBy.equalsIgnoreCase(sGroupBy))
				{
					JRLog.error(3, 3210519, mappingName);
					canConvert = false;
				}
			}
			else if(iRet != Integer.MAX_VALUE)
			{
				canConvert = false;
			}

			/* 子对象连接属性 */
			if(canConvert)
			{
				// The name must then resolve either to a detail or to a dimension or group.
				if((qMappingNameToDD(isForBL, mappingName, blbvInfo)== null) && (qMappingNameToDG(isForBL, mappingName, blbvInfo)== null))
				{
					JRLog.error(3, 3210515, mappingName);
					JRLog.error(3, 3210512, mappingName);
					canConvert = false;
				}
			}
		}
		// Containable objects have their children checked within the same group. Child containers
		// that are ignored or have their own dataset are skipped.
		if((jetObj instanceof JetContainable) && canConvert)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(ingoreClassTypes.contains(child.getClass()))
					{// 不需要别转化的数据
						continue;
					}
					else if(!((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						continue;
					}
					canConvert = canConvert && canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				}
				else
				{
					canConvert = canConvert && checkQ_ObjectsInGroup(isForBL, (JetObject) child, ingoreClassTypes, dataset, blbvInfo, groupBy, isInSectionObj);
				}
			}
		}
		JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}
	/*
	 * 完成业务逻辑模式的分组里面对象属性的转化
	 */
	@SuppressWarnings("deprecation")
	private void convertQ_ObjectsInGroup(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// Same dispatch as the check. A DB field's column moves to its BL column, preferring a
		// detail over a dimension or group, and the method returns without visiting the field's
		// children.
		if(!(jetObj instanceof JetRptGroupHeaderPanel) && !(jetObj instanceof JetRptGroupFooterPanel)
				&& !(jetObj instanceof JetRptDetailPanel))
		{
			if(jetObj instanceof JetRptGroupPanel)
			{
				convertQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj, dataset, blbvInfo);
				return;
			}
			else if(jetObj instanceof JetRptDataContainer)
			{
				if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
				{
					doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, dataset, blbvInfo);
				}
				return;
			}
			else if(jetObj instanceof JetRptFilterControl)
			{
				return;
			}
		}

		convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
		if(jetObj instanceof SpecialFunction)
		{
			return;
		}
		else if(jetObj instanceof JetRptGroupFilter)
		{
			return;
		}

		if(jetObj instanceof JetRptDBField){
			// A name found in neither table is stored as null on the BL column.
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			String blMapping = qMappingNameToDD(isForBL, mappingName, blbvInfo);
			if(blMapping != null)
			{
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else
			{
				blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);

			return;
		}

		// Filter controls inside containables are left unchanged. Child containers are converted
		// only when they inherit.
		if(jetObj instanceof JetContainable)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, dataset, blbvInfo);
					}
				}
				else if(child instanceof JetRptFilterControl)
				{
					continue;
				}
				else
				{
					convertQ_ObjectsInGroup(isForBL, (JetObject) child, dataset, blbvInfo);

				}
			}
		}
	}
	/*
	 * 返回业务逻辑模式的不在分组中子对象是否可以转化
	 */
	private boolean checkQ_ObjectsNotInGroup(boolean isForBL, JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj)
	{
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();

		JRLog.trace(4, 4210512, instName);
		if(jetObj instanceof JetRptFilterControl)
		{
			JRLog.trace(4, 4210513, new String[]{instName, "Not need[TRUE]"});
			return true;
		}
		else if(jetObj instanceof JetRptDataContainer)
		{
			// An ignored or inheriting container is settled here. A container with its own dataset
			// is not returned early; it goes through the generic property check below.
			if(ingoreClassTypes.contains(jetObj.getClass()))
			{// 不需要别转化的数据
				return true;
			}
			else if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
			{
				boolean bret = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(bret)});
				return bret;
			}
		}

		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);

		if(!canConvert)
		{
			JRLog.trace(4, 4210513, new String[]{instName, "false"});
			return false;
		}

		// Outside a group, a DB field's column goes through checkQ_OtherMappingName. Unlike the
		// group case, that method accepts a parameter and refuses every static summary. The
		// field's children are not checked.
		if(jetObj instanceof JetRptDBField)
		{
			String mappingName = ((JetRptDBField) jetObj).columnName.get();
			boolean bret = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(bret)});
			return bret;
		}
		if((jetObj instanceof JetContainable) && canConvert)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(ingoreClassTypes.contains(child.getClass()))
					{// 不需要别转化的数据
						continue;
					}
					else if(!((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						continue;
					}
					canConvert = canConvert && canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);

				}
				else
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				}
			}
		}
		JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}

	/**
	 * 此处只管转换单一对象，此对象不在GroupPanel内。
	 * @param isForBL
	 * @param jetObj
	 */
	private void convertQ_ObjectsNotInGroup(boolean isForBL, JetObject jetObj, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		if (jetObj instanceof JetRptFilterControl) {
			return; // ParaPanel的过滤控件不考虑处理
		}
		else if (jetObj instanceof JetRptDataContainer) {
			// Only inheriting containers are converted; a container with its own dataset is left
			// as it is.
			if (((JetRptDataContainer)jetObj).dataInherit.booleanValue()) {
				doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, dataset, blbvInfo);
			}
			return;
		}
		
		convertQ_SelfProperties(isForBL,  jetObj, dataset, blbvInfo);

		if (jetObj instanceof JetRptDBField) {
			// A DB field's column prefers a detail, then a dimension or group. A name found in
			// neither becomes null once the query column is blanked.
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			String blMapping = qMappingNameToDD(isForBL, mappingName, blbvInfo);
			if (blMapping != null) {
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else {
				blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);
		}
		else if (jetObj instanceof JetContainable) {
			// Containable objects recurse over their children with the same rules, skipping filter
			// controls.
			Vector children = ((JetContainable)jetObj).getChildren();
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof JetRptDataContainer) {
					if (((JetRptDataContainer)obj).dataInherit.booleanValue())
						doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)obj,dataset, blbvInfo);
				}
				else if (obj instanceof JetRptFilterControl) // ParaPanel的过滤控件不考虑处理
					continue;
				else
					convertQ_ObjectsNotInGroup(isForBL, (JetObject)obj, dataset, blbvInfo);
			}
		}
	}

	/**
	 * Checks the map's properties, then each marker chain and any remaining filter or sub-link
	 * child, and stops at the first failure.
	 */
	private boolean canConvertQ_GoogleMap(boolean isForBL, JetRptGMap gMap, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		JRLog.trace(4, 4210514, gMap.getInstNameDirectly());
		boolean canConvert = checkQ_SelfProperties(isForBL, gMap, dataset, blbvInfo);
		Vector<JetObject> children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				canConvert = checkQ_GMarker(isForBL, (JetRptGMarker) jetObj, dataset, blbvInfo);
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210514, new String[] { gMap.getInstNameDirectly(),
				String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertQ_GoogleMap(boolean isForBL, JetRptGMap gMap, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, gMap.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, gMap, dataset, blbvInfo);
		Vector<JetObject> children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				convertQ_GMarker(isForBL, (JetRptGMarker) jetObj, dataset, blbvInfo);
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, gMap.getInstNameDirectly());
		return true;
	}
	
	/**
	 * Markers form a chain through getSubGroupMarker. Each level is checked in turn until one
	 * fails or the chain ends, so the recursion depth equals the chain length.
	 */
	private boolean checkQ_GMarker(boolean isForBL, JetRptGMarker gMarker, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		boolean canConvert = checkQ_SelfProperties(isForBL, gMarker, dataset, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			return canConvert && checkQ_GMarker(isForBL, sub, dataset, blbvInfo);
		}
		
		return canConvert;
	}

	private void convertQ_GMarker(boolean isForBL, JetRptGMarker gMarker, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		convertQ_SelfProperties(isForBL, gMarker, dataset, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) convertQ_GMarker(isForBL, sub, dataset, blbvInfo);
	}

	/**
	 * Checks the sub report's properties, then each sub-link and return-value entry by its own
	 * properties, parameter links in the same way, and any other child as a filter or sub link.
	 */
	private boolean canConvertQ_SubReportCommmon(boolean isForBL, JetRptSubReport subreport, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(4, 4210516, subreport.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, subreport, dataset, blbvInfo);
		Vector<JetObject> children = subreport.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptSubLinkContainer) {
				Vector<JetObject> links = ((JetRptSubLinkContainer) jetObj).getChildren();
				for (JetObject link: links) {
					canConvert = (canConvert && checkQ_SelfProperties(isForBL, link, dataset, blbvInfo));
				}
			} else if (jetObj instanceof JetRptSubReturnValueContainer) {
				Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
				for (JetObject link: links) {
					canConvert = (canConvert && checkQ_SelfProperties(isForBL, link, dataset, blbvInfo));
				}
			} else if (jetObj instanceof JetRptParamLink) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210517, new String[] { subreport.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	/**
	 * Converts a sub report's own properties and its link children in the order the check visits
	 * them.
	 */
	private void doConvertQ_SubReportCommmon(boolean isForBL, JetRptSubReport subreport, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210556, subreport.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, subreport, dataset, blbvInfo);
		Vector<JetObject> children = subreport.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptSubLinkContainer) {
				Vector<JetObject> links = ((JetRptSubLinkContainer) jetObj).getChildren();
				for (JetObject link: links) {
					convertQ_SelfProperties(isForBL, link, dataset, blbvInfo);
				}
			} else if (jetObj instanceof JetRptSubReturnValueContainer) {
				Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
				for (JetObject link: links) {
					convertQ_SelfProperties(isForBL, link, dataset, blbvInfo);
				}
			} else if (jetObj instanceof JetRptParamLink) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, subreport.getInstNameDirectly());
	}
	
	/**
	 * 检查数据容器本身的属性以及其内部元素是否可以转换
	 * @param isForBL
	 * @param dataContainer
	 * @param ignoreClassTypes:需要忽略的数据容器类型
	 * @param isInSectionObj
	 * @return
	 */
	private boolean canConvertQ_DataContainerCommon(boolean isForBL, JetRptDataContainer dataContainer,
			Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj)
	{
		// An ignored container class is accepted without inspection.
		if (ignoreClassTypes.contains(dataContainer.getClass())) return true;

		JRLog.trace(4, 4210522, dataContainer.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, dataContainer, dataset, blbvInfo);
		Vector<JetObject> children = dataContainer.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			// A child container with its own dataset leaves canConvert unchanged. An inheriting
			// one is checked through the container dispatch.
			if (jetObj instanceof JetRptDataContainer) {
				if (!ignoreClassTypes.contains(jetObj.getClass())) {
					if (((JetRptDataContainer)jetObj).dataInherit.booleanValue())
						canConvert = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj,
								ignoreClassTypes, dataset,blbvInfo,isInSectionObj);
				}
			}
			else if (jetObj instanceof JetRptTypedFilterExpression) {
				canConvert = checkQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
			}
			else if (jetObj instanceof JetFilterExpression) {
				canConvert = checkQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptSubLink) {
				canConvert = checkQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptContainer) {
				// Nested containers of any other kind are checked with their children. Plain
				// components are checked by their properties and, for DB fields, by their column.
				canConvert = checkQ_ContainerCommon(isForBL, jetObj,ignoreClassTypes, dataset,blbvInfo);
			}
			else {
				canConvert = checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		
		JRLog.trace(4, 4210523, new String[] { dataContainer.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	/**
	 * 转换数据容器本身的属性以及其内部元素
	 * @param dataContainer
	 * @return
	 */
	private boolean doConvertQ_DataContainerCommon(boolean isForBL, JetRptDataContainer dataContainer,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, dataContainer.getInstNameDirectly());

		convertQ_SelfProperties(isForBL, dataContainer, dataset, blbvInfo);
		// Same child order and kinds as the check.
		Vector<JetObject> children = dataContainer.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptDataContainer) {
				if (((JetRptDataContainer)jetObj).dataInherit.booleanValue())
					doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj,dataset,blbvInfo);
			}
			else if (jetObj instanceof JetRptTypedFilterExpression) {
				convertQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
			}
			else if (jetObj instanceof JetFilterExpression) {
				convertQ_SelfProperties(isForBL, (JetFilterExpression)jetObj,dataset,blbvInfo);
			}
			else if (jetObj instanceof JetRptSubLink) {
				convertQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptContainer) {
				convertQ_ContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
			else {
				convertQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, dataContainer.getInstNameDirectly());
		return true;
	}
	
	private boolean checkQ_ContainerCommon(boolean isForBL, JetObject jetObj,
			Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = true;
		// A group panel takes the group path, with the section flag off.
		if (jetObj instanceof JetRptGroupPanel) {
			return checkQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj,igoreClassTypes,dataset,blbvInfo,false);
		}
		else {
			// a DB field (a container here) by its column too, as convertQ_ContainerCommon converts it
			canConvert = checkQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo) && (!(jetObj instanceof JetRptDBField) || checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo));
			// Every child is checked as an object outside any group.
			Vector secChildren = jetObj.getChildren();
			Iterator ci = secChildren.iterator();
			while (ci.hasNext()) {
				Object obj = ci.next();					
				canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject)obj,igoreClassTypes,dataset,blbvInfo,false);
			}
		}
		return canConvert;
	}
	
	private boolean convertQ_ContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = true;
		if (jetObj instanceof JetRptGroupPanel) {
			convertQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj,dataset,blbvInfo);
		}
		else {
			// The object's own properties are converted first. convertQ_ObjectsNotInGroup is then
			// applied to the same object, which handles a DB field's column or walks the object's
			// children.
			convertQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
			convertQ_ObjectsNotInGroup(isForBL, jetObj,dataset,blbvInfo);
		}
		return canConvert;
	}

	private boolean checkQ_NonContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
		// For a DB field, the result comes from its column mapping name alone. For anything else,
		// it is the result of the property check.
		if (jetObj instanceof JetRptDBField) {
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			canConvert = checkQ_OtherMappingName(isForBL, mappingName,dataset,blbvInfo);
		}
		return canConvert;
	}
	
	private void convertQ_NonContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		convertQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
		// A DB field's column is looked up as a detail first, then as a dimension or group. The
		// query column is blanked and the result is stored on the BL column.
		if (jetObj instanceof JetRptDBField) {
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			String blMapping = qMappingNameToDD(isForBL, mappingName,blbvInfo);
			if (blMapping != null) {
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else {
				blMapping = qMappingNameToDG(isForBL, mappingName,blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);
		}
	}

	/**
	 * Checks one object. A few kinds are judged by dedicated fields and return early. The rest
	 * have each property inspected until one fails. A renderable object also has its current
	 * renderer checked the same way.
	 */
	private boolean checkQ_SelfProperties(boolean isForBL, JetObject jetObj,DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstNameDirectly();
		JRLog.trace(4, 4210502, instName);
		boolean retVal = true;
		// A sub link is judged only by its upper-cased main column.
		if (jetObj instanceof JetRptSubLink) {
			String mappingName = ((JetRptSubLink) jetObj).getMainColumn().toUpperCase();
			retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return retVal;
		} 
		else if (jetObj instanceof JetRptGroupFilter) {
			String mappingName = ((JetRptGroupFilter) jetObj).dbField.get();
			retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			mappingName = ((JetRptGroupFilter) jetObj).exp1.get();
			retVal = retVal && checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			if (retVal) {
				// exp2 may hold a literal or a reference. A leading "@" or ":" is stripped, then
				// surrounding double quotes, and the result is checked only if the dataset knows
				// it as a resource. Example: @"TOTAL" becomes TOTAL, which is checked only when
				// TOTAL is a resource.
				String value = ((JetRptGroupFilter) jetObj).exp2.get();
				if (value.startsWith("@") || value.startsWith(":")) {
					value = value.substring(1);
					if (value.startsWith("\"") && value.endsWith("\""))
						value = value.substring(1, value.length() - 1);
				}
				Object tempObj = dataset.getResourceByName(value);
				if (tempObj != null) {
					retVal = checkQ_OtherMappingName(isForBL, value, dataset, blbvInfo);
				}// end if	
			} 
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return retVal;
		}// end if
		else if (jetObj instanceof JetRptGroupPanel) {
			JetRptGroupPanel g = ((JetRptGroupPanel) jetObj);
			String mappingName = g.groupBy.get();
			// A parameter as group-by is refused. A static summary is logged, but since retVal
			// stays true it goes on to the lookup. Any other code must be Integer.MAX_VALUE. Group
			// panels then continue into the property scan below.
			int iRet = checkQ_MappingName(mappingName, dataset);
			if (iRet == 2) {
				JRLog.error(3, 3210517, mappingName);
				retVal = false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, mappingName);
			}
			else {
				retVal = iRet == Integer.MAX_VALUE;
			}
			if (!retVal) {
				JRLog.trace(4, 4210503, new String[] { instName, "false" });
				return false;
			}
			if (qMappingNameToDG(isForBL, mappingName, blbvInfo) == null) {
				JRLog.error(3, 3210512, mappingName);
				JRLog.trace(4, 4210503, new String[] { instName, "false" });
				return false; // 查找不到
			}
		}
		else if (jetObj instanceof JetFilterExpression) {
			// The formula references and the DB-field references used by the filter are each
			// checked as mapping names.
			List[] groups = JetFilterExpressionToolKit
			   .getFilterGroupedResourceListDetail( (JetFilterExpression) jetObj);
			Iterator it = groups[JetFilterExpressionToolKit.RES_FORMULA].iterator();
			while (it.hasNext()) {
				String col = (String) it.next();
				retVal = retVal && checkQ_OtherMappingName(isForBL, col, dataset, blbvInfo);
			}
			it = groups[JetFilterExpressionToolKit.RES_DBFIELD].iterator();
			while (it.hasNext()) {
				String col = (String) it.next();
				retVal = retVal && checkQ_OtherMappingName(isForBL, col, dataset, blbvInfo);
			}
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return retVal;
		}
		else if (jetObj instanceof SpecialFunction) {
			JRLog.trace(4, 4210503, new String[] { instName, "true" });
			return true;
		}
		else if (jetObj instanceof JetRptTableColumn) {
			// An empty bind name needs no lookup. A non-empty one is upper-cased and checked, and
			// the object then continues into the property scan.
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			mappingName = mappingName.toUpperCase();
			retVal = mappingName.length() == 0 || checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
		}
		
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		boolean bout = false;
		while (it.hasNext() && retVal) {
			JetProperty prop = it.next();
			if (bout)
				System.out.println(prop.getName());
			// Chart definitions and chart properties are skipped, as are properties already driven
			// by BL or by format.
			if (prop instanceof JetChartDefinition ||
			   (prop instanceof JetChartProperty))
				continue;
			else if (prop.isChangeByBL() ||
					 prop.isChagneByFmtt()) {
				continue;
			}
			else if (prop.isChangeByOther()) { // 由其他对象引用的属性
				// The referenced name is upper-cased and must be directly usable or a parameter.
				// Any other result ends the scan at the next loop test.
				String fmlName = String.valueOf(prop.getChangeByObject()).toUpperCase();
				int iRet = checkQ_MappingName(fmlName, dataset);
				retVal =  (iRet == Integer.MAX_VALUE)||(iRet == 2);
				continue;
			}
			else if (prop instanceof JetColumnName) {
				// A DB field's own ColumnName is left to the callers, which check the column
				// separately.
				if (jetObj instanceof JetRptDBField) {
					if (prop.getName().equals("ColumnName")) { 
						// 处理过，这些信息在BLColumName上
					}
				}
				else {
					String mappingName = ((JetColumnName)prop).get();
					if (mappingName != null && mappingName.length() != 0)
						retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
				}
			}
			else if (prop instanceof JetColumnVector) {
				// Each non-empty element of a column vector is upper-cased and checked; && keeps
				// the first failure.
				Vector vct = ((JetVector)prop).get();
				for (int i = 0; i < vct.size(); i++) {
					String cName = vct.elementAt(i).toString().toUpperCase();
					if (cName != null && cName.length() != 0) {
						cName = cName.toUpperCase();
						retVal = retVal && checkQ_OtherMappingName(isForBL, cName, dataset, blbvInfo);
					}
				}
			}
			else if (prop instanceof JetLink) {
				retVal = checkQ_LinkResource(isForBL, jetObj,(JetLink)prop,dataset,blbvInfo);
			}
		} // end while

		// The renderer in use is checked too, because convertQ_SelfProperties converts it.
		if (jetObj instanceof Renderable) {
			retVal = retVal && checkQ_SelfProperties(isForBL, (JetObject)((Renderable)jetObj).getCurrentUsedRenderer(),dataset,blbvInfo);
		}
		JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
		return retVal;
	}

	/**
	 * Turns a checkQ_MappingName code into yes or no. A directly usable name must resolve to a
	 * detail or to a dimension or group. A parameter is accepted as it is. A static summary or a
	 * rejected name fails. An empty name counts as usable and is looked up, so it fails unless
	 * some node's reference mapping name is empty.
	 */
	private boolean checkQ_OtherMappingName(boolean isForBL, String mappingName,DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean retVal = true;
		int iRet = checkQ_MappingName(mappingName, dataset);
		if (iRet == Integer.MAX_VALUE) {
			if ((qMappingNameToDD(isForBL, mappingName, blbvInfo) == null) &&
				(qMappingNameToDG(isForBL, mappingName, blbvInfo) == null)) {
				JRLog.error(3, 3210515, mappingName);
				JRLog.error(3, 3210512, mappingName);
				retVal = false; // 查找不到
			}
			else retVal = true;
		}
		else if (iRet == 2) {
			retVal = true;
		}
		else if (iRet == 1) { // 报错
			JRLog.error(3, 3210511, mappingName);
			retVal = false;
		}
		else {
			retVal = false;
		}
		return retVal;
	}


    /**
     * Link types other than 0 and 2 hold a single column name, which must be translatable when
     * present. Types 0 and 2 hold sub links and may have a LinkTargetCompCondition table on the
     * owner. Each sub link's main column and each condition's left side must translate.
     */
    private boolean checkQ_LinkResource(boolean isForBL, JetObject propOwner, JetLink linkProp, DataSet dataset,
                                        Map<Integer, List<BLNode>> blbvInfo) {
        if (linkProp.getLinkType() != 0 && linkProp.getLinkType() != 2) {
            String name = linkProp.getColumnName();
            if (name != null && name.length() > 0) {
                name = name.toUpperCase();
                boolean b = checkQ_OtherMappingName(isForBL, name, dataset, blbvInfo);
                if (!b) {
                    return false;
                }
            }
        } else {
            SubReportLinks l = linkProp.getLink();
            if (l != null && l.links != null) {
                for (int i = 0; i < l.links.size(); i++) {
                    JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
                    String mainColumnName = sub.getMainColumn();
                    // Names of the form [x][y] are skipped. "[A][B]" starts with "[", ends with
                    // "]" and has "][" at index 2, so it is skipped. "[A]" and "COL" are checked.
                    if (!mainColumnName.startsWith("[") || !mainColumnName.endsWith("]")
                            || mainColumnName.indexOf("][") <= 0) {
                        mainColumnName = mainColumnName.toUpperCase();
                        boolean b = checkQ_OtherMappingName(isForBL, mainColumnName, dataset, blbvInfo);
                        if (!b) {
                            return false;
                        }
                    }
                }
            }

            // On a crosstab DB field, condition sides that start with "[" are not checked.
            boolean isSkip = propOwner instanceof JetRptCTDBField;
            JetMappingTable linkCondi = (JetMappingTable) propOwner.nameToProperty("LinkTargetCompCondition");
            if (linkCondi != null) {
                Map<String, List<String>> condiMap = linkCondi.getMappingHash();
                Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
                while (mapIt.hasNext()) {
                    Map.Entry<String, List<String>> entry = mapIt.next();
                    List<String> condiStrVec = entry.getValue();
                    for (int cI = 0; cI < condiStrVec.size(); cI++) {
                        String s = condiStrVec.get(cI);
                        // Blank condition strings are ignored.
                        if (s == null || s.trim().length() == 0) {
                            continue;
                        }
                        LinkPar par = new LinkPar(s);
                        if (!isSkip || !par.left.startsWith("[")) {
                            String mainColumnName = par.left.toUpperCase();
                            boolean b = checkQ_OtherMappingName(isForBL, mainColumnName, dataset, blbvInfo);
                            if (!b) {
                                return false;
                            }
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Rewrites one object's query names into qualified names. Sub links, group panels, filter
     * expressions and table columns get dedicated handling. Group filters, special functions and
     * filter controls are left alone. Every column property is then paired with its BL counterpart
     * by name, and its value is moved across.
     */
    private void convertQ_SelfProperties(boolean isForBL, JetObject jetObj, DataSet dataset,
                                         Map<Integer, List<BLNode>> blbvInfo) {
        JRLog.trace(5, 5210557, jetObj.getInstNameDirectly());
        String instName = jetObj.getInstNameDirectly();
        // Only a directly usable main column is moved; a parameter or summary stays as a query
        // name. Sub links return before the property scan.
        if (jetObj instanceof JetRptSubLink) {
            String mappingName = ((JetRptSubLink) jetObj).getMainColumn().toUpperCase();
            int iRet = checkQ_MappingName(mappingName, dataset);
            if (iRet == Integer.MAX_VALUE) {
                String blMappingName = qMappingNameToDD(isForBL, mappingName, blbvInfo);
                if (blMappingName != null) {
                    JRLog.trace(5, 5210551, new String[]{instName, "MainColumn", mappingName, blMappingName});
                } else {
                    blMappingName = qMappingNameToDG(isForBL, mappingName, blbvInfo);
                    JRLog.trace(5, 5210550, new String[]{instName, "MainColumn", mappingName, blMappingName});
                }
                ((JetRptSubLink) jetObj).blMainColumn.set(blMappingName);
                ((JetRptSubLink) jetObj).mainColumn.set("");
            }
            JRLog.trace(5, 5210559, jetObj.getInstNameDirectly());
            return;

        }

        // The group-by name becomes the BL column and groupBy is blanked. The object then
        // continues into the property scan.
        if (jetObj instanceof JetRptGroupPanel) {
            JetRptGroupPanel g = (JetRptGroupPanel) jetObj;
            String mappingName = g.groupBy.get();
            String blMappingName = qMappingNameToDG(isForBL, mappingName, blbvInfo);
            JRLog.trace(5, 5210550, new String[]{instName, "MainColumn", mappingName, blMappingName});
            g.blColumnName.set(blMappingName);
            g.groupBy.set("");
        } else if (jetObj instanceof JetFilterExpression) {
            List<JetVariableExpression> vars = JetFilterExpressionToolKit
                    .getAllVariableExpressions((JetFilterExpression) jetObj);
            for (JetVariableExpression var : vars) {
                // Only references that are not already qualified are rewritten. Each rewritten
                // reference is marked qualified, so a second pass leaves it alone.
                if (var instanceof JetReferenceExpression) {
                    if (!((JetReferenceExpression) var).isQualifyName()) {
                        String attrName = ((JetReferenceExpression) var).getAtrributeName();
                        String qualifyName = qMappingNameToDD(isForBL, attrName, blbvInfo);
                        if (qualifyName != null) {
                            JRLog.trace(5, 5210551, new String[]{instName, "AttributeName", attrName, qualifyName});
                        } else {
                            qualifyName = qMappingNameToDG(isForBL, attrName, blbvInfo);
                            JRLog.trace(5, 5210550, new String[]{instName, "AttributeName", attrName, qualifyName});
                        }
                        ((JetReferenceExpression) var).setAttributeName(qualifyName);
                        ((JetReferenceExpression) var).setName(qualifyName);
                        ((JetReferenceExpression) var).setIsQualifyName(true);
                    }
                }
            }
            JRLog.trace(5, 5210559, jetObj.getInstNameDirectly());
            return;
        } else if (jetObj instanceof JetRptGroupFilter) {
            JRLog.trace(5, 5210558, jetObj.getInstNameDirectly());
            return;

        } else if (jetObj instanceof SpecialFunction) {
            JRLog.trace(5, 5210558, jetObj.getInstNameDirectly());
            return;
        } else if (jetObj instanceof JetRptFilterControl) {
            JRLog.trace(5, 5210558, jetObj.getInstNameDirectly());
            return;
        } else if (jetObj instanceof JetRptTableColumn) {
            // A table column's bind name is rewritten in place when it is directly usable. A
            // parameter or summary keeps its name.
            String mappingName = ((JetRptTableColumn) jetObj).getBindDataName();
            mappingName = mappingName.toUpperCase();
            if (mappingName.length() > 0) {
                int iRet = checkQ_MappingName(mappingName, dataset);
                if (iRet == Integer.MAX_VALUE) {
                    String blMappingName = qMappingNameToDD(isForBL, mappingName, blbvInfo);
                    if (blMappingName != null) {
                        JRLog.trace(5, 5210551, new String[]{instName, "BindDataName", mappingName, blMappingName});
                    } else {
                        blMappingName = qMappingNameToDG(isForBL, mappingName, blbvInfo);
                        JRLog.trace(5, 5210550, new String[]{instName, "BindDataName", mappingName, blMappingName});
                    }
                    ((JetRptTableColumn) jetObj).setBindDataName(blMappingName);
                }
            }
        }

        // Collects query column properties in a list and BL column properties by name, so each
        // query property can find its BL partner in the loop below.
        List<JetColumnable> cols = new Vector<JetColumnable>();
        Map<String, JetBLColumnable> blColMap = new Hashtable<String, JetBLColumnable>();
        for (Iterator<JetProperty> it = jetObj.getProperties().values().iterator(); it.hasNext(); ) {
            JetProperty prop = it.next();

            // Chart, BL-driven, format-driven and other-driven properties are not touched. Links
            // are converted as soon as they are met. Master and detail join and column lists, and
            // a parameter field's Parameter property, are skipped.
            if ((prop instanceof JetChartDefinition) || (prop instanceof JetChartProperty)) {
                // skipped
            } else if (prop.isChangeByBL() || prop.isChagneByFmtt() || prop.isChangeByOther()) {
                // do nothing
            } else if (prop instanceof JetLink) {
                convertQ_LinkResource(isForBL, prop.getParent(), (JetLink) prop, dataset, blbvInfo);
            } else if (prop.getName().equals("MasterJoin") || prop.getName().equals("DetailJoin")
                    || prop.getName().equals("DetailCols") || prop.getName().equals("MasterCols")) {

            } else if (prop.getName().equals("Parameter")
                    && ((jetObj instanceof JetRptParameterField) || (jetObj instanceof JetRptRefParameterField))) {

            } else if (prop instanceof JetColumnable) {
                cols.add((JetColumnable) prop);
            } else if (prop instanceof JetBLColumnable) {
                blColMap.put(prop.getName(), (JetBLColumnable) prop);
            }
        }

        Iterator<JetColumnable> cIt = cols.iterator();

        while (cIt.hasNext()) {
            JetColumnable prop = cIt.next();
            String name = ((JetProperty) prop).getName();
            // The partner is named "BL" or "Bl" followed by the query property's name, so
            // ColumnName pairs with BLColumnName, or else BlColumnName. A property without a
            // partner is left unchanged.
            JetBLColumnable blProp = blColMap.get("BL" + name);
            if (blProp == null) {
                blProp = blColMap.get("Bl" + name);
            }
            if (blProp == null) {
                continue;
            }
            if (prop instanceof JetColumnName) {
                // A DB field's own ColumnName is converted by the callers instead. For other
                // scalars, the partner must be a BL column name, and an empty value is skipped.
                if (!(jetObj instanceof JetRptDBField) || !name.equals("ColumnName")) {
                    if (!(blProp instanceof JetBLColumnName)) {
                        continue;
                    }
                    String mappingName = ((JetColumnName) prop).get();
                    if (mappingName == null || mappingName.length() == 0) {
                        continue;
                    }
                    // Detail names take precedence over dimensions or groups. If neither matches,
                    // null is stored.
                    String blMappingName = qMappingNameToDD(isForBL, mappingName, blbvInfo);
                    if (blMappingName != null) {
                        JRLog.trace(5, 5210551, new String[]{instName, name, mappingName, blMappingName});
                    } else {
                        blMappingName = qMappingNameToDG(isForBL, mappingName, blbvInfo);
                        JRLog.trace(5, 5210550, new String[]{instName, name, mappingName, blMappingName});
                    }
                    ((JetBLColumnName) blProp).set(blMappingName);
                    ((JetColumnName) prop).set("");
                }
            } else if (blProp instanceof JetBLColumnVector) {
                // Vector values are mapped element by element. Empty entries are kept as "" so
                // positions line up: [A, "", B] becomes [qA, "", qB]. The query vector is then
                // replaced by an empty one.
                Vector mappings = ((JetColumnVector) prop).get();
                Vector<String> blMappings = new Vector<String>();
                for (Iterator itc = mappings.iterator(); itc.hasNext(); ) {
                    String mapping = (String) itc.next();
                    if (mapping == null || mapping.length() == 0) {
                        blMappings.add("");
                        continue;
                    }
                    String blMapping = qMappingNameToDD(isForBL, mapping, blbvInfo);
                    if (blMapping == null) {
                        blMapping = qMappingNameToDG(isForBL, mapping, blbvInfo);
                    }
                    blMappings.add(blMapping);
                }
                JRLog.trace(5, 5210553, new String[]{instName, name, mappings.toString(), blMappings.toString()});
                ((JetColumnVector) prop).set(new Vector());
                ((JetBLColumnVector) blProp).set(blMappings);
            }
        }

        // The renderer in use is converted the same way.
        if (jetObj instanceof Renderable) {
            this.convertQ_SelfProperties(isForBL, (JetObject) ((Renderable) jetObj).getCurrentUsedRenderer(), dataset,
                    blbvInfo);
        }
        JRLog.trace(5, 5210559, jetObj.getInstNameDirectly());
    }

    /**
     * Splits by link type in the same way as checkQ_LinkResource. A single-column link moves its
     * column into the URL BL column. Sub links move their main column into blMainColumn. Condition
     * strings are reparsed, their left side is moved to blLeft, and they are stored in a new table
     * in their original order.
     */
    private void convertQ_LinkResource(boolean isForBL, JetObject propOwner, JetLink linkProp, DataSet dataset,
                                       Map<Integer, List<BLNode>> blbvInfo) {
        if (linkProp.getLinkType() != 0 && linkProp.getLinkType() != 2) {
            String name = linkProp.getColumnName();
            if (name != null && name.length() > 0) {
                name = name.toUpperCase();
                String blMappingName = qMappingNameToDD(isForBL, name, blbvInfo);
                if (blMappingName != null) {
                    JRLog.trace(5, 5210551, new String[]{propOwner.getInstNameDirectly(), "Link", name, blMappingName});
                } else {
                    blMappingName = qMappingNameToDG(isForBL, name, blbvInfo);
                    JRLog.trace(5, 5210550, new String[]{propOwner.getInstNameDirectly(), "Link", name, blMappingName});
                }
                linkProp.setURLColumnName("");
                linkProp.setURLBlColumnName(blMappingName);
            }
        } else {
            SubReportLinks l = linkProp.getLink();
            if (l != null && l.links != null) {
                for (int i = 0; i < l.links.size(); i++) {
                    JetRptSubLink sub = (JetRptSubLink) l.links.elementAt(i);
                    String mainColumnName = sub.getMainColumn();
                    if (!mainColumnName.startsWith("[") || !mainColumnName.endsWith("]")
                            || mainColumnName.indexOf("][") <= 0) {
                        mainColumnName = mainColumnName.toUpperCase();
                        String blMappingName = qMappingNameToDD(isForBL, mainColumnName, blbvInfo);
                        if (blMappingName != null) {
                            JRLog.trace(5, 5210551,
                                    new String[]{propOwner.getInstNameDirectly(), "Link", mainColumnName, blMappingName});
                        } else {
                            blMappingName = qMappingNameToDG(isForBL, mainColumnName, blbvInfo);
                            JRLog.trace(5, 5210550,
                                    new String[]{propOwner.getInstNameDirectly(), "Link", mainColumnName, blMappingName});
                        }
                        sub.blMainColumn.set(blMappingName);
                        sub.mainColumn.set("");
                    }
                }
            }
            boolean isSkip = propOwner instanceof JetRptCTDBField;
            JetMappingTable linkCondi = (JetMappingTable) propOwner.nameToProperty("LinkTargetCompCondition");
            if (linkCondi != null) {
                Map<String, List<String>> condiMap = linkCondi.getMappingHash();
                Map<String, List<String>> blMap = new Hashtable<String, List<String>>();
                Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
                while (mapIt.hasNext()) {
                    Map.Entry<String, List<String>> entry = mapIt.next();
                    List<String> condiStrVec = entry.getValue();
                    List<String> blCondiStrVec = new Vector<String>(condiStrVec.size());
                    for (int cI = 0; cI < condiStrVec.size(); cI++) {
                        String s = condiStrVec.get(cI);
                        if (s != null && s.trim().length() != 0) {
                            // Blank strings are kept as "" so each list keeps its length.
                            LinkPar par = new LinkPar(s);

                            // On a crosstab DB field, a condition whose left side starts with "["
                            // is rebuilt unchanged.
                            if (!isSkip || !par.left.startsWith("[")) {
                                String mainColumnName = par.left.toUpperCase();
                                String blMappingName = qMappingNameToDD(isForBL, mainColumnName, blbvInfo);
                                if (blMappingName != null) {
                                    JRLog.trace(5, 5210551, new String[]{propOwner.getInstNameDirectly(),
                                            "LinkTargetCompCondition", mainColumnName, blMappingName});
                                } else {
                                    blMappingName = qMappingNameToDG(isForBL, mainColumnName, blbvInfo);
                                    JRLog.trace(5, 5210550, new String[]{propOwner.getInstNameDirectly(),
                                            "LinkTargetCompCondition", mainColumnName, blMappingName});
                                }
                                par.blLeft = blMappingName;
                                par.left = "";
                            }
                            blCondiStrVec.add(par.toString());
                        } else {
                            blCondiStrVec.add("");
                        }
                    }
                    blMap.put(entry.getKey(), blCondiStrVec);
                }
                // The rebuilt table replaces the owner's mapping hash as a whole.
                linkCondi.setMappingHash(blMap);
            }
        }
    }

    /**
     * Translates a BL node into the matching BV name through the node's reference mapping name. A
     * dimension (type 4) becomes a group, a measure (type 5) an aggregation with the same
     * function, and a detail (type 7) a BV detail. A null node, any other type, or a missing match
     * gives null.
     */
    private String getCorrectBVName(BLNode blNode, Map<Integer, List<BLNode>> bvInfoTbl) {
        if (blNode == null) {
            return null;
        }
        int type = blNode.getElementType();
        switch (type) {
            case 4: {
                String mapping = ((DimensionInfo) blNode).getRefMappingName();
                return qMappingNameToDG(false, mapping, bvInfoTbl);
            }
            case 5: {
                String mapping = ((MeasureInfo) blNode).getRefMappingName();
                String func = ((MeasureInfo) blNode).getAggFunction();
                return qMappingNameToMA(false, mapping, func, bvInfoTbl);
            }
            case 7: {
                String mapping = ((DetailInformation) blNode).getRefMappingName();
                return qMappingNameToDD(false, mapping, bvInfoTbl);
            }
            default:
                return null;
        }
    }

    /**
     * Indexes the dimensions, measures and details of a BL, including those in nested categories,
     * by qualified name. If two nodes share a qualified name, the later one in tree order wins.
     */
    private synchronized void collectQualifiedNameToBLNodeTable(CategoryInfo catagory,
                                                                Map<String, BLNode> name2NodeTbl) {
        BLNode[] nodes = catagory.getBLChildren();
        int len = nodes.length;
        for (int i = 0; i < len; i++) {
            BLNode node = nodes[i];
            int type = nodes[i].getElementType();
            switch (type) {
                case 3: {
                    collectQualifiedNameToBLNodeTable((CategoryInfo) node, name2NodeTbl);
                    break;
                }
                case 4:
                case 5:
                case 7: {
                    name2NodeTbl.put(node.getBLQualifyName(), node);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // dataContainer 是被转换的数据容器
    private boolean canConvertRCToBV(JetRptDataContainer dataContainer,
                                     Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes, DataSet dataset) {
        // An error-level entry is logged on every call, before anything is checked.
        JRLog.error(3, 3210526);

        // The BV must be a root reporting element type 1.
        JBusinessView bv = getBV(dataset);
        if (bv == null || bv.getElementType() != 1) {
            JRLog.error(3, 3210525, dataContainer.getInstNameDirectly());
            return false;
        }

        Map<Integer, List<BLNode>> bvInfoTbl = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(false, bv, bvInfoTbl);

        // 搜集BL的层次QualifyName列表
        JBusinessLogic bl = getBL(dataset);
        // Each BL qualified name found in the container is resolved through this table to its
        // node, then to a BV name by getCorrectBVName.
        Map<String, BLNode> qName2BL = new Hashtable<String, BLNode>();
        collectQualifiedNameToBLNodeTable(bl, qName2BL);
        // 以下是正常检测过程
        return canConvertRCDataSetToBV(dataset, qName2BL, bvInfoTbl)
                && canConvertRCDCToBV(dataContainer, ignoreClassTypes, dataset, qName2BL, bvInfoTbl);
    }

    /**
     * Checks the dataset and its top-level components against the BL-to-BV translation, stopping
     * at the first failure.
     */
    private boolean canConvertRCDataSetToBV(DataSet dataset, Map<String, BLNode> qName2BL,
                                            Map<Integer, List<BLNode>> bvInfoTbl) {
        String instName = ((JetRptDataSet) dataset).getInstNameDirectly();
        JRLog.trace(4, 4210574, instName);
        boolean canConvert = checkR_SelfProperties((JetRptDataSet) dataset, dataset, qName2BL, bvInfoTbl);
        Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
        int size = children.size();
        for (int i = 0; i < size && canConvert; i++) {
            JetObject jetObj = children.get(i);
            if (jetObj instanceof JetRptContainer) {
                canConvert = checkR_ContainerCommon(jetObj, new Vector<>(0), dataset, qName2BL, bvInfoTbl);
            } else {
                canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
            }
        }
        JRLog.trace(4, 4210575, new String[]{instName, String.valueOf(canConvert)});
        return canConvert;
    }

    /**
     * Converts the dataset's own properties and its components in the order the check uses.
     */
    private void doConvertRCDataSetToBV(DataSet dataset, Map<String, BLNode> qName2BL,
                                        Map<Integer, List<BLNode>> bvInfoTbl) {
        convertR_SelfProperties((JetRptDataSet) dataset, dataset, qName2BL, bvInfoTbl);
        Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JetObject jetObj = children.get(i);
            if (jetObj instanceof JetRptContainer) {
                convertR_ContainerCommon(jetObj, dataset, qName2BL, bvInfoTbl);
            } else {
                convertR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
            }
        }
    }

    /**
     * Rewrites the container tree, then builds a fresh query dataset that carries the old
     * dataset's properties, the BV name and resource type 2. It moves in the children of a deep
     * copy of the old dataset, converts the result, and attaches it to the container with
     * inheritance off.
     */
    private boolean convertRCToBV(JetRptDataContainer dataContainer, DataSet dataset, boolean insertDataSetDirectly) {
        JRLog.trace(5, 5210565, dataContainer.getInstNameDirectly());
        JBusinessView bv = getBV(dataset);
        Map<Integer, List<BLNode>> bvInfoTbl = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(false, bv, bvInfoTbl);

        // 搜集BL的层次QualifyName列表
        JBusinessLogic bl = getBL(dataset);
        Map<String, BLNode> name2BL = new Hashtable<String, BLNode>();
        collectQualifiedNameToBLNodeTable(bl, name2BL);
        doConvertRCDCToBV(dataContainer, dataset, name2BL, bvInfoTbl);
        JRLog.trace(5, 5210566, dataContainer.getInstNameDirectly());

        JRLog.trace(5, 5210565, ((JetRptDataSet) dataset).getInstNameDirectly());
        JetRptDataSet newDS = new JetRptQueryDataSet();
        JetRptDataSet.copyProperties(newDS, (JetRptDataSet) dataset);
        newDS.setBlName(bv.getName());
        newDS.setDataResourceType(2);
        newDS.setCurrentUniverse(dataset.getCurrentUniverse());

        // 将原始数据集副本的子项移到新DS
        JetRptDataSet tempDs = (JetRptDataSet) ((JetRptDataSet) dataset).deepDup();
        // Each child is added to the new dataset and its parent pointer is set directly to it.
        Vector<JetObject> children = tempDs.getChildren();
        for (JetObject child : children) {
            newDS.getChildren().add(child);
            child.setParentDirectly(newDS);
        }

        doConvertRCDataSetToBV(newDS, name2BL, bvInfoTbl);
        JRLog.trace(5, 5210566, ((JetRptDataSet) dataset).getInstNameDirectly());

        dataContainer.dataSet.setObject(newDS);
        dataContainer.dataInherit.set(false);

        if (insertDataSetDirectly) {
            ObjectLogicFactory.getBasicComponentLogic().add(((JetRptDataSet) dataset).getParent(), newDS);
        }
        JRLog.trace(5, 5210567, dataContainer.getInstNameDirectly());
        return true;
    }


	/**
	 * Dispatches in the same type order as the query path. The parameter named
	 * validContainerClassTypes is the ignore list passed through to the walkers.
	 */
	private boolean canConvertRCDCToBV(
			JetRptDataContainer dataContainer,
			Vector<Class<? extends JetRptDataContainer>> validContainerClassTypes,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		if (dataContainer instanceof JetRptChartPlatform) {
			return canConvertR_ChartCommon((JetRptChartPlatform) dataContainer,
					dataset, qName2BL, bvInfoTbl); // different object,the
													// subclass of chartobject
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return canConvertR_CrosstabCommon((JetRptCTCrossTab) dataContainer,
					dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptNewTable) {
			return canConvertR_TableCommon((JetRptNewTable) dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptGMap) {
			return canConvertR_GoogleMap((JetRptGMap) dataContainer, dataset,
					qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptSectionObject) {
			return canConvertR_SectionObject(
					(JetRptSectionObject) dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptMap
				|| dataContainer instanceof JetRptArea) {
			// Maps and areas always fail; only the enter and exit traces are written.
			String instanceName = dataContainer.getInstNameDirectly();
			JRLog.trace(4, 4210570, instanceName);
			JRLog.trace(4, 4210571, new String[] {
					instanceName, "false" });
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			return canConvertR_SubReportCommmon((JetRptSubReport) dataContainer,
					dataset, qName2BL, bvInfoTbl);
		} else {
			return canConvertR_DataContainerCommon(dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		}
	}

	/**
	 * Mirrors the check's dispatch. It returns nothing, so an untranslated name shows up only as a
	 * null value.
	 */
	private void doConvertRCDCToBV(JetRptDataContainer dataContainer,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		if (dataContainer instanceof JetRptChartPlatform) {
			doConvertR_ChartCommon((JetRptChartPlatform) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			doConvertR_CrosstabCommon((JetRptCTCrossTab) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			doConvertR_TableCommon((JetRptNewTable) dataContainer, dataset,
					qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			doConvertR_GoogleMap((JetRptGMap) dataContainer, dataset, qName2BL,
					blbvInfo);
		} else if (dataContainer instanceof JetRptSectionObject) {
			doConvertR_SectionObject((JetRptSectionObject) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptMap
				|| dataContainer instanceof JetRptArea) {
			// maps and areas are not converted
		} else if (dataContainer instanceof JetRptSubReport) {
			// sub reports are not converted
		} else {
			doConvertR_DataContainerCommon(dataContainer, dataset, qName2BL,
					blbvInfo);
		}
	}

	/**
	 * Series and category must be BL qualified names whose nodes translate to BV names. Then both
	 * axes' show values, the chart's properties and its children are checked. Unlike the query
	 * path, the isBVData flag is not consulted, and message-to-action items fail without logging.
	 */
	private boolean canConvertR_ChartCommon(JetRptChartPlatform chartObj,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(4, 4210550, instName);
		// series
		ChartDefinition def = chartObj.getChartDefinition();
		boolean canConvert = true;
		String seriesName = def.getSeries();
		if (seriesName != null) {
			BLNode seriesBLNode = qName2BL.get(seriesName);
			String correctSeriesName = getCorrectBVName(seriesBLNode, bvInfoTbl);
			canConvert = correctSeriesName != null;
			if (!canConvert) {
				JRLog.error(3, 3210527, seriesName);
				JRLog.trace(4, 4210551, new String[] {
						instName, "false" });
				return false;
			}
		}

		// category
		String categoryName = def.getCategory();
		if (categoryName != null) {
			BLNode categoryBLNode = qName2BL.get(categoryName);
			String correctCategoryName = getCorrectBVName(categoryBLNode,
					bvInfoTbl);
			canConvert = correctCategoryName != null;
			if (!canConvert) {
				JRLog.error(3, 3210527, categoryName);
				JRLog.trace(4, 4210551, new String[] {
						instName, "false" });
				return false;
			}
		}

		canConvert = checkR_ChartShowValue(dataset, def.getY1Datasets(),
				qName2BL, bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		canConvert = checkR_ChartShowValue(dataset, def.getY2Datasets(),
				qName2BL, bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		canConvert = checkR_SelfProperties(chartObj, dataset, qName2BL,
				bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		Vector children = chartObj.getChildren();
		for (Iterator ci = children.iterator(); ci.hasNext();) {
			JetObject jetObj = (JetObject) ci.next();
			if (jetObj instanceof JetRptChartPaper
					|| jetObj instanceof JetRptChartLegend
					|| jetObj instanceof JetRptChartLabel) {
				canConvert = canConvert
						&& checkR_SelfProperties(jetObj, dataset, qName2BL,
								bvInfoTbl);
			} else if (jetObj instanceof JetRptMsgToActionItem) {
				canConvert = false;
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				JetRptChartShowValueFuncContainer showValueFuncContainer = (JetRptChartShowValueFuncContainer) jetObj;
				Vector funcs = showValueFuncContainer.getChildren();
				canConvert = canConvert && (funcs.size() == 0);
			} else {
				canConvert = canConvert
						&& checkR_OtherChildInDC(jetObj, dataset, qName2BL,
								bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210551, new String[] { instName,
				String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Entries marked "1" at index 0 are skipped. Every other entry's name at index 2 must
	 * translate from a BL qualified name to a BV name.
	 */
	private boolean checkR_ChartShowValue(DataSet dataSet,
			Map<String, List<String[]>> datasets, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		Iterator<Map.Entry<String, List<String[]>>> y1Iterator = datasets
				.entrySet().iterator();
		while (y1Iterator.hasNext()) {
			Map.Entry<String, List<String[]>> entry = y1Iterator.next();
			List<String[]> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				String[] infos = values.get(i);
				if (infos[0].equals(String.valueOf(1))) {
					continue;
				}
				String objQName = infos[2];
				String objQValue = getCorrectBVName(qName2BL.get(objQName),
						bvInfoTbl);
				if (objQValue == null) {
					return false;
				}
			}
		}// end foreach

		return true;
	}

	/**
	 * Replaces series, category and show values with their BV names, converts the chart's
	 * properties, and sets isBVData whatever its earlier value.
	 */
	private boolean doConvertR_ChartCommon(JetRptChartPlatform chartObj,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = chartObj.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		// series
		ChartDefinition def = chartObj.getChartDefinition();
		String seriesName = def.getSeries();
		if (seriesName != null) {
			BLNode seriesBLNode = qName2BL.get(seriesName);
			String correctSeriesName = getCorrectBVName(seriesBLNode, blbvInfo);
			JRLog.trace(5, 5210568, new String[] {
					instname, "series", seriesName, correctSeriesName });
			def.setSeries(correctSeriesName);
		}
		String categoryName = def.getCategory();
		if (categoryName != null) {
			BLNode categoryBLNode = qName2BL.get(categoryName);
			String correctCategoryName = getCorrectBVName(categoryBLNode,
					blbvInfo);
			JRLog.trace(5, 5210568, new String[] {
					instname, "category", categoryName, correctCategoryName });
			def.setCategory(correctCategoryName);
		}

		convertR_ChartShowValue(def, dataset, false, qName2BL, blbvInfo);
		convertR_ChartShowValue(def, dataset, true, qName2BL, blbvInfo);
		convertR_SelfProperties(chartObj, dataset, qName2BL, blbvInfo);
		chartObj.setDefinition(def);
		chartObj.isBVData.set(true);

		Vector children = chartObj.getChildren();
		for (Iterator ci = children.iterator(); ci.hasNext();) {
			JetObject jetObj = (JetObject) ci.next();
			if (jetObj instanceof JetRptChartPaper
					|| jetObj instanceof JetRptChartLegend
					|| jetObj instanceof JetRptChartLabel) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);

			} else if (jetObj instanceof JetRptMsgToActionItem) {
				// skipped
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				// skipped
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Rebuilds each key's list, keeping index 0 and index 1 and the entries marked "1". Index 2 is
	 * replaced by its BV name, or by null when it does not translate.
	 */
	private void convertR_ChartShowValue(ChartDefinition def,
			DataSet dataSet, boolean relyAxisY2, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		Map<String, List<String[]>> datasets = relyAxisY2 ? def.getY2Datasets()
				: def.getY1Datasets();
		Iterator<String> y1Iterator = datasets.keySet().iterator();
		while (y1Iterator.hasNext()) {
			String key = y1Iterator.next();
			List<String[]> values = datasets.get(key);
			List<String[]> blValues = new ArrayList<String[]>(values.size());
			for (int i = 0; i < values.size(); i++) {
				String[] info = values.get(i);
				if (info[0].equals(String.valueOf(1))) {
					blValues.add(info);
					continue;
				}
				String name = info[2];
				String blValue = getCorrectBVName(qName2BL.get(name), bvInfoTbl);
				JRLog.trace(5, 5210568, new String[] {
						"Chart", "showvalue", name, blValue });
				String[] blInfo = new String[] { info[0], info[1], blValue };
				blValues.add(blInfo);
			}// end for
			if (relyAxisY2) {
				def.resetY2Dataset(key, blValues);
			} else {
				def.resetY1Dataset(key, blValues);
			}
		}// end foreach
	}

	/**
	 * Text, header and aggregation fields are checked by their properties. Aggregation infos are
	 * checked by their BL column name, whose node must translate. Anything else must be a filter
	 * or a sub link.
	 */
	private boolean canConvertR_CrosstabCommon(JetRptCTCrossTab crosstab,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		JRLog.trace(4, 4210554, crosstab
				.getInstNameDirectly());
		boolean canConvert = true;
		canConvert = checkR_SelfProperties(crosstab, dataset, qName2BL,
				bvInfoTbl);

		Vector children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptTextField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTAggField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).blColumnName
						.get();
				canConvert = checkR_OtherMappingName(mappingName, qName2BL,
						bvInfoTbl);
			} else {
				canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210555, new String[] {
				crosstab.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Aggregation infos have their BL column name replaced directly. All other children go through
	 * property conversion.
	 */
	private boolean doConvertR_CrosstabCommon(JetRptCTCrossTab crosstab,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = crosstab.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(crosstab, dataset, qName2BL, blbvInfo);
		Vector children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptTextField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).blColumnName
						.get();
				String newMapping = getCorrectBVName(qName2BL.get(mappingName),
						blbvInfo);
				JRLog.trace(5, 5210568, new String[] {
						jetObj.getInstNameDirectly(), "BLColumnName",
						mappingName, newMapping });
				((JetRptCTAggInfo) jetObj).blColumnName.set(newMapping);
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Same layout as the query table check, except that children which are neither groups nor
	 * bands go to checkR_OtherChildInDC without the ignore list being consulted.
	 */
	private boolean canConvertR_TableCommon(JetRptNewTable table,
			Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		JRLog.trace(4, 4210556, table
				.getInstNameDirectly());
		boolean canConvert = true;
		canConvert = checkR_SelfProperties(table, dataset, qName2BL, bvInfoTbl);
		Vector children = table.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject tmp = (JetObject) children.get(i);
			if (tmp instanceof JetRptTableGroup) {
				canConvert = checkR_GroupPanel((JetRptTableGroup) tmp,
						ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
			} else if (tmp instanceof JetRptTableGrid
					|| tmp instanceof JetRptTableHeader
					|| tmp instanceof JetRptTableFooter
					|| tmp instanceof JetRptTableDetail) {
				canConvert = checkR_SelfProperties(tmp, dataset, qName2BL,
						bvInfoTbl);
				Vector _children = tmp.getChildren();
				for (Object obj : _children) {
					canConvert = canConvert
							&& checkR_ObjectsNotInGroup((JetObject) obj,
									ingoreClassTypes, dataset, qName2BL,
									bvInfoTbl);
				}
			} else {
				canConvert = checkR_OtherChildInDC(tmp, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210557, new String[] {
				table.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Converts groups, bands with their children, and all other children, in the order the check
	 * visits them.
	 */
	private boolean doConvertR_TableCommon(JetRptNewTable table,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = table.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(table, dataset, qName2BL, blbvInfo);
		Vector children = table.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject tmp = (JetObject) children.get(i);
			if (tmp instanceof JetRptTableGroup) {
				convertR_GroupPanel((JetRptTableGroup) tmp, dataset, qName2BL,
						blbvInfo);
			} else if (tmp instanceof JetRptTableGrid
					|| tmp instanceof JetRptTableHeader
					|| tmp instanceof JetRptTableFooter
					|| tmp instanceof JetRptTableDetail) {
				convertR_SelfProperties(tmp, dataset, qName2BL, blbvInfo);
				Vector _children = tmp.getChildren();
				for (Object obj : _children) {
					convertR_ObjectsNotInGroup((JetObject) obj, dataset,
							qName2BL, blbvInfo);
				}
			} else {
				convertR_OtherChildInDC(tmp, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Unlike the query path, a Google map may move from BL to BV. The map, each marker chain, and
	 * other filter or sub-link children are checked.
	 */
	private boolean canConvertR_GoogleMap(JetRptGMap gMap, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl) {

		String instName = gMap.getInstNameDirectly();
		JRLog.trace(4, 4210564, instName);
		boolean canConvert = checkR_SelfProperties(gMap, dataset, qName2BL,
				bvInfoTbl);

		Vector children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				canConvert = checkR_GMarker((JetRptGMarker) jetObj, dataset,
						qName2BL, bvInfoTbl);
			} else {
				canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210565, new String[] { instName,
				String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Converts the map's properties, then each marker chain, then the remaining children.
	 */
	private boolean doConvertR_GoogleMap(JetRptGMap gMap, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo) {
		String instname = gMap.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(gMap, dataset, qName2BL, blbvInfo);

		Vector children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				convertR_GMarker((JetRptGMarker) jetObj, dataset, qName2BL,
						blbvInfo);
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Walks the marker chain and returns false at the first failing level.
	 */
	private boolean checkR_GMarker(JetRptGMarker gMarker, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl) {
		boolean canConvert = checkR_SelfProperties(gMarker, dataset, qName2BL,
				bvInfoTbl);
		if (!canConvert)
			return false;
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			return checkR_GMarker(sub, dataset, qName2BL, bvInfoTbl);
		} else {
			return true;
		}
	}

	/**
	 * Converts each level of the marker chain in turn.
	 */
	private void convertR_GMarker(JetRptGMarker gMarker, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo) {
		convertR_SelfProperties(gMarker, dataset, qName2BL, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			convertR_GMarker(sub, dataset, qName2BL, blbvInfo);
		}
	}


  /**
   * Same layout as the query section check, without the section flag that refuses inheriting
   * charts.
   */
  private boolean canConvertR_SectionObject(JetRptSectionObject sectionObj, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210568,sectionObj.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(sectionObj,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = sectionObj.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSectionHeader || jetObj instanceof JetRptSectionFooter)
      {
        canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
        Vector<?> secChildren = jetObj.getChildren();
        for (Object secChild : secChildren)
        {
          canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) secChild,
                  igoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptSectionPagePanel)
      {
        if (checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl))
        {
          Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
          for (Object ppChild : ppChildren)
          {
            if (ppChild instanceof JetRptGroupPanel)
            {
              canConvert = canConvert && checkR_GroupPanel(
                      (JetRptGroupPanel) ppChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
            }
            else
            {
              canConvert = canConvert && checkR_SelfProperties((JetRptSection) ppChild, dataset, qName2BL, bvInfoTbl);
              Vector<?> secChildren = ((JetRptSection) ppChild).getChildren();
              for (Object secChild : secChildren)
              {
                canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) secChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
              }
            }
          }
        }
        else
        {
          canConvert=false;
        }
      }
      else if (jetObj instanceof JetRptGeometryObject)
      {
        canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
      }
      else
      {
        canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL, bvInfoTbl);
      }
    }
    JRLog.trace(4,4210569,new String[]{sectionObj.getInstNameDirectly(), String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Converts headers, footers, page-panel groups and sections, geometry objects and other children
   * in the check's order.
   */
  private boolean doConvertR_SectionObject(JetRptSectionObject sectionObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    String instname = sectionObj.getInstNameDirectly();
    JRLog.trace(5,5210565,instname);
    convertR_SelfProperties(sectionObj,dataset,qName2BL,blbvInfo);

    Vector<JetObject> children = sectionObj.getChildren();
    int size = children.size();
    for (int i=0;i<size;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSectionHeader || jetObj instanceof JetRptSectionFooter)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
        Vector<?> secChildren = jetObj.getChildren();
        for (Object secChild : secChildren)
        {
          convertR_ObjectsNotInGroup((JetObject) secChild, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptSectionPagePanel)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
        Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
        for (Object ppChild : ppChildren)
        {
          if (ppChild instanceof JetRptGroupPanel)
          {
            convertR_GroupPanel((JetRptGroupPanel) ppChild, dataset, qName2BL, blbvInfo);
          }
          else
          {
            convertR_SelfProperties((JetRptSection) ppChild, dataset, qName2BL, blbvInfo);
            Vector<?> secChildren = ((JetRptSection) ppChild).getChildren();
            for (Object secChild : secChildren)
            {
              convertR_ObjectsNotInGroup((JetObject) secChild, dataset, qName2BL, blbvInfo);
            }
          }
        }
      }
      else if (jetObj instanceof JetRptGeometryObject)
      {
        convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
      }
      else
      {
        convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
      }
    }
    JRLog.trace(5, 5210567, instname);
    return true;
  }

  /**
   * Besides its properties, a group may not use a special function; otherwise it is judged only
   * through its properties.
   */
  private boolean checkR_GroupPanel(JetRptGroupPanel group, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210558,group.getInstNameDirectly());

    boolean canConvert = true;

    if (checkR_SelfProperties(group, dataset, qName2BL, bvInfoTbl))
    {
      if(group.getSpecialFunction()!=null){
        JRLog.error(3,3210529,group.getInstNameDirectly());
        canConvert=false;
      }
    }
    else
    {
      canConvert=false;
    }

    Vector<?> groupChildren = group.getChildren();
    for (Object groupChild : groupChildren)
    {
      canConvert = canConvert && checkR_ObjectsInGroup((JetObject) groupChild,
              ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
    }

    JRLog.trace(4,4210559,new String[]{group.getInstNameDirectly(), String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * The group's own properties are converted before its children.
   */
  private void convertR_GroupPanel(JetRptGroupPanel group, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    convertR_SelfProperties(group, dataset, qName2BL, blbvInfo);

    Vector<?> groupChildren = group.getChildren();
    for (Object groupChild : groupChildren)
    {
      convertR_ObjectsInGroup((JetObject) groupChild, dataset, qName2BL, blbvInfo);
    }
  }

  /**
   * Dispatches as on the query path, but without the group-by comparison and without the DB field
   * special case. Containable children skip filter controls and containers that are ignored or
   * have their own dataset.
   */
  private boolean checkR_ObjectsInGroup(JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();
    JRLog.trace(4,4210560,instName);
    if (jetObj instanceof JetRptGroupHeaderPanel || jetObj instanceof JetRptGroupFooterPanel || jetObj instanceof JetRptDetailPanel)
    {
      // group panels are checked with the common handling below
    }
    else if (jetObj instanceof JetRptGroupPanel)
    {
      boolean bret = checkR_GroupPanel((JetRptGroupPanel) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
      JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(bret)});
      return bret;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (ingoreClassTypes.contains(jetObj.getClass()))
      {
        return true;
      }

      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        boolean bret = canConvertRCDCToBV((JetRptDataContainer) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(bret)});
        return bret;
      }
      else
      {
        JRLog.trace(4, 4210561, new String[]{instName, "true"});
        return true;
      }
    }
    else if (jetObj instanceof JetRptFilterControl)
    {
      JRLog.trace(4,4210561,new String[]{instName,"Not Need[TRUE]"});
      return true;
    }

    boolean canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
    if (jetObj instanceof SpecialFunction || jetObj instanceof JetRptGroupFilter)
    {
      JRLog.trace(4,4210561,new String[]{instName, String.valueOf(canConvert)});
      return canConvert;
    }

    if (jetObj instanceof JetContainable && canConvert)
    {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (ingoreClassTypes.contains(child.getClass()) || !((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          canConvert = canConvert && canConvertRCDCToBV((JetRptDataContainer) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          canConvert = canConvert && checkR_ObjectsInGroup((JetObject) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
    }
    JRLog.trace(4, 4210561, new String[]{instName, String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Same dispatch as the check. Inheriting containers, including those found among children, are
   * sent back through doConvertRCDCToBV.
   */
  private void convertR_ObjectsInGroup(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptGroupHeaderPanel ||
        jetObj instanceof JetRptGroupFooterPanel ||
        jetObj instanceof JetRptDetailPanel)
    {
      // group panels are converted with the common handling below
    }
    else if (jetObj instanceof JetRptGroupPanel)
    {
      convertR_GroupPanel((JetRptGroupPanel) jetObj, dataset, qName2BL, blbvInfo);
      return;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
      }
      return;
    }
    else if (jetObj instanceof JetRptFilterControl)
    {
      return;
    }

    convertR_SelfProperties(jetObj,dataset,qName2BL,blbvInfo);
    if (jetObj instanceof SpecialFunction || jetObj instanceof JetRptGroupFilter )
    {
      return;
    }

    if (jetObj instanceof JetContainable)
    {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (!((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          doConvertRCDCToBV((JetRptDataContainer) child, dataset, qName2BL, blbvInfo);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          convertR_ObjectsInGroup((JetObject) child, dataset, qName2BL, blbvInfo);
        }
      }
    }
  }

  /**
   * An ignored or inheriting container is settled here. A container with its own dataset falls
   * through to the property check like any other object.
   */
  private boolean checkR_ObjectsNotInGroup(JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();
    JRLog.trace(4, 4210562, instName);
    if (jetObj instanceof JetRptFilterControl)
    {
      JRLog.trace(4, 4210563, new String[]{instName, "Not need[TRUE]"});
      return true;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (ingoreClassTypes.contains(jetObj.getClass()))
      {
        return true;
      }

      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        boolean bret = canConvertRCDCToBV((JetRptDataContainer) jetObj, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        JRLog.trace(4, 4210563, new String[]{instName, String.valueOf(bret)});
        return bret;
      }
    }

    boolean canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
    if(!canConvert){
      return false;
    }

    if(jetObj instanceof JetContainable && canConvert) {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (ingoreClassTypes.contains(child.getClass()) || !((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          canConvert = canConvert && canConvertRCDCToBV((JetRptDataContainer) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject) child, ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
      }
    }
    JRLog.trace(4, 4210563, new String[]{instName, String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Only inheriting containers are converted; filter controls and containers with their own
   * dataset are left unchanged.
   */
  private void convertR_ObjectsNotInGroup(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptFilterControl)
    {
      return;
    }
    else if (jetObj instanceof JetRptDataContainer)
    {
      if (((JetRptDataContainer) jetObj).dataInherit.booleanValue())
      {
        doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
      }
      return;
    }

    convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
    if(jetObj instanceof JetContainable)       {
      Vector<?> children = ((JetContainable)jetObj).getChildren();
      for (Object child : children)
      {
        if (child instanceof JetRptDataContainer)
        {
          if (!((JetRptDataContainer) child).dataInherit.booleanValue())
          {
            continue;
          }

          doConvertRCDCToBV((JetRptDataContainer) child, dataset, qName2BL, blbvInfo);
        }
        else if (child instanceof JetRptFilterControl)
        {
          continue;
        }
        else
        {
          convertR_ObjectsNotInGroup((JetObject) child, dataset, qName2BL, blbvInfo);
        }
      }
    }
  }

  /**
   * Only typed filter expressions, filter expressions and sub links are accepted. Any other kind
   * logs its class and fails.
   */
  private boolean checkR_OtherChildInDC(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    if (jetObj instanceof JetRptTypedFilterExpression)
    {
      return checkR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(),dataset,qName2BL,bvInfoTbl);
    }
    else if (jetObj instanceof JetFilterExpression)
    {
      return checkR_SelfProperties((JetFilterExpression)jetObj,dataset,qName2BL,bvInfoTbl);
    }
    else if (jetObj instanceof JetRptSubLink)
    {
      return checkR_SelfProperties((JetRptSubLink)jetObj,dataset,qName2BL,bvInfoTbl);
    }
    JRLog.error(3,3210528,jetObj.getClass().getName());
    return false;
  }

  /**
   * Other kinds are left unchanged and are not traced.
   */
  private void convertR_OtherChildInDC(JetObject jetObj, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    if (jetObj instanceof JetRptTypedFilterExpression)
    {
      convertR_SelfProperties(((JetRptTypedFilterExpression) jetObj).getJetFilterExpression(),dataset,qName2BL,blbvInfo);
    }
    else if (jetObj instanceof JetFilterExpression)
    {
      convertR_SelfProperties((JetFilterExpression) jetObj,dataset,qName2BL,blbvInfo);
    }
    else if (jetObj instanceof JetRptSubLink)
    {
      convertR_SelfProperties((JetRptSubLink) jetObj,dataset,qName2BL,blbvInfo);
    }
    return;
  }

  /**
   * Sub report properties, link and return-value entries, and parameter links are checked by their
   * properties; other children are checked as filters or sub links. doConvertRCDCToBV leaves a sub
   * report unchanged even when this passes.
   */
  private boolean canConvertR_SubReportCommmon(JetRptSubReport subreport, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210566, subreport.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(subreport,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = subreport.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSubLinkContainer)
      {
        Vector<JetObject> links = ((JetRptSubLinkContainer)jetObj).getChildren();
        for (JetObject link : links)
        {
          canConvert = canConvert && checkR_SelfProperties(link, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptSubReturnValueContainer)
      {
        Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
        for (JetObject link : links)
        {
          canConvert = canConvert && checkR_SelfProperties(link, dataset, qName2BL, bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptParamLink)
      {
        canConvert = checkR_SelfProperties(jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else
      {
        canConvert = checkR_OtherChildInDC(jetObj,dataset,qName2BL,bvInfoTbl);
      }
    }
    JRLog.trace(4,4210567,new String[]{subreport.getInstNameDirectly(),String.valueOf(canConvert)});
    return canConvert;
  }

  /**
   * Converts a sub report's properties and link entries in the order the check visits them.
   */
  private void doConvertR_SubReportCommmon(JetRptSubReport subreport, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo)
  {
    String instname = subreport.getInstNameDirectly();
    JRLog.trace(5,5210565,instname);
    convertR_SelfProperties(subreport,dataset,qName2BL,blbvInfo);

    Vector<JetObject> children = subreport.getChildren();
    int size = children.size();
    for (int i=0;i<size;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptSubLinkContainer)
      {
        Vector<JetObject> links = ((JetRptSubLinkContainer)jetObj).getChildren();
        for (JetObject link : links)
        {
          convertR_SelfProperties(link, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptSubReturnValueContainer)
      {
        Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
        for (JetObject link : links)
        {
          convertR_SelfProperties(link, dataset, qName2BL, blbvInfo);
        }
      }
      else if (jetObj instanceof JetRptParamLink)
      {
        convertR_SelfProperties(jetObj,dataset,qName2BL,blbvInfo);
      }
      else
      {
        convertR_OtherChildInDC(jetObj,dataset,qName2BL,blbvInfo);
      }
    }
    JRLog.trace(5, 5210567, instname);
  }

  /**
   * Unlike the query version, the container itself is not tested against the ignore list; only its
   * child containers are.
   */
  private boolean canConvertR_DataContainerCommon(JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl)
  {
    JRLog.trace(4,4210572,dataContainer.getInstNameDirectly());
    boolean canConvert = checkR_SelfProperties(dataContainer,dataset,qName2BL,bvInfoTbl);

    Vector<JetObject> children = dataContainer.getChildren();
    int size = children.size();
    for (int i=0;i<size&&canConvert;i++)
    {
      JetObject jetObj = children.get(i);
      if (jetObj instanceof JetRptDataContainer)
      {
        // Only inheriting child containers whose class is not ignored are checked.
        if(!igoreClassTypes.contains(jetObj.getClass()) && ((JetRptDataContainer)jetObj).dataInherit.booleanValue()){
          canConvert = canConvertRCDCToBV((JetRptDataContainer)jetObj,igoreClassTypes,dataset,qName2BL,bvInfoTbl);
        }
      }
      else if (jetObj instanceof JetRptTypedFilterExpression)
      {
        canConvert = checkR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(),dataset,qName2BL,bvInfoTbl);
      }
      else if (jetObj instanceof JetFilterExpression)
      {
        canConvert = checkR_SelfProperties((JetFilterExpression)jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else if (jetObj instanceof JetRptSubLink)
      {
        canConvert = checkR_SelfProperties((JetRptSubLink)jetObj,dataset,qName2BL,bvInfoTbl);
      }
      else
      {
        if(jetObj instanceof JetRptContainer){
          canConvert = checkR_ContainerCommon(jetObj, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
        }
        else {
          canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
        }
      }
    }  
    JRLog.trace(4,4210573,new String[]{dataContainer.getInstNameDirectly(),String.valueOf(canConvert)});
    return canConvert;
  }

	//把一般的DataContainer转换成驱动BV的DataContainer
	private boolean doConvertR_DataContainerCommon(JetRptDataContainer dataContainer,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo) {
		String instname = dataContainer.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		
		convertR_SelfProperties(dataContainer, dataset, qName2BL, blbvInfo);
		// Children are converted in the same order and by the same kinds as in the check.
		Vector<JetObject> children = dataContainer.getChildren();
		for(int i = 0, size = children.size(); i < size; i++){
			JetObject jetObj = children.get(i);

			if(jetObj instanceof JetRptDataContainer ){
				if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
					doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
			}else if(jetObj instanceof JetRptTypedFilterExpression	){
				convertR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, qName2BL, blbvInfo);				
			}else if(jetObj instanceof JetFilterExpression	){
				convertR_SelfProperties((JetFilterExpression)jetObj, dataset, qName2BL, blbvInfo);				
			}else if(jetObj instanceof JetRptSubLink		){
				convertR_SelfProperties((JetRptSubLink)jetObj, dataset, qName2BL, blbvInfo);	
			}else if(jetObj instanceof JetRptContainer 	){
				convertR_ContainerCommon(jetObj, dataset, qName2BL, blbvInfo);				
			}else{
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		
		JRLog.trace(5, 5210567, instname);
		return true;
	}
	
	//检查是否可以把一般的DataContainer转换成驱动BV的DataContainer
	private boolean checkR_ContainerCommon(JetObject jetObj, Vector<Class<? extends  JetRptDataContainer>> igoreClassTypes,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		boolean canConvert = true;
		if(jetObj instanceof JetRptGroupPanel)	{
			return checkR_GroupPanel((JetRptGroupPanel)jetObj, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
		}
		canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
		// Each child is checked as an object outside any group.
		Vector<?> secChildren = jetObj.getChildren();
		for(Object secChild:secChildren){
			canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject)secChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
		}
		return canConvert;
	}
	
	//做一般的DataContainer转换成驱动BV的DataContainer需要做的转换
	private boolean convertR_ContainerCommon(JetObject jetObj, 
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		boolean canConvert = true;
		if(jetObj instanceof JetRptGroupPanel)	{
			convertR_GroupPanel((JetRptGroupPanel)jetObj, dataset, qName2BL, blbvInfo);
		}else{
			// The object's properties are converted, then convertR_ObjectsNotInGroup walks the
			// same object and its children.
			convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			convertR_ObjectsNotInGroup(jetObj, dataset, qName2BL, blbvInfo);
		}
		return canConvert;
	}

	//检查jetObj的属性里面是否有和当前dataset里面的BVInfo不一样的
	private boolean checkR_SelfProperties(JetObject jetObj, 
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		String instName = jetObj.getClass().getName()+":"+jetObj.getInstNameDirectly();
		JRLog.trace(4, 4210552, instName);
		boolean	retVal = true;
		// A sub link is judged by its BL main column alone.
		if(jetObj instanceof JetRptSubLink){
			String mappingName = ((JetRptSubLink)jetObj).blMainColumn.get();			
			retVal = checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
			return retVal;
		}
		// A group filter needs its BL field and its BL first expression to translate. exp2 must
		// translate too when, after a leading "@" or ":" and then surrounding quotes are stripped,
		// it names a dataset resource.
		if(jetObj instanceof JetRptGroupFilter	){
			String mappingName = ((JetRptGroupFilter)jetObj).blDBField.get();			
			retVal = checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			mappingName = ((JetRptGroupFilter)jetObj).blExp1.get();			
			retVal = retVal && checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			if(retVal){
				String value = ((JetRptGroupFilter)jetObj).exp2.get();	
				if(value.startsWith("@")||value.startsWith(":")){
					value = value.substring(1);
					if(value.startsWith("\"") && value.endsWith("\"")){
						value = value.substring(1,value.length() - 1);
					}
				}
				Object tempObj = dataset.getResourceByName(value);			
				if(tempObj != null){
					retVal = checkR_OtherMappingName(value, qName2BL,bvInfoTbl);
				}
			}
			JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
			return retVal;
		}
		// Only the qualified DB-field references in the filter are checked, and each must
		// translate to a BV name.
		if(jetObj instanceof JetFilterExpression){
			List<String>[] groups = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail((JetFilterExpression)jetObj);
			for(String col:groups[JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED]){
				if(this.getCorrectBVName(qName2BL.get(col), bvInfoTbl) == null){
					JRLog.error(3, 3210527, col);
					JRLog.trace(4, 4210553, new String[]{instName, "false"});
					return false;
				}
			}
			JRLog.trace(4, 4210553, new String[]{instName, "true"});
			return true;
		}
		if(jetObj instanceof SpecialFunction){
			JRLog.trace(4, 4210553, new String[]{instName, "true"});
			return true;			
		}
		// The bind name is looked up as it is, without upper-casing; an empty one passes.
		if(jetObj instanceof JetRptTableColumn	){
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			retVal = mappingName.length() == 0 || checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
		}
		
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		boolean l_c = it.hasNext() && retVal;
		boolean bout = false;
		while(l_c){
			JetProperty prop = it.next();
			if(bout)System.out.println(prop.getName());
			// The do-while(false) lets each case end with break. Other-driven properties are
			// skipped. Any format-driven property makes the whole object fail at once, which skips
			// the exit trace and the renderer check.
			do{
				if(prop instanceof JetChartDefinition || prop instanceof JetChartProperty)
					break;
				if(prop.isChangeByOther())break; 
				if(prop.isChagneByFmtt())return false;				
				// The name a BL-driven property depends on must translate.
				if(prop.isChangeByBL()){
					String fmlName = String.valueOf(prop.getChangeByBL());
					retVal  = checkR_OtherMappingName(fmlName,qName2BL, bvInfoTbl);
					break;
				}				
				if(prop instanceof JetBLColumnName){
					String mappingName = ((JetBLColumnName)prop).get(); 
					retVal  = checkR_OtherMappingName(mappingName,qName2BL, bvInfoTbl);
					break;
				}			
				// Vector elements are upper-cased before the lookup and empty ones are skipped;
				// the loop stops at the first failure.
				if(prop instanceof JetBLColumnVector){
					Vector vct = ((JetVector)prop).get();
					for(int i=0; i<vct.size(); i++){
					 	if(!retVal)break; 
					 	String cName = vct.elementAt(i).toString().toUpperCase();
						if(cName == null || cName.length() == 0)
							continue;
					 	retVal = checkR_OtherMappingName(cName, qName2BL, bvInfoTbl);
					}
					break;
				}
				if(prop instanceof JetLink) {
					retVal = checkR_LinkResource(jetObj, (JetLink)prop, dataset, qName2BL, bvInfoTbl);
				}					
			}while(false);
			// The scan stops as soon as retVal is false.
			l_c = it.hasNext() && retVal;
		}
		// The current renderer is checked only when the object itself passed.
		if(retVal && jetObj instanceof Renderable){
			retVal = checkR_SelfProperties((JetObject)((Renderable)jetObj).getCurrentUsedRenderer(), 
					dataset, qName2BL, bvInfoTbl);
		}
		JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
		return retVal;
	}	

	/**
	 * 检查mappingName能否在bvInfoTbl中找到针对的驱动BV<br>
	 * @param mappingName
	 * @param qName2BL
	 * @param bvInfoTbl
	 */
	private boolean checkR_OtherMappingName(String mappingName, 
			Map<String, BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		// An empty or null name has nothing to translate. Otherwise the BL qualified name must
		// index a node in qName2BL, and that node must have a BV counterpart; a name missing from
		// the table gives a null node and so fails.
		if( mappingName == null || mappingName.length() == 0 )
			return true;
		BLNode blNode = qName2BL.get(mappingName);
		if(this.getCorrectBVName(blNode, bvInfoTbl) == null){
			JRLog.error(3, 3210527, mappingName);
			return false;
		}
		return true;
	}
	
	//检查JetLink中的ColumnName如果是BL,是否可以对应到新的驱动BV名称
	private boolean checkR_LinkResource(JetObject propOwner, JetLink linkProp, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		// For link types 0 and 2, the sub links' BL main columns and the conditions' BL left sides
		// are checked. Names of the form [x][y] are skipped, and on a crosstab DB field so are
		// conditions whose left side starts with "[". For other link types, the column name must
		// translate.
		if(linkProp.getLinkType() == 0 ||
				linkProp.getLinkType() == 2){
			SubReportLinks	l = linkProp.getLink();
			if( l!= null && l.links != null ) {
				for( int i=0; i<l.links.size(); i++){
					JetRptSubLink sub = (JetRptSubLink )l.links.elementAt(i);
					String mainColumnName = sub.blMainColumn.get();
					if(mainColumnName.startsWith("[") && mainColumnName.endsWith("]")
							&& mainColumnName.indexOf("][") > 0) 
						continue;
					if(!checkR_OtherMappingName(mainColumnName, qName2BL, bvInfoTbl))
						return false;
				}
			}
			boolean isSkip = propOwner instanceof JetRptCTDBField;
			JetMappingTable linkCondi = (JetMappingTable)propOwner.nameToProperty("LinkTargetCompCondition");
			if(linkCondi != null){
				Map<String, List<String>> condiMap = linkCondi.getMappingHash();
				Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
				while(mapIt.hasNext()){
					Map.Entry<String, List<String>> entry = mapIt.next();
					List<String> condiStrVec = entry.getValue();
					for( int cI=0, cSize=condiStrVec.size(); cI < cSize; cI++){
						String s = condiStrVec.get(cI);
						if(s == null || s.trim().length() == 0)
							continue;
						LinkPar par = new LinkPar(s);
						if( isSkip && par.left.startsWith("[")) continue;
						// Condition left sides are upper-cased before the lookup.
						String mainColumnName = par.blLeft.toUpperCase();
						if(!checkR_OtherMappingName(mainColumnName, qName2BL, bvInfoTbl))
							return false;
					}
				}
			}
		}
		else {	
			String name = linkProp.getColumnName();
			if (name != null && name.length() > 0) {
				if(this.getCorrectBVName(qName2BL.get(name), bvInfoTbl) == null)
					return false;
			}
		}	
		return true; 
	}
	
	//把组件的属性里保存的BVField转换成驱动的BV
	private void convertR_SelfProperties(JetObject jetObj,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		// The BL main column is replaced by its BV name, and an untranslatable one becomes null.
		// Sub links return before the property scan.
		if(jetObj instanceof JetRptSubLink){
			String mappingName = ((JetRptSubLink)jetObj).blMainColumn.get();					
			String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
			JRLog.trace(5, 5210568, new String[]{
					jetObj.getInstNameDirectly(), "BLMainColumn", mappingName, newMapping});
			((JetRptSubLink)jetObj).blMainColumn.set(newMapping);
			return;
		}
		if(jetObj instanceof JetFilterExpression	){
			List<JetVariableExpression> vars = JetFilterExpressionToolKit.getAllVariableExpressions((JetFilterExpression)jetObj);
			for(JetVariableExpression var : vars){
				// Only references that already hold qualified names are rewritten, since on this
				// path those are BL names.
				if(var instanceof JetReferenceExpression && ((JetReferenceExpression)var).isQualifyName()){
					String mappingName = ((JetReferenceExpression)var).getAtrributeName();
					String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
							jetObj.getInstNameDirectly(), "AttributeName", mappingName, newMapping});
					((JetReferenceExpression)var).setAttributeName(newMapping);
					((JetReferenceExpression)var).setName(newMapping);
				}
			}
			return;
		}		
		// Special functions, group filters and filter controls carry nothing to translate.
		if( jetObj instanceof SpecialFunction){
			return;
		}
		if(jetObj instanceof JetRptGroupFilter	){
			return;
		}
		if( jetObj instanceof JetRptFilterControl ){
			return;
		}		
		if(jetObj instanceof JetRptTableColumn	){
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			if(mappingName.length() > 0){
				String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
				JRLog.trace(5, 5210568, new String[]{
						jetObj.getInstNameDirectly(), "BindDataName", mappingName, newMapping});
				((JetRptTableColumn)jetObj).setBindDataName(newMapping);
			}
		}
		
		List<JetBLColumnable> blCols = new Vector<JetBLColumnable>();
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		while( it.hasNext() ){
			JetProperty prop = it.next();
			// Collects the BL column properties that are not skipped. Links are converted as they
			// are met.
			do{
				if(prop instanceof JetChartDefinition || prop instanceof JetChartProperty)
					break;
				// Properties driven by BL, format or another property are skipped, as are the
				// master/detail join and column lists. Links are converted on their own.
				if(prop.isChangeByBL())break;
				if(prop.isChagneByFmtt())break;				
				if(prop.isChangeByOther())break;

				if(prop instanceof JetLink) {
					convertR_LinkResource(jetObj, (JetLink)prop, dataset, qName2BL, blbvInfo);
					break;
				}
				// BL join and column lists are not translated here.
				if(prop.getName().equals("BLMasterJoin") || prop.getName().equals("BLDetailJoin")
						|| prop.getName().equals("BLDetailCols") || prop.getName().equals("BLMasterCols")){
					break;
				}
				if(prop instanceof JetBLColumnable)
					blCols.add((JetBLColumnable)prop);
			}while(false);
		}
		Iterator<JetBLColumnable> cIt = blCols.iterator();
		while(cIt.hasNext()){
			JetBLColumnable prop = cIt.next();
			// A non-empty scalar BL name is replaced by its BV name, and each change is also
			// printed to standard output. An empty one is left as it is.
			if(prop instanceof JetBLColumnName){
				String mappingName = ((JetBLColumnName)prop).get();
				if(mappingName != null && mappingName.length() != 0){
					String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
							jetObj.getInstNameDirectly(), ((JetBLColumnName)prop).getName(), 
							mappingName, newMapping});
					System.out.println("set " + jetObj.getInstNameDirectly() + "'s" + ((JetBLColumnName)prop).getName() + ":"+mappingName+"->" + newMapping);
					((JetBLColumnName)prop).set(newMapping);
				}else{
					System.out.println("set " + jetObj.getInstNameDirectly() + "'s" + ((JetBLColumnName)prop).getName() + ":"+mappingName+"->(empty)");
				}
			}else if(prop instanceof JetBLColumnVector){
				// Vector entries keep their positions: empty ones stay "", and the others become
				// their BV names or null.
				Vector mappings = ((JetBLColumnVector)prop).get();
				Vector<String> blMappings = new Vector<String>();
				for(Object mapping:mappings){
					if(mapping == null || ((String)mapping).length() == 0){
						blMappings.add("");
						continue;
					}
					String blMapping = this.getCorrectBVName(qName2BL.get(mapping), blbvInfo);
					blMappings.add(blMapping);
				}
				((JetBLColumnVector)prop).set(blMappings);
				JRLog.trace(5, 5210569, new String[]{
						jetObj.getInstNameDirectly(), ((JetBLColumnVector)prop).getName(), 
						mappings.toString(),blMappings.toString()});
			}
		}
		
		// The renderer in use is converted the same way.
		if(jetObj instanceof Renderable){
			convertR_SelfProperties((JetObject)((Renderable)jetObj).getCurrentUsedRenderer(), 
					dataset, qName2BL, blbvInfo);
		}
		
	}
	
	//JetLink中的ColumnName如果是BL,转换成新的驱动BV名称
	private void convertR_LinkResource(JetObject propOwner, JetLink linkProp, DataSet dataset,
			Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		// For link types 0 and 2, sub link BL main columns other than names of the form [x][y] are
		// translated. Each condition list is rebuilt with its BL left side translated and blank
		// entries kept as "". On a crosstab DB field, a left side starting with "[" is kept. Other
		// link types translate the link's BL column name into the URL BL column.
		if(linkProp.getLinkType() == 0 ||
				linkProp.getLinkType() == 2){
			SubReportLinks	l = linkProp.getLink();		
			if( l!= null && l.links != null ) {
				String newMapping;
				for( int i=0; i<l.links.size(); i++){
					JetRptSubLink sub = (JetRptSubLink )l.links.elementAt(i);
					String mainColumnName = sub.blMainColumn.get();
					if(mainColumnName.startsWith("[") && mainColumnName.endsWith("]")
							&& mainColumnName.indexOf("][") > 0) continue;					
					newMapping = this.getCorrectBVName(qName2BL.get(mainColumnName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
						propOwner.getInstNameDirectly(), "Link", mainColumnName, newMapping});
					sub.blMainColumn.set(newMapping);
				}
			}
			boolean isSkip = propOwner instanceof JetRptCTDBField;
			JetMappingTable linkCondi = (JetMappingTable)propOwner.nameToProperty("LinkTargetCompCondition");
			if(linkCondi != null){
				Map<String, List<String>> condiMap = linkCondi.getMappingHash();
				Map<String, List<String>> blMap = new Hashtable<String, List<String>>();
				Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
				while(mapIt.hasNext()){
					Map.Entry<String, List<String>> entry = mapIt.next();
					List<String> condiStrVec = entry.getValue();
					List<String> blCondiStrVec = new Vector<String>(condiStrVec.size());
					for( int cI=0, cSize=condiStrVec.size(); cI<cSize; cI++){
						String s = condiStrVec.get(cI);
						if(s == null || s.trim().length() == 0){
							blCondiStrVec.add("");
							continue;
						}
						LinkPar par = new LinkPar(s);
						if( isSkip && par.blLeft.startsWith("[")){						
							//不更改
						} else {
							String mainColumnName = par.blLeft.toUpperCase();
							mainColumnName = this.getCorrectBVName(qName2BL.get(mainColumnName), blbvInfo);
							par.blLeft = mainColumnName;							
						}
						blCondiStrVec.add(par.toString());
					}
					JRLog.trace(5, 5210569, new String[]{
							propOwner.getInstNameDirectly(), "LinkTargetCompCondition", 
							condiStrVec.toString(), blCondiStrVec.toString()});
					blMap.put(entry.getKey(), blCondiStrVec);
				}
				linkCondi.setMappingHash(blMap);
			}
		}
		else{
			String name = linkProp.getBLColumnName();
			if(name != null && name.length() > 0){
				name = this.getCorrectBVName(qName2BL.get(name), blbvInfo);
				linkProp.setURLBlColumnName(name);
			}
		}	
	}
	
	/**
	 * The generic name is bound to the BLRC check.
	 */
	public boolean isCanConvertDataContainer(JetRptDataContainer dataContainer){
		return isCanConvertDataContainerToBLRC(dataContainer);
	}
	
	/**
	 * Converts to BLRC and adds the new dataset beside the old one.
	 */
	public boolean doConvertDataContainer(JetRptDataContainer dataContainer){
		return doConvertDataContainerToBLRC(dataContainer, true);
	}
	
	/**
	 * Collects every descendant data container of the report and converts each one to BLRC,
	 * counting those that report success. Inheriting containers fail their own check and are not
	 * counted, but those inheriting from a converted container may already have been rewritten by
	 * its walk. Example: three containers of which one is a convertible query container give 1.
	 */
	public int doConvertDataContainerInReport(JetRptReport report){
		List<JetRptDataContainer> retList = new Vector<JetRptDataContainer>();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptDataContainer.class, retList);
		int size = retList.size();
		int updated = 0; 
		for(int i=0; i<size; i++){
			JetRptDataContainer dc = retList.get(i);
			boolean update = doConvertDataContainerToBLRC(dc,true);
			if(update)updated ++;
		}
		return updated;
	}
	
	/**
	 * Only reports whose initRptCube flag is set are converted. The return value is the total
	 * count of converted containers across those reports.
	 */
	public int doConvertDataContainerInReportSet(JetRptReportSet reportset){
		Vector<JetObject> reports = reportset.getReports().getChildren();
		int ret = 0;
		for(JetObject report : reports){
			boolean b = ((JetRptReport)report).initRptCube.booleanValue();
			if(b){
				ret += doConvertDataContainerInReport((JetRptReport)report);
			}
		}
		return ret;
	}

}
