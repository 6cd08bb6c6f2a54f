/*
 * A business view is the top container (element type 1) holding categories, groups, aggregations,
 * details and filters; it adds a Prefetch flag and checks which field mappings its nodes can
 * query. getNewNode creates blank nodes by type code, and its two-argument form also gives them a
 * name unused in a given container. addNode then places a node under a named container, routing by
 * both the container's type and the node's type. getDimensions, getMeasures and getDetailInfos
 * delegate to getGroups, getAggregations and getDetails. getAllAvailableNodes gathers reference
 * mapping names from the whole tree and keeps those the database accepts for the view's query.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.log.JRLogger;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNoSuchElementException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.BVAttachable;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.GroupInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.HashVector;

public class BusinessView extends BusinessLogic implements JBusinessView {
    /**
     * Prefetch property, true by default; isPrefetch reads it, and it appears in both the property
     * index and the General group.
     */
    public JetBoolean prefetch = new JetBoolean(this, "Prefetch", true);

    public BusinessView() {
        // business view element type
        setElementType(1);
        // Every new view starts with the name NewBusinessView; naming exceptions are ignored here.
        try {
            setName("NewBusinessView");
        } catch (BLDupleNameException e) {
        } catch (BLIlegalNameException e) {
        }
    }

    public DimensionInfo[] getDimensions() {
        return getGroups();
    }

    public MeasureInfo[] getMeasures() {
        return getAggregations();
    }

    public DetailInformation[] getDetailInfos() {
        return getDetails();
    }

    /**
     * Maps a type code to a fresh node: 4 group, 3 category, 5 aggregation, 7 detail, 9 hierarchy,
     * 16 BCFilter, 17 Prefilter; any other code gives null.
     */
    public BLNode getNewNode(int type) {
        BLNode ret = null;
        switch (type) {
        case 4:
            ret = new Group();
            break;
        case 3:
            ret = new Category();
            break;
        case 5:
            ret = new Aggregation();
            break;
        case 7:
            ret = new Detail();
            break;
        case 9:
            ret = new Hierarchy();
            break;
        case 16:
            ret = new BCFilter();
            break;
        case 17:
            ret = new Prefilter();
            break;
        }
        return ret;
    }

    /**
     * Returns null for an unknown type; otherwise sets the node's name and display name to a base
     * word plus the first free number in base.
     */
    public BLNode getNewNode(BLContainer base, int type) {
        BLNode ret = getNewNode(type);
        if (ret == null)
            return null;
        String name = null;
        switch (ret.getElementType()) {
        case 4:
            GroupInfo groupInfo = (GroupInfo) ret;
            name = "Group";
            break;
        case 3:
            CategoryInfo categoryInfo = (CategoryInfo) ret;
            name = "Category";
            break;
        case 5:
            AggregationInfo aggregationInfo = (AggregationInfo) ret;
            name = "Aggregation";
            break;
        case 7:
            DTInformation detailInfo = (DTInformation) ret;
            name = "Detail";
            break;
        case 9:
            HierarchyInfo hierarchyInfo = (HierarchyInfo) ret;
            name = "Hierarchy";
            break;
        case 16:
        case 17:
            FilterInfo filterInfo = (FilterInfo) ret;
            name = "Filter";
            break;
        default:
            return null;
        }
        // Numbering starts at 1 and rises while isUsedName is true: if Group1 and Group2 are taken
        // in base, the new node becomes Group3. Both filter types share the word Filter.
        int sufix = 1;
        String tmpName = (name) + sufix;
        while (base.isUsedName(tmpName)) {
            sufix++;
            tmpName = (name) + sufix;
        }
        name = tmpName;
        // Naming exceptions are swallowed, and the node is returned either way.
        try {
            ret.setName(name);
            ret.setDisplayName(name);
        } catch (BLDupleNameException e) {
        } catch (BLIlegalNameException e) {
        }
        return ret;
    }

    /**
     * Puts info under the container named base and returns info. Throws BLNoSuchElementException
     * when base is missing, is not a container, or has an element type other than 1, 3, 4 or 5.
     */
    public BLNode addNode(String base, BLNode info)
            throws BLDupleNameException, BLNoSuchElementException {
        BLNode node = get(base);
        if (node == null)
            throw new BLNoSuchElementException(base);
        if (!(node instanceof BLContainer))
            throw new BLNoSuchElementException(base);
        int infoType = info.getElementType();
        // Categories (3) and the view itself (1) accept groups, categories, aggregations and
        // details as children. Filters (16, 17) are added to this view whatever base is. Groups
        // and aggregations (4, 5) accept only details. A node type not matched in the inner switch
        // is not added but is still returned.
        switch (node.getElementType()) {
        case 3:
        case 1: {
            CategoryInfo parent = (CategoryInfo) node;
            switch (infoType) {
            case 4:
                parent.addGroup((GroupInfo) info);
                break;
            case 3:
                parent.addCategory((CategoryInfo) info);
                break;
            case 5:
                parent.addAggregation((AggregationInfo) info);
                break;
            case 7:
                parent.addDetail((DTInformation) info);
                break;
            case 16:
                addBCFilter((FilterInfo) info);
                break;
            case 17:
                addPrefilter((FilterInfo) info);
                break;
            }
        }
            break;
        case 4:
        case 5: {
            BVAttachable parent = (BVAttachable) node;
            switch (infoType) {
            case 7:
                parent.addDTInfo((DTInformation) info);
                break;
            }
        }
            break;
        default:
            throw new BLNoSuchElementException(base);
        }
        return info;
    }

    public String getInstancePrefix() {
        return "BusinessView";
    }

    /**
     * Property name to index map returned by getIndecialMap; unlike the category and data element
     * maps, it has no name entry.
     */
    private static final HashMap nameIdx = new HashMap(3);
    static {
        nameIdx.put("BLElementType", new Integer(0));
        nameIdx.put("Description", new Integer(1));
        nameIdx.put("DisplayName", new Integer(2));
        nameIdx.put("Prefetch", new Integer(3));
    }
    /**
     * A single General group listing the same four properties, returned by getPropGrpsDesc.
     */
    private static final HashVector grpDesc = new HashVector(1);

    static {
        String grpName = null;
        Vector grpItems = null;
        grpName = "General";
        grpItems = new Vector(3);
        grpItems.add("BLElementType");
        grpItems.add("Description");
        grpItems.add("DisplayName");
        grpItems.add("Prefetch");
        grpDesc.put(grpName, grpItems);
    }

    public HashMap getIndecialMap() {
        return nameIdx;
    }

    public HashVector getPropGrpsDesc() {
        return grpDesc;
    }

    private static JRLogger logger = JRLogger.getLogger(BusinessView.class
            .getName());

    /**
     * Gets All Fields' Mapping Name which can be valid queried.
     * 
     * @return the mapping names that are valid for the query
     */
    public String[] getAllAvailableNodes() {
        // The query is cast to JetUQueriable, and its database and resource name are then used to
        // check each mapping.
        JetUQueriable jQuery = (JetUQueriable) getQuery();
        JetUDatabase jDatabase = jQuery.getDatabase();
        String queryName = jQuery.getResourceName();

        CategoryInfo[] categoryInfos = getCategories();
        GroupInfo[] groups = getGroups();
        DTInformation[] details = getDetails();
        AggregationInfo[] aggs = getAggregations();

        // Names are collected in this order: everything under categories, then top-level groups,
        // details and aggregations. Duplicates are kept.
        Vector vAvailableNodes = new Vector();
        // all available mappings
        if (categoryInfos != null && categoryInfos.length > 0) {
            for (int i = 0; i < categoryInfos.length; i++) {
                getCategoryInfoNodeMappingNames(categoryInfos[i],
                        vAvailableNodes);
            }
        }
        if (groups != null && groups.length > 0) {
            for (int i = 0; i < groups.length; i++) {
                String mappingNameStr = groups[i].getRefMappingName();
                vAvailableNodes.add(mappingNameStr);
            }
        }
        if (details != null && details.length > 0) {
            for (int i = 0; i < details.length; i++) {
                String mappingNameStr = details[i].getRefMappingName();
                vAvailableNodes.add(mappingNameStr);
            }
        }
        if (aggs != null && aggs.length > 0) {
            for (int i = 0; i < aggs.length; i++) {
                String mappingNameStr = aggs[i].getRefMappingName();
                vAvailableNodes.add(mappingNameStr);
            }
        }

        // validated mappings
        Vector resultMappings = new Vector();
        // Each name is checked on its own in a one-element vector, so one invalid mapping cannot
        // reject the others. A check that throws is logged, and that name is dropped because the
        // result stays false.
        Iterator iter = vAvailableNodes.iterator();
        while (iter.hasNext()) {
            String mappingNameStr = (String) iter.next();
            Vector vMappingName = new Vector();
            vMappingName.add(mappingNameStr);
            boolean vaildResult = false;
            try {
                vaildResult = jDatabase.checkIfMappingFldsValidToQuery(
                        queryName, vMappingName);
            } catch (InvalidEntityException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("", e);
                }
            } catch (CannotFindQuery e) {
                if (logger.isErrorEnabled()) {
                    logger.error("", e);
                }
            }
            if (vaildResult) {
                resultMappings.add(mappingNameStr);
            }
        }
        String[] mappingNames = new String[resultMappings.size()];
        resultMappings.toArray(mappingNames);
        return mappingNames;
    }

    /**
     * Depth first: nested categories are visited before this category's own groups, details and
     * aggregations. For a category holding subcategory S and group G, S's names come before G's.
     * Null arrays are skipped.
     */
    private void getCategoryInfoNodeMappingNames(
            CategoryInfo categoryInfo, Vector<String> vMappingName) {
        if (categoryInfo == null) {
            return;
        }
        CategoryInfo[] catInfos = categoryInfo.getCategories();
        if (catInfos != null) {
            for (int i = 0; i < catInfos.length; i++) {
                getCategoryInfoNodeMappingNames(catInfos[i], vMappingName);
            }
        }
        GroupInfo[] grps = categoryInfo.getGroups();
        DTInformation[] details = categoryInfo.getDetails();
        AggregationInfo[] aggs = categoryInfo.getAggregations();
        if (grps != null) {
            for (int i = 0; i < grps.length; i++) {
                String mappingNameStr = grps[i].getRefMappingName();
                vMappingName.add(mappingNameStr);
            }
        }
        if (details != null) {
            for (int i = 0; i < details.length; i++) {
                String mappingNameStr = details[i].getRefMappingName();
                vMappingName.add(mappingNameStr);
            }
        }
        if (aggs != null) {
            for (int i = 0; i < aggs.length; i++) {
                String mappingNameStr = aggs[i].getRefMappingName();
                vMappingName.add(mappingNameStr);
            }
        }
    }

    @Override
    public boolean isPrefetch()
    {
        return prefetch.get();
    }
}
