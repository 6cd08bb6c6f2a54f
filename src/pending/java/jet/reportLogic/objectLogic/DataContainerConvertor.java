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
import jet.util.TreeIterater;

/**
 * Converts a data container that uses a query dataset into BL report-cube (BLRC) or business-view
 * (BV) mode. It rewrites mapping names into BL or BV qualified names. Each conversion is paired
 * with an isCan... check that decides first, from the container's type, whether the conversion can
 * run.
 */
public class DataContainerConvertor
{
    /**
     * Taken from the factory when the instance is constructed, and shared by all conversions.
     */
    DataContainerLogic dLogic = ObjectLogicFactory.getDataContainerLogic();

    /**
     * Shared instance created on first use. Its synchronized methods lock this one object for all
     * callers.
     */
    private static DataContainerConvertor convertor = null;

    public static final int TYPE_QUERY = 0;

    public static final int TYPE_BLBC = 1;

    public static final int TYPE_BLRC = 2;

    public static final int TYPE_BV = 3;

    public static final int TYPE_BLANK = 4;

    public static final int TYPE_MIX = 5;

    public static final int TYPE_ERROR = -1;

    /**
     * Results of checkQ_MappingName. CHECKEND values end the check for a name; CONTINUECHECK flags
     * mean the name is a static summary or a parameter and needs a further check.
     */
    private static final int IRET_CHECKEND_FALSE = 0;

    private static final int IRET_CONTINUECHECK_STATICSUM = 1 << 0;

    private static final int IRET_CONTINUECHECK_PARAMETER = 1 << 1;

    /**
     * 0x7FFFFFFF has every non-sign bit set, so a bit test for either CONTINUECHECK flag also
     * matches it. Compare results with == to tell them apart.
     */
    private static final int IRET_CHECKEND_TRUE = 0x7FFFFFFF;

    public static synchronized DataContainerConvertor getConvertInstant()
    {
        if (convertor == null)
        {
            convertor = new DataContainerConvertor();
        }
        return convertor;
    }

    /**
     * Classifies how a container and the children sharing its dataset use it. The result is
     * TYPE_MIX if both BL names and mapping names appear, TYPE_BLANK if neither appears, and
     * otherwise the dataset's own kind.
     */
    private int getDataContainerType(JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> igoreClassType, DataSet dataset)
    {
        // With no dataset the children are not examined at all.
        if (dataset == null) // no dataset
        {
            return TYPE_BLANK;
        }

        int retType = TYPE_ERROR;
        // Resource type 0 is a query and 2 is a BV. Type 1 is BL: BLBC for an on-demand dataset,
        // BLRC otherwise. Any other value ends the check with TYPE_ERROR.
        switch (dataset.getDataResourceType())
        {
            case 0:
                retType = TYPE_QUERY;
                break;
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
            default:
                return TYPE_ERROR;
        }
        // check which kinds of names the children use

        boolean hasBLName = false;
        boolean hasMappingName = false;
        // A chart is decided by its isBVData flag alone and its children are not walked.
        if (!(dataContainer instanceof JetRptChartPlatform)) // chart is special case
        {
            TreeIterater treeIt = new TreeIterater(dataContainer, false);
            JetObject obj = (JetObject) treeIt.next();
            // The first next() returns the container itself. It is dropped so that only
            // descendants are examined.
            obj = (JetObject) treeIt.next();// first one is dc self, need not check it
            while (obj != null)
            {
                if (obj instanceof JetRptDataContainer)
                {
                    // The ignore list is only consulted once a child dc is reached, and it must be
                    // non-null by then.
                    if (igoreClassType.contains(obj.getClass()))
                    {
                        treeIt.skipBranch();
                        obj = (JetObject) treeIt.next();
                        continue;
                    }

                    // A child dc with its own dataset is skipped with its whole branch.
                    if (!(((JetRptDataContainer) obj).dataInherit.booleanValue()))
                    {
                        treeIt.skipBranch(); // a child dc with its own dataset is not checked
                    }
                    else
                    {
                        // An inheriting child dc that is neither chart nor map is not skipped. Its
                        // own properties are not read, but its descendants are walked as if they
                        // belonged to the parent.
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
                            // For an inheriting map only its summaries count, and only as mapping
                            // names.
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
                    Iterator<JetProperty> iProp = obj.getProperties().values().iterator();
                    while (iProp.hasNext())
                    {
                        JetProperty property = iProp.next();
                        if (property instanceof JetColumnable)
                        {
                            // Column vectors hold BL names. A vector counts only if it has at
                            // least one non-null, non-empty entry.
                            if (property instanceof JetColumnVector)
                            {// represents BL column property
                                Vector<?> v = ((JetColumnVector) property).get();
                                hasBLName = hasBLName || isHasValueInVector((Vector) v);
                            }
                            else
                            {
                                // Single-valued column properties hold mapping names. A null or
                                // empty unit string does not count.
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
                        if (hasBLName && hasMappingName)
                        {
                            break;
                        }
                    }
                }

                // Once both kinds are found the result is TYPE_MIX, so the rest of the tree need
                // not be walked.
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
            return TYPE_MIX;
        }
        else if (!hasMappingName && !hasBLName)
        {
            return TYPE_BLANK;
        }
        return retType;
    }

    /**
     * Returns true on the first non-null, non-empty entry. An empty vector gives false.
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
        // An empty or null mapping name has nothing to convert, so it passes.
        if ((mappingName == null) || (mappingName.length() == 0))
        {
            return IRET_CHECKEND_TRUE;
        }

        JetUResourceEntity entity = (JetUResourceEntity) dataset.getResourceByName(mappingName);
        if (entity instanceof JetUSummary)
        {
            // A dynamic summary passes only if its group-by field parses to 0. "0" passes, while
            // "2" or "abc" fail and are logged.
            boolean isDynSum = ReportTools.isUseDynamicSummary((JetUSummary) entity);
            if (isDynSum)
            {
                // only a group-by field of 0 can be converted
                String field = ((JetUSummary) entity).getGroupByFld();
                try
                {
                    // A null field also fails here, because Integer.parseInt(null) throws
                    // NumberFormatException.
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
                return IRET_CONTINUECHECK_STATICSUM;
            }
        }
        else if (entity instanceof JetUFormula)
        {
            int fType = ReportTools.getFormulaType(dataset.getCurrentUniverse(),
                                                   dataset.getDataSourceName(),
                                                   (JetUFormula) entity);
            // Pass-2, group and page-level formulas are rejected. Any other formula passes.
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
            // Parameters are not decided here; the caller must continue the check.
            return IRET_CONTINUECHECK_PARAMETER;
        }
        else if (entity != null)
        {
            return IRET_CHECKEND_TRUE;
        }
        // A name that resolves to no resource fails without being logged.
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
                // Reached for any other queriable kind, including a null lookup result. Nothing is
                // returned.
                JRLog.error(3, 3210509);
            }

            // A supported query kind that has no BL is logged under its own code.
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
        // The lookup result must be non-null, as getBV is called on it directly.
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
        // Appends nodes of element types 4, 5 and 7 to the map list for their type. Type 3 is a
        // sub-category and is walked depth first. All other types are ignored. Lists keep tree
        // order, so earlier nodes win in the qMappingNameTo... lookups.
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
                        // A list created here must be put back into the map; the put also repeats
                        // harmlessly for an existing list.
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
        // isForBL must match the flag used to collect blbvInfo. Type-4 entries are cast to
        // DimensionInfo for BL and to GroupInfo for BV, so a map from the other kind of tree would
        // fail the cast.
        if (isForBL)
        {
            List<BLNode> vec = blbvInfo.get(new Integer(4));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                DimensionInfo element = (DimensionInfo) vec.get(i);
                // The match on mapping name ignores case, and the first match is returned. Null
                // means the type has no list or no node matched.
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
        if (isForBL)
        {
            List<BLNode> vec = blbvInfo.get(new Integer(5));
            int size = vec == null ? 0 : vec.size();
            for (int i = 0; i < size; i++)
            {
                MeasureInfo element = (MeasureInfo) vec.get(i);
                // The mapping name ignores case but the aggregate function must match exactly.
                // With "Sum" and "SUM", no node is found.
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
        // Counted as numeric: TINYINT (-6), BIGINT (-5), NUMERIC, DECIMAL, INTEGER, SMALLINT,
        // FLOAT, REAL and DOUBLE (2 through 8). BIT and the character types are not counted.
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
        // The container must own its dataset, since the conversion replaces that dataset.
        if (dataContainer.dataInherit.booleanValue())
        {
            JRLog.error(3,
                        3210500,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        DataSet dataset = dLogic.getUsedDataSet(dataContainer);
        Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
        int datacontainerType = getDataContainerType(dataContainer, ingoreClassTypes, dataset);
        if (datacontainerType == TYPE_ERROR)
        {
            JRLog.error(3,
                        3210501,
                        dataContainer.getInstNameDirectly());
            return false;
        }

        // Every type except TYPE_QUERY is decided here without looking at the BL.
        if (datacontainerType == TYPE_MIX)
        {
            JRLog.error(3,
                        3210501,
                        dataContainer.getInstNameDirectly());
            return true;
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
        // Only a query-based container reaches the detailed check against the BL.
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
        // The type is computed again after the check, and only TYPE_QUERY leads to a conversion. A
        // container that is already BLRC, blank or mixed returns false because nothing was
        // converted.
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

    private boolean canConvertQueryToRC(JetRptDataContainer dataContainer,
                                        Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes,
                                        DataSet dataset)
    {
        boolean bRet;
        JBusinessLogic bv = getBL(dataset);
        // Element type 0 is required for the BL tree. The same value is checked as the BL marker
        // before conversion.
        if ((bv == null) || (bv.getElementType() != 0))
        {
            JRLog.error(3,
                        3210506,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else
        {
            Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
            collectBVBLMappingNames(true, bv, blbvInfo);
            // The container is checked only if the dataset's own names passed, because && stops
            // early.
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

    private boolean convertQueryToRC(JetRptDataContainer dataContainer,
                                     DataSet dataset,
                                     boolean insertDataSetDirectly)
    {
        JRLog.trace(5,
                    5210572,
                    dataContainer.getInstNameDirectly());
        boolean bRet = true;
        // The BL is assumed non-null here, which relies on isCanConvertDataContainerToBLRC having
        // passed.
        JBusinessLogic bl = getBL(dataset);
        Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(true, bl, blbvInfo);
        bRet = doConvertQueryDCToBVBL(true, dataContainer, dataset, blbvInfo);
        JRLog.trace(5,
                    5210573,
                    dataContainer.getInstNameDirectly());

        // The container's names are converted first. The dataset is copied only after that
        // succeeds, so a failure leaves the old dataset untouched.
        if (bRet) // if fail, will change nothing; just return false
        {
            // clone a new dataSet
            JRLog.trace(5,
                        5210572,
                        ((JetRptDataSet) dataset).getInstNameDirectly());
            // The old dataset is not modified; other containers using it keep query mode. The
            // universe and BL name are set explicitly on the copy.
            JetRptDataSet newDS = (JetRptDataSet) ((JetRptDataSet) dataset).deepDup();
            newDS.setCurrentUniverse(dataset.getCurrentUniverse());
            newDS.setBlName(bl.getName());// set BL name
            // Resource type 1 marks a BL dataset. getDataContainerType reads it as BLRC unless the
            // dataset is a JetRptOnDemandDataSet.
            newDS.setDataResourceType(1);
            // change all summaries to Dim/Group qualifyName;
            doConvertQueryDataSetToBVBL(true, newDS, blbvInfo);

            JRLog.trace(5,
                        5210573,
                        ((JetRptDataSet) dataset).getInstNameDirectly());
            // change this dataContainer to new dataset
            dataContainer.dataSet.setObject(newDS);
            // The container must stop inheriting; otherwise it would keep reading the parent's
            // dataset instead of the new one.
            dataContainer.dataInherit.set(false);
            // Without insertion the new dataset is held only by this container's dataSet property.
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
        // A null ignore list is replaced because getDataContainerType reads it once a child dc is
        // reached.
        if (ignoreClassTypes == null)
        {
            ignoreClassTypes = new Vector<Class<? extends JetRptDataContainer>>();
        }
        // notCheckDataInherit lets an inheriting container be checked against the dataset it uses.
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

        // MIX and BLBC cannot be converted. BV and BLANK need no conversion and report true. BLRC
        // and query are checked further.
        if (datacontainerType == TYPE_MIX)
        {
            JRLog.error(3,
                        3210521,
                        dataContainer.getInstNameDirectly());
            return false;
        }
        else if (datacontainerType == TYPE_BV)
        {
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
        // This overload never inserts the new dataset into the old one's parent.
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

        // Passing null here checks every child dc and rejects an inheriting container.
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

    private boolean canConvertQueryToBV(JetRptDataContainer dataContainer,
                                        Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes,
                                        DataSet dataset)
    {
        boolean bRet;
        JBusinessView bv = getBV(dataset);
        // Element type 1 is required for the BV tree. A null BV is rejected the same way.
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

}
