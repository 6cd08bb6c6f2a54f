package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetColumnable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptCTDBField;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSubLink;
import jet.report.Renderable;
import jet.report.SubReportLinks;
import jet.report.chart.JetChartDefinition;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableColumn;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptQueryDataSet;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.LinkPar;

public class DataContainerConvertor {

    /**
     * Dry run of convertQ_LinkResource: it follows the same branches and lookups but changes
     * nothing, and returns false at the first name that checkQ_OtherMappingName rejects. Keep the
     * two methods in step.
     */
    private boolean checkQ_LinkResource(boolean isForBL, JetObject propOwner, JetLink linkProp, DataSet dataset,
                                        Map<Integer, List<BLNode>> blbvInfo) {
        // Link types 0 and 2 carry sub-report links plus a LinkTargetCompCondition table. Every
        // other type carries a single column name.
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
                    // A main column shaped like "[A][B]" starts with "[", ends with "]" and has
                    // "][" at index 2, so it is skipped. "[A]" or "ABC" is checked.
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

            // For a JetRptCTDBField owner, condition operands whose left side starts with "[" are
            // not checked. For any other owner every non-blank operand is checked.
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
                        // Blank condition strings have no left operand, so there is nothing to
                        // check.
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
     * Rewrites the column references of one object into BL names, in place. Each resolved name
     * goes to a BL property or field, and the old value is cleared. Lookup tries qMappingNameToDD
     * first and falls back to qMappingNameToDG. Trace 5210551 or 5210550 records which one
     * supplied the name.
     */
    private void convertQ_SelfProperties(boolean isForBL, JetObject jetObj, DataSet dataset,
                                         Map<Integer, List<BLNode>> blbvInfo) {
        JRLog.trace(5, 5210557, jetObj.getInstNameDirectly());
        String instName = jetObj.getInstNameDirectly();
        // A sub-link is converted only when checkQ_MappingName returns Integer.MAX_VALUE. It then
        // returns without walking its properties.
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

        // groupBy is used as stored, without upper-casing. Unlike the branches below, this one
        // falls through to the property loop.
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

        // Properties are sorted first and paired afterwards, because a column property can only
        // find its BL partner once every BL property is in blColMap.
        List<JetColumnable> cols = new Vector<JetColumnable>();
        Map<String, JetBLColumnable> blColMap = new Hashtable<String, JetBLColumnable>();
        for (Iterator<JetProperty> it = jetObj.getProperties().values().iterator(); it.hasNext(); ) {
            JetProperty prop = it.next();

            // Chart properties, and properties already flagged as changed by BL, format or other,
            // are never touched. The join and column-list properties and the Parameter of
            // parameter fields are also passed over.
            if ((prop instanceof JetChartDefinition) || (prop instanceof JetChartProperty)) {
                // skipped
            } else if (prop.isChangeByBL() || prop.isChagneByFmtt() || prop.isChangeByOther()) {
                // do nothing
            } else if (prop instanceof JetLink) {
                // The link's parent is passed as owner, because LinkTargetCompCondition is looked
                // up on that owner.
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
            // A property "X" pairs with "BLX", else "BlX". For example, "GroupBy" pairs with
            // "BLGroupBy" or "BlGroupBy". A property with no partner keeps its value.
            JetBLColumnable blProp = blColMap.get("BL" + name);
            if (blProp == null) {
                blProp = blColMap.get("Bl" + name);
            }
            if (blProp == null) {
                continue;
            }
            if (prop instanceof JetColumnName) {
                // The ColumnName of a JetRptDBField is never converted here.
                if (!(jetObj instanceof JetRptDBField) || !name.equals("ColumnName")) {
                    if (!(blProp instanceof JetBLColumnName)) {
                        continue;
                    }
                    String mappingName = ((JetColumnName) prop).get();
                    // Null or empty names are skipped, so the BL partner keeps whatever it held.
                    if (mappingName == null || mappingName.length() == 0) {
                        continue;
                    }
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
                Vector mappings = ((JetColumnVector) prop).get();
                Vector<String> blMappings = new Vector<String>();
                for (Iterator itc = mappings.iterator(); itc.hasNext(); ) {
                    String mapping = (String) itc.next();
                    // Empty entries stay "" so that blMappings keeps the same length and index
                    // order as mappings. For example, ["A", "", "B"] becomes [blA, "", blB].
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

        // The renderer currently in use is converted after the owner's own properties.
        if (jetObj instanceof Renderable) {
            this.convertQ_SelfProperties(isForBL, (JetObject) ((Renderable) jetObj).getCurrentUsedRenderer(), dataset,
                    blbvInfo);
        }
        JRLog.trace(5, 5210559, jetObj.getInstNameDirectly());
    }

    private void convertQ_LinkResource(boolean isForBL, JetObject propOwner, JetLink linkProp, DataSet dataset,
                                       Map<Integer, List<BLNode>> blbvInfo) {
        // Same branching as checkQ_LinkResource. Names are upper-cased before lookup, and the URL
        // column is cleared only after the BL name is set.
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
                    // Names of the form "[x][y]" keep their main column unchanged.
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
                // A new map is built and swapped in at the end, rather than editing lists while
                // iterating condiMap.
                Map<String, List<String>> blMap = new Hashtable<String, List<String>>();
                Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
                while (mapIt.hasNext()) {
                    Map.Entry<String, List<String>> entry = mapIt.next();
                    List<String> condiStrVec = entry.getValue();
                    // Each converted list has the same size and order as its source list. Blank
                    // entries become "", and operands skipped for JetRptCTDBField still pass
                    // through LinkPar.toString().
                    List<String> blCondiStrVec = new Vector<String>(condiStrVec.size());
                    for (int cI = 0; cI < condiStrVec.size(); cI++) {
                        String s = condiStrVec.get(cI);
                        if (s != null && s.trim().length() != 0) {
                            LinkPar par = new LinkPar(s);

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
                linkCondi.setMappingHash(blMap);
            }
        }
    }

    /**
     * Resolves a BL node to its view name. Element type 4 is a DimensionInfo, 5 a MeasureInfo
     * (also keyed by its aggregate function) and 7 a DetailInformation. Null input or any other
     * type gives null.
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
     * Walks the category tree depth-first. Type 3 children are recursed into, and types 4, 5 and 7
     * are indexed by qualified name. When two nodes share a qualified name, the later one in
     * traversal order wins.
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
        JRLog.error(3, 3210526);

        JBusinessView bv = getBV(dataset);
        // Conversion needs a view whose element type is 1. Otherwise it fails at once and logs the
        // container name.
        if (bv == null || bv.getElementType() != 1) {
            JRLog.error(3, 3210525, dataContainer.getInstNameDirectly());
            return false;
        }

        Map<Integer, List<BLNode>> bvInfoTbl = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(false, bv, bvInfoTbl);

        // 搜集BL的层次QualifyName列表
        JBusinessLogic bl = getBL(dataset);
        Map<String, BLNode> qName2BL = new Hashtable<String, BLNode>();
        collectQualifiedNameToBLNodeTable(bl, qName2BL);
        // 以下是正常检测过程
        return canConvertRCDataSetToBV(dataset, qName2BL, bvInfoTbl)
                && canConvertRCDCToBV(dataContainer, ignoreClassTypes, dataset, qName2BL, bvInfoTbl);
    }

    private boolean canConvertRCDataSetToBV(DataSet dataset, Map<String, BLNode> qName2BL,
                                            Map<Integer, List<BLNode>> bvInfoTbl) {
        String instName = ((JetRptDataSet) dataset).getInstNameDirectly();
        JRLog.trace(4, 4210574, instName);
        boolean canConvert = checkR_SelfProperties((JetRptDataSet) dataset, dataset, qName2BL, bvInfoTbl);
        Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
        int size = children.size();
        // Stops at the first child that cannot be converted. Containers are checked with an empty
        // ignore list.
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
     * Conversion counterpart of canConvertRCDataSetToBV. It visits every child, with no early
     * exit.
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

    private boolean convertRCToBV(JetRptDataContainer dataContainer, DataSet dataset, boolean insertDataSetDirectly) {
        JRLog.trace(5, 5210565, dataContainer.getInstNameDirectly());
        // bv.getName() is called below without a null check, so getBV must return a view for this
        // dataset.
        JBusinessView bv = getBV(dataset);
        Map<Integer, List<BLNode>> bvInfoTbl = new Hashtable<Integer, List<BLNode>>();
        collectBVBLMappingNames(false, bv, bvInfoTbl);

        // 搜集BL的层次QualifyName列表
        JBusinessLogic bl = getBL(dataset);
        Map<String, BLNode> name2BL = new Hashtable<String, BLNode>();
        collectQualifiedNameToBLNodeTable(bl, name2BL);
        // The container is converted first, using the same lookup tables that are later applied to
        // the new dataset.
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
        Vector<JetObject> children = tempDs.getChildren();
        for (JetObject child : children) {
            newDS.getChildren().add(child);
            child.setParentDirectly(newDS);
        }

        doConvertRCDataSetToBV(newDS, name2BL, bvInfoTbl);
        JRLog.trace(5, 5210566, ((JetRptDataSet) dataset).getInstNameDirectly());

        // The container now points at its own new dataset, and dataInherit is turned off.
        dataContainer.dataSet.setObject(newDS);
        dataContainer.dataInherit.set(false);

        // When requested, the new dataset is added beside the original under the same parent. The
        // original is never removed here.
        if (insertDataSetDirectly) {
            ObjectLogicFactory.getBasicComponentLogic().add(((JetRptDataSet) dataset).getParent(), newDS);
        }
        JRLog.trace(5, 5210567, dataContainer.getInstNameDirectly());
        return true;
    }

}
