/*
 * Converts report design components (charts, tables, crosstabs, map markers and multi-value
 * containers) into adapter info objects. Each info describes which result columns, formats and
 * formulas its component needs. Every public get...Info method walks its component's children,
 * turning fields into WMetaData entries through createMetaData and the merging addMetaData, and
 * gathers formula metadata with collectControlledByMetaData, which looks up instance names in the
 * caller's formulaMap through getFormulas. Tables and maps build a chain of WGroupModelImpl nodes
 * linked with setNext, one node per group level, while crosstab, chart and multi-value info stay
 * flat. All methods are static and keep no state between calls.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;

import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.impl.adapter.ChartInfoImpl;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.GMapInfoImpl;
import jet.dataservice.impl.adapter.MVContainerInfoImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.dataservice.impl.adapter.WGroupModelImpl;
import jet.dataservice.impl.adapter.WMetaDataImpl;
import jet.dataservice.impl.adapter.chart.ChartColumnDesc;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUFormula;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.DataElement;

public class AdapterInfoTool {

    /**
     * Builds chart info from the chart definition plus the runtime column names held in the
     * RuntimeValue, RuntimeCategory, RuntimeSeries and RuntimeMotion properties; formulaMap maps
     * instance names to formula name lists, and condVOMap goes to setConditionValueObject as is.
     */
    public static ChartInfo getChartAdapterInfo(JetRptChartPlatform chartBean, Map formulaMap, Map<Integer, ConditionValueObject> condVOMap) {
        ChartInfoImpl info = new ChartInfoImpl();
        ChartDefinition def = chartBean.getChartDefinition();
        // values
        List valueMetas = new ArrayList();
        String[] valueNames = null;
        // A null RuntimeValue vector leaves valueNames null and the values list empty, so
        // setValues always gets a list.
        Vector valuesVec = (Vector) chartBean.getPropertyByName("RuntimeValue").getNormalObject();
        int valueSize = valuesVec == null ? 0 : valuesVec.size();
        if (valueSize > 0) {
            valueNames = new String[valueSize];
            for (int i = 0; i < valueSize; i++) {
                valueNames[i] = (String) valuesVec.get(i);

                // Each value becomes a meta of type 1 whose column name and name are both the
                // runtime name, with a null pattern.
                WMetaData valueMeta = createMetaData(1, valueNames[i], valueNames[i], null);
                valueMetas.add(valueMeta);
            }
        }

        info.setValues(valueMetas);
        //Value Desc
        List<ChartShowValueInfo> valueInfos = def.getShowValueInfoList();
        int size = valueInfos.size();
        // The column index shared by all value descs depends on which axes exist: category plus
        // series gives 3 and category alone gives 2. No category gives 1 even when a series is
        // set, because the category check runs last.
        int vColIndex = 2;
        if (def.getSeries() != null) {
            vColIndex = 3;
        }
        if (def.getCategory() == null) {
            vColIndex = 1;
        }
        // Entries whose value type is not 0, 1 or 2 stay null in this array.
        ChartColumnDesc[] valueDescs = new ChartColumnDesc[size];
        for (int i = 0; i < size; i++) {
            ChartShowValueInfo valueInfo = valueInfos.get(i);
            int valueType = valueInfo.getValueType();
            if (valueType == 0) {
                // Type 0 uses the original name as alias with scope 0; types 1 and 2 use the
                // display name for both alias and name with scope 1.
                valueDescs[i] = createChartColumnDesc(valueInfo.getValueOrignName(), valueInfo.getValueDisplayName(), vColIndex, 2, valueType, 0, 0);
            } else if (valueType == 2) {
                valueDescs[i] = createChartColumnDesc(valueInfo.getValueDisplayName(), valueInfo.getValueDisplayName(), vColIndex, 2, valueType, 1, 0);
            } else if (valueType == 1) {
                // For value type 1 the original name is parsed as a double and passed as the
                // constant, so "12.5" gives 12.5; text that is not a number throws
                // NumberFormatException out of this method.
                String sConst = valueInfo.getValueOrignName();
                valueDescs[i] = createChartColumnDesc(valueInfo.getValueDisplayName(), valueInfo.getValueDisplayName(), vColIndex, 2, valueType, 1, Double.parseDouble(sConst));
            }
        }

        info.setValuesDesc(valueDescs);

        // encodingX
        String encodingX = (String) chartBean.getPropertyByName("GroupValueFormat").getObject();
        info.setEncodingX(encodingX);


        // encodingZ
        String encodingZ = (String) chartBean.getPropertyByName("SeriesValueEncoding").getObject();
        info.setEncodingZ(encodingZ);

        // category
        if (def.getCategory() != null) {
            String categoryName = def.getCategory();
            // A runtime category column overrides the definition's name and is uppercased; without
            // one the name becomes the empty string, while the desc below still carries
            // def.getCategory() as alias.
            Vector catagoryVec = (Vector) chartBean.getPropertyByName("RuntimeCategory").getNormalObject();
            if (catagoryVec != null && catagoryVec.size() > 0) {
                categoryName = ((String) catagoryVec.elementAt(0)).toUpperCase();
            } else {
                categoryName = "";  // set the empty CategoryName  
            }
            WMetaData catMeta = createMetaData(1, categoryName, categoryName, null);
            info.setCategory(catMeta);

            // The category desc uses column index 1 and type 0 and the series desc uses index 2
            // and type 1, which lines up with a value index of 3 when both exist.
            ChartColumnDesc categoryDesc = createChartColumnDesc(def.getCategory(), categoryName, 1, 0, -1, 0, 0);
            info.setCategoryDesc(categoryDesc);
        } else {
            // With no category a meta with a null column name is still set, so a category meta is
            // set on every path.
            WMetaData catMeta = createMetaData(1, null, null, null);
            info.setCategory(catMeta);
        }

        // series
        if (def.getSeries() != null) {
            // A series is set only when the definition has one; unlike category, no placeholder
            // meta is set otherwise.
            String seriesName = def.getSeries();
            Vector seriesVec = (Vector) chartBean.getPropertyByName("RuntimeSeries").getNormalObject();
            if (seriesVec != null && seriesVec.size() > 0) {
                seriesName = ((String) seriesVec.elementAt(0)).toUpperCase();
            } else {
                seriesName = "";  // set the empty SeriesName  
            }
            WMetaData seriesCat = createMetaData(1, seriesName, seriesName, null);
            info.setSeries(seriesCat);

            ChartColumnDesc seriesDesc = createChartColumnDesc(def.getSeries(), seriesName, 2, 1, -1, 0, 0);
            info.setSeriesDesc(seriesDesc);
        }
        // 3D
        info.set3DData(def.is3DEffect());
        // isDetail
        info.setDetail(def.isDetail());
        // sortX        	
        int sortX = ((Number) chartBean.getPropertyByName("SortCategory").getObject()).intValue();
        // sortZ        	
        int sortZ = ((Number) chartBean.getPropertyByName("SortSeries").getObject()).intValue();
        // The sort values are read as Number and narrowed to int; a null property value would
        // throw NullPointerException on intValue.
        info.setSortX(sortX);
        info.setSortZ(sortZ);
         // formulas
        List<WMetaData> formulaMetas = new ArrayList<WMetaData>();
        // Formula metas cover formulas bound to the chart and to any of its descendants, each as a
        // type 2 meta.
        collectControlledByMetaData(chartBean, formulaMetas, formulaMap);
        info.setFormulaMetas(formulaMetas);
       // condition  
        info.setConditionValueObject(condVOMap);
       // useSysTime
        info.setUseSysTime(def.isUsedSystemRefreshTimeForCategory());
       // isMotion
        info.setMotionChart(def.isMotionChart());

       // motion field
        String motionField = def.getMotionField();
        // The motion meta is set on every chart, motion chart or not; with no RuntimeMotion column
        // its name is the empty string and def.getMotionField() is not used.
        Vector motionVec = (Vector) chartBean.getPropertyByName("RuntimeMotion").getNormalObject();
        if (motionVec != null && motionVec.size() > 0) {
            motionField = ((String) motionVec.elementAt(0)).toUpperCase();
        } else {
            motionField = "";  // set the empty motionField 
        }
        WMetaData motionMeta = createMetaData(1, motionField, motionField, null);
        info.setMotion(motionMeta);
        return info;
    }
    
    
    /**
     * Builds table info as a group chain whose root stands for the table level. paramNames lists
     * parameter names that link columns are checked against and left out when they match, and
     * resNodeMap is handed to the link lookup.
     */
    public static TableInfo getTableAdapterInfo(JetRptNewTable table, Map formulaMap, Set<String> paramNames, JNodeImpl.ResourceMap resNodeMap) {
        TableInfoImpl tInfo = new TableInfoImpl();
        // can expand         
        boolean expandable = ((Boolean) table.getPropertyByName("canExpandData").getObject()).booleanValue();
        tInfo.setExpandable(expandable);
        if (expandable) {
            tInfo.setLowestGroupLevel(getTableLowestGroupLevel(table));
        }
       // hasDetail
        boolean hasDetail = hasDetail(table);
        tInfo.setHasDetail(hasDetail);

        WGroupModelImpl root = new WGroupModelImpl();
        tInfo.setGroupModel(root);
        List<WMetaData> tableMetas = new ArrayList<WMetaData>();
        // tableMetas is the root's group meta list: measures from the table header, footer and a
        // top-level detail row collect here.
        root.setGroupMetaDatas(tableMetas);

        // One detailMetas list is shared by the root, every header and footer and every nested
        // group, so detail columns found anywhere in the table land in the same list.
        List<WMetaData> detailMetas = new ArrayList<WMetaData>();
        List children = table.getChildren();
        int size = children.size();
        // Metas are appended in child order, and addMetaData merges repeats by column name, so
        // order decides which entry and which first pattern a column keeps.
        for (int i = 0; i < size; i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            if (child instanceof JetRptTableHeader) {
                collectTableGroupHFInfo(table, (JetRptTableRowObject) child, root, detailMetas, tableMetas, formulaMap, paramNames, true, resNodeMap);
            } else if (child instanceof JetRptTableGroup) {
                // Each top-level group is built recursively and linked both ways with the root.
                WGroupModelImpl wGroupModel = getTableGroupModel(table, (JetRptTableGroup) child, detailMetas, formulaMap, paramNames, resNodeMap);
                root.setNext(wGroupModel);
                wGroupModel.setPrev(root);
            } else if (child instanceof JetRptTableFooter) {
                collectTableGroupHFInfo(table, (JetRptTableRowObject) child, root, detailMetas, tableMetas, formulaMap, paramNames, false, resNodeMap);
            } else if (child instanceof JetRptTableDetail) {
                collectTableMetaDatas(table, child, detailMetas, tableMetas, formulaMap, paramNames, resNodeMap);
                root.setDetailMetaDatas(detailMetas);
            }
        }
        return tInfo;
    }

    /**
     * A table has detail when at least one descendant detail row is neither invisible nor
     * suppressed; no detail rows, or only hidden ones, give false.
     */
    private static boolean hasDetail(JetRptNewTable table) {
        List<JetRptTableDetail> details = new ArrayList<JetRptTableDetail>();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(table, JetRptTableDetail.class, details);
        int dSize = details.size();
        if (dSize == 0) {
            return false;
        }
        for (int i = 0; i < dSize; i++) {
            JetRptTableDetail detail = details.get(i);
            if (!detail.invisible.get() && !detail.suppressed.get()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns one more than the highest bound group level among the group columns this row's cells
     * sit in that hold a system field of type 9, or -1 when none does. Example: such fields in
     * columns bound to levels 0 and 2 give 3.
     */
    private static int getGroupLowestLevel(JetRptNewTable table, JetRptTableRowObject tRow) {
        int lowestLevel = -1;
        List<JetRptTableCell> list = table.getRelatedTableCells(tRow);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            JetRptTableCell cell = list.get(i);
            int xIndex = cell.getXIndex();
            JetRptTableColumn column = table.getTableColumn(xIndex);
            if (column instanceof JetRptTableGroupColumn) {
                List<JetRptSystemField> children = new ArrayList<JetRptSystemField>();
                ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(column, JetRptSystemField.class, children);
                int cSize = children.size();
                for (int j = 0; j < cSize; j++) {
                    Object o = children.get(j);
                    // The loop stops at the first matching system field per column, since further
                    // matches in that column give the same level.
                    if (o instanceof JetRptSystemField && ((JetRptSystemField) o).getFieldType() == 9) {
                        int groupLevel = ((JetRptTableGroupColumn) column).getBindGroupLevel() + 1;
                        if (groupLevel > lowestLevel) {
                            lowestLevel = groupLevel;
                        }
                        break;
                    }
                }
            }
        }
        return lowestLevel;
    }

    /**
     * Counts the expanding groups rather than taking their highest level; a table whose
     * getGroupPanels returns null or an empty list gives 0.
     */
    private static int getTableLowestGroupLevel(JetRptNewTable table) {
        int level = 0;
        List<JetRptTableGroup> groups = table.getGroupPanels();
        int gSize = groups == null ? 0 : groups.size();
        for (int i = 0; i < gSize; i++) {
            JetRptTableGroup group = groups.get(i);
            boolean expand = group.isExpandData.booleanValue();
            if (expand) {
                level++;
            }
        }
        return level;
    }

    /**
     * Reports whether a header or footer row needs detail-level data. It returns true at the first
     * non-measure DB field, at any link column that is not a parameter, or at formulas bound to a
     * field or to the row itself.
     */
    private static boolean existedDetailInfo(JetRptNewTable table, JetRptTableRowObject tRow, Map formulaMap, Set<String> paramNames, JNodeImpl.ResourceMap resNodeMap) {
        List<JetRptField> fields = new ArrayList<JetRptField>();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(tRow, JetRptField.class, fields);
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            JetRptField field = fields.get(i);
            if (field instanceof JetRptDBField && !isMeasure((JetRptDBField)field)) {
                return true;
            }
            // The throwaway list means only the boolean result is used here; no metas are
            // recorded.
            boolean existedLinkColumn = collectLinkConditionMetaData(field, new ArrayList<WMetaData>(), paramNames, resNodeMap);
            if (existedLinkColumn) {
                return true;
            }
            List<String> fieldFormulas = (List<String>) formulaMap.get(field.getInstName());
            if (fieldFormulas != null && fieldFormulas.size() > 0) {
                return true;
            }
        }
        // The row's own formulas, looked up by its direct instance name, are checked only after
        // all fields.
        String inst = tRow.getInstNameDirectly();
        List<String> formulas = (List<String>) formulaMap.get(inst);
        if (formulas != null && formulas.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Collects the row's metas first, then stores the lowest group level and the detail flag in
     * the header or footer slots of groupModel according to isHeader.
     */
    private static void collectTableGroupHFInfo(JetRptNewTable table, JetRptTableRowObject hfObject, WGroupModelImpl groupModel, List<WMetaData> detailMetas, List<WMetaData> groupMetas, Map formulaMap, Set paramNames, boolean isHeader, JNodeImpl.ResourceMap resNodeMap) {
        collectTableMetaDatas(table, hfObject, detailMetas, groupMetas, formulaMap, paramNames, resNodeMap);
        // gLowest is -1 when the row touches no group column holding a type 9 system field.
        int gLowest = getGroupLowestLevel(table, hfObject);
        boolean existedDetailInfo = existedDetailInfo(table, hfObject, formulaMap, paramNames, resNodeMap);
        if (isHeader) {
            groupModel.setGroupLowestLevelInHeader(gLowest);
            groupModel.setExistedDetailInfoInHeader(existedDetailInfo);
        } else {
            groupModel.setGroupLowestLevelInFooter(gLowest);
            groupModel.setExistedDetailInfoInFooter(existedDetailInfo);
        }
    }

    /**
     * Builds one group node whose level is the design level plus one, so design level 0 becomes 1.
     * Nested groups recurse and are linked both ways; detailMetas is the list shared with the
     * whole table, while groupMetas is new for this group.
     */
    private static WGroupModelImpl getTableGroupModel(JetRptNewTable table, JetRptTableGroup group, List<WMetaData> detailMetas, Map formulaMap, Set<String> paramNames, JNodeImpl.ResourceMap resNodeMap) {
        WGroupModelImpl groupModel = new WGroupModelImpl();
        List children = group.getChildren();
        List<WMetaData> groupMetas = new ArrayList<WMetaData>();
        groupModel.setGroupMetaDatas(groupMetas);
        int gLevel = group.getGroupLevel() + 1;
        groupModel.setGroupLevel(gLevel);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            if (child instanceof JetRptTableGroupHeader) {
                collectTableGroupHFInfo(table, (JetRptTableRowObject) child, groupModel, detailMetas, groupMetas, formulaMap, paramNames, true, resNodeMap);
            } else if (child instanceof JetRptTableGroupFooter) {
                collectTableGroupHFInfo(table, (JetRptTableRowObject) child, groupModel, detailMetas, groupMetas, formulaMap, paramNames, false, resNodeMap);
            } else if (child instanceof JetRptTableDetail) {
                collectTableMetaDatas(table, child, detailMetas, groupMetas, formulaMap, paramNames, resNodeMap);
                groupModel.setDetailMetaDatas(detailMetas);
            } else if (child instanceof JetRptTableGroup) {
                WGroupModelImpl nextGroup = getTableGroupModel(table, (JetRptTableGroup) child, detailMetas, formulaMap, paramNames, resNodeMap);
                groupModel.setNext(nextGroup);
                nextGroup.setPrev(groupModel);
            }
        }
        // The innermost group's records carry the footers' values, also in a table without detail.
        if (groupModel.getNext() == null) groupModel.setDetailMetaDatas(detailMetas);
        // The group's name field, if there is one, becomes the group meta with type 8 and the
        // field's format.
        JetRptSystemField sysField = ObjectLogicFactory.getTableLogic().getGroupName(group);
        if (sysField != null) {
            String format = (String) ((JetString) sysField.getPropertyByName("Format")).getObject();
            WMetaDataImpl groupMeta = (WMetaDataImpl) createMetaData(8, sysField.getInstName(), sysField.getInstName(), format);
            // A nonblank format other than the literal "XXXXXXXXX..." also gets an empty pattern
            // beside it; the same rule appears for table fields and crosstab headers.
            if (format != null && format.trim().length() > 0 && !format.equalsIgnoreCase("XXXXXXXXX...")) {
                groupMeta.addPattern("");
            }
            groupModel.setGroupMetaData(groupMeta);
        }
        return groupModel;
    }

    /**
     * Collects every descendant field of jetObject: measure DB fields go to groupMetas as type 4
     * and other DB fields go to detailMetas as type 1. Link columns and controlled-by formulas
     * also go to detailMetas.
     */
    private static void collectTableMetaDatas(JetRptNewTable table, JetRptObject jetObject, List<WMetaData> detailMetas, List<WMetaData> groupMetas, Map formulaMap, Set<String> paramNames, JNodeImpl.ResourceMap resNodeMap) {
        List<JetRptField> fields = new ArrayList<JetRptField>();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(jetObject, JetRptField.class, fields);
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            JetRptField field = fields.get(i);
            if (field instanceof JetRptDBField) {
                String runtimeColumnName = ((JetRptDBField) field).runtimeColumnName.get();
                String instName = field.getInstNameDirectly();
                String pattern = (String) ((JetString) field.getPropertyByName("Format")).getObject();
                boolean isMeasure = isMeasure((JetRptDBField)field);
                if (isMeasure) {
                    addMetaData(4, runtimeColumnName, instName, pattern, groupMetas);
                    if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
                        // This call always finds the entry just added or merged for the same
                        // column, so its type 1 is ignored and it only appends the empty pattern;
                        // format "#,##0" yields patterns "#,##0" then "".
                        addMetaData(1, runtimeColumnName, instName, "", groupMetas);
                    }
                } else {
                    addMetaData(1, runtimeColumnName, instName, pattern, detailMetas);
                    if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
                        addMetaData(1, runtimeColumnName, instName, "", detailMetas);
                    }
                }
            }
            // This runs for every field, DB field or not, so links on other field kinds also add
            // their mapped columns.
            collectLinkConditionMetaData(field, detailMetas, paramNames, resNodeMap);
        }
        collectControlledByMetaData(jetObject, detailMetas, formulaMap);
    }

    /**
     * Adds a type 1 meta for each link's mapped column (the R side of each pair) whose name,
     * ignoring case, is not a parameter name, and returns whether any was added. Example:
     * parameter "year" with mapped columns "YEAR" and "Region" adds only Region.
     */
    private static boolean collectLinkConditionMetaData(JetRptField field, List<WMetaData> metaDatas, Set<String> paramNames, JNodeImpl.ResourceMap resNodeMap) {
        boolean existedLinkColumn = false;
        List<Pair> list = TemplateKit.getLinkColumnNames(field, resNodeMap);
        Iterator<Pair> it = list.iterator();
        List<String> upParams = new ArrayList<String>();
        // The parameter names are uppercased into a new list on each call so the contains check
        // below ignores case.
        Iterator<String> pit = paramNames.iterator();
        while (pit.hasNext()) {
            upParams.add(pit.next().toUpperCase());
        }
        while (it.hasNext()) {
            Pair p = it.next();
            String mapName = p.R;
            if (!upParams.contains(mapName.toUpperCase())) {
                addMetaData(1, mapName, null, null, metaDatas);
                existedLinkColumn = true;
            }
        }
        return existedLinkColumn;
    }

    /**
     * Adds one type 2 meta per formula bound to obj or its descendants, without merging
     * duplicates, and returns true when at least one was found.
     */
    private static boolean collectControlledByMetaData(JetRptObject obj, List<WMetaData> metaDatas, Map formulaMap) {
        List<String> formulasControlledBy = getFormulas(obj, formulaMap, true);
        int size = formulasControlledBy == null ? 0 : formulasControlledBy.size();
        for (int i = 0; i < size; i++) {
            String formulaName = formulasControlledBy.get(i);
            int metaType = 2;
            WMetaData metaData = createMetaData(metaType, formulaName, formulaName, null);
            metaDatas.add(metaData);
        }
        return size != 0;
    }

    /**
     * Merges by column name, ignoring case. A matching entry gains the pattern only when no equal
     * pattern is present, comparing without case and treating null as equal to null, and it keeps
     * its meta type and name. Otherwise a new entry is appended. column must be non-null because
     * equalsIgnoreCase is called on it.
     */
    private static void addMetaData(int metaType, String column, String instName, String pattern, List<WMetaData> existedMetas) {
        WMetaData existed = null;
        int size = existedMetas.size();
        for (int i = 0; i < size; i++) {
            WMetaData meta = existedMetas.get(i);
            if (column.equalsIgnoreCase(meta.getColumnName())) {
                existed = meta;
                break;
            }
        }
        if (existed != null) {
            List<String> patterns = existed.getPatterns();
            boolean existedPt = false;
            int size1 = patterns.size();
            for (int i = 0; i < size1; i++) {
                String pt = patterns.get(i);
                if (pt == null) {
                    if (pattern == null) {
                        existedPt = true;
                        break;
                    }
                } else if (pt.equalsIgnoreCase(pattern)) {
                    existedPt = true;
                    break;
                }
            }
            if (!existedPt) {
                ((WMetaDataImpl)existed).addPattern(pattern);
            }
        } else {
            WMetaData meta = createMetaData(metaType, column, instName, pattern);
            existedMetas.add(meta);
        }
    }

    /**
     * A DB field counts as a measure when its business column name resolves to a MeasureInfo in
     * the business scope of its nearest matching data container ancestor; the scope is built anew
     * on each call.
     */
    private static boolean isMeasure(JetRptDBField field) {
        String blName = field.blColumnName.get();
        JetRptDataContainer dc = (JetRptDataContainer) TemplateKit.getMatchedParentComponent(field, TemplateKit.DCs);
        Scope scope = DataKit.buildBusinessScope(dc);
        BLNode blNode = scope.getBLNodeByBLQualifyName(blName);
        if (blNode instanceof MeasureInfo) {
            return true;
        }
        return false;
    }

    /**
     * The pattern is added even when null, so pattern lists can hold null entries, which
     * addMetaData matches against a null pattern.
     */
    private static WMetaData createMetaData(int metaType, String columnName, String name, String pattern) {
        WMetaDataImpl metaData = new WMetaDataImpl();
        metaData.setMetaType(metaType);
        metaData.setColumnName(columnName);
        metaData.addPattern(pattern);
        metaData.addName(name);
        return metaData;
    }

    /**
     * Returns the formula names stored under the object's direct instance name and, when bInclude
     * is true, those of all descendants in depth-first order, parent before children. Objects
     * without an entry add nothing, so the result is never null.
     */
    public static List<String> getFormulas(JetObject jetObj, Map<String, List<String>> formulaMap, boolean bInclude) {
        List<String> ret = new ArrayList<String>();
        String instanceName = jetObj.getInstNameDirectly();
        List<String> formulas = formulaMap.get(instanceName);
        if (formulas == null) {
            formulas = new ArrayList<String>();
        }
        ret.addAll(formulas);
        if (!bInclude) {
            return ret;
        }
        if (jetObj instanceof JetContainable) {
            List jetChildren = ((JetContainable) jetObj).getChildren();
            int size = jetChildren.size();
            for (int i = 0; i < size; i++) {
                JetObject jetChild = (JetObject) jetChildren.get(i);
                List<String> childFormula = getFormulas(jetChild, formulaMap, bInclude);
                if (childFormula != null) {
                    ret.addAll(childFormula);
                }
            }
        }
        return ret;
    }

    /**
     * Flattens the crosstab's direct children into vectors indexed by header depth or aggregate
     * index, plus depth2Pattern, which maps an "x_y" depth key to the index of the pattern the
     * aggregate at that cell uses.
     */
    public static CrosstabInfo getCrosstabAdapterInfo(JetRptCTCrossTab crosstab, Map formulaMap) {
       CrosstabInfoImpl crosstabInfo = new CrosstabInfoImpl();
        crosstabInfo.setBoundaryValue(crosstab.boundaryValue.intValue());
        crosstabInfo.setColumnTotalOnLeft(crosstab.columnTotalOnLeft.booleanValue());
        crosstabInfo.setRepeatAgg(crosstab.repeatAgg.booleanValue());
        crosstabInfo.setRowTotalOnTop(crosstab.rowTotalOnTop.booleanValue());

        Vector columnTotalTexts = new Vector();
        crosstabInfo.setColumnTotalTexts(columnTotalTexts);

        Vector rowTotalTexts = new Vector();
        crosstabInfo.setRowTotalTexts(rowTotalTexts);

        Vector columnTitleTexts = new Vector();
        crosstabInfo.setColumnTitleTexts(columnTitleTexts);

        Vector rowTitleTexts = new Vector();
        crosstabInfo.setRowTitleTexts(rowTitleTexts);

        Vector aggLabelTexts = new Vector();
        crosstabInfo.setAggLabelTexts(aggLabelTexts);

        Vector rowMetas = new Vector();
        crosstabInfo.setRowMetas(rowMetas);

        Vector<WMetaData> aggMetas = new Vector<WMetaData>();
        crosstabInfo.setAggMetas(aggMetas);

        Vector columnMetas = new Vector();
        crosstabInfo.setColumnMetas(columnMetas);

        Map<String, String> depth2Pattern = new HashMap<String, String>();
        crosstabInfo.setDepth2Pattern(depth2Pattern);
        
        Vector children = crosstab.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField field = (JetRptCTHdDBTitleField) obj;
                int depth = field.depth.intValue();
                if (field.isXheader.booleanValue()) {
                    // setSize grows the vector with null slots so set at that depth cannot go out
                    // of range; depth 2 on an empty vector gives null, null, text. Title and total
                    // texts follow this pattern, split by isXheader.
                    if (columnTitleTexts.size() < depth + 1) {
                        columnTitleTexts.setSize(depth + 1);
                    }
                    columnTitleTexts.set(field.depth.intValue(), field.text.get());
                } else {
                    if (rowTitleTexts.size() < depth + 1) {
                        rowTitleTexts.setSize(depth + 1);
                    }
                    rowTitleTexts.set(field.depth.intValue(), field.text.get());
                }
            } else if (obj instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField field = (JetRptCTHdLabelField) obj;
                // Label texts form two levels: the outer index is the aggregate index and the
                // inner index is the depth, and a missing or null inner vector is created on
                // demand.
                int index = field.index.intValue();
                Vector depthVec = null;
                if (aggLabelTexts.size() < index + 1) {
                    depthVec = new Vector();
                    aggLabelTexts.setSize(index + 1);
                    aggLabelTexts.set(index, depthVec);
                } else {
                    depthVec = (Vector) aggLabelTexts.get(index);
                    if (depthVec == null) {
                        depthVec = new Vector();
                        aggLabelTexts.set(index, depthVec);
                    }
                }
                int depth = field.depth.intValue();
                if (depthVec.size() < depth + 1) {
                    depthVec.setSize(depth + 1);
                }
                depthVec.set(depth, field.text.get());
            } else if (obj instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField field = (JetRptCTHdTextField) obj;
                int depth = field.depth.intValue();
                if (field.isXheader.booleanValue()) {
                    if (columnTotalTexts.size() < depth + 1) {
                        columnTotalTexts.setSize(depth + 1);
                    }
                    columnTotalTexts.set(field.depth.intValue(), field.text.get());
                } else {
                    if (rowTotalTexts.size() < depth + 1) {
                        rowTotalTexts.setSize(depth + 1);
                    }
                    rowTotalTexts.set(depth, field.text.get());
                }
            }

            // These checks are separate ifs rather than else-ifs, so a child that matched a branch
            // above is still tested here.
            if (obj instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField field = (JetRptCTHdDBField) obj;
                int depth = field.depth.intValue();
                if (field.isXheader.booleanValue()) {
                    if (columnMetas.size() < depth + 1) {
                        columnMetas.setSize(depth + 1);
                    }
                    String format  = (String) ((JetString) field.getPropertyByName("Format")).getObject();
                    String name = field.getInstNameDirectly();
                    // Header DB fields become type 0 metas placed at their depth; a later field at
                    // the same depth replaces the earlier one.
                    WMetaDataImpl columnMeta = (WMetaDataImpl) createMetaData(0, field.runtimeColumnName.get(), name, format);
                    if (format != null && format.trim().length() > 0 && !format.equalsIgnoreCase("XXXXXXXXX...")) {
                        columnMeta.addPattern("");
                    }
                    columnMetas.set(depth, columnMeta);//create wmetaData for table info set.
                } else {
                    if (rowMetas.size() < depth + 1) {
                        rowMetas.setSize(depth + 1);
                    }
                    String format  = (String) ((JetString) field.getPropertyByName("Format")).getObject();
                    String name = field.getInstNameDirectly();
                    WMetaDataImpl rowMeta = (WMetaDataImpl) createMetaData(0, field.runtimeColumnName.get(), name, format);
                    if (format != null && format.trim().length() > 0 && !format.equalsIgnoreCase("XXXXXXXXX...")) {
                        rowMeta.addPattern("");
                    }
                    rowMetas.set(depth, rowMeta);//create wmetaData for table info set.
                }
            }

            if (obj instanceof JetRptCTAggField) {
                JetRptCTAggField field = (JetRptCTAggField) obj;
                int index = field.index.intValue();
                // The key joins x and y depth with an underscore, as in "1_0".
                String depthKey = field.xdepth.intValue() + "_" + field.ydepth.intValue();
                String patternIndexStr = depth2Pattern.get(depthKey);
                int patternIndex = 0;
                if (aggMetas.size() < index + 1) {
                    aggMetas.setSize(index + 1);
                }
                String format = (String) ((JetString)field.getPropertyByName("Format")).getObject();
                String name = field.getInstNameDirectly();
                // The first field for an index creates the meta and uses pattern index 0. Later
                // fields with that index add their usable format and take the last pattern index.
                // Example: format A at "0_0" and then format B at "1_0" record "0_0" as "0" and
                // "1_0" as "1".
                WMetaDataImpl aggMeta = (WMetaDataImpl) aggMetas.get(index);
                if (aggMeta == null) {
                    aggMeta = (WMetaDataImpl) createMetaData(0, field.runtimeColumnName.get(), name, format);
                    patternIndex = 0;
                } else {
                    if (format != null && format.trim().length() > 0 && !format.equalsIgnoreCase("XXXXXXXXX...")) {
                        aggMeta.addPattern(format);
                    }
                    patternIndex = aggMeta.getPatterns().size() - 1;
                }
                // Only the first field seen for a depth key records its index; later fields at the
                // same key leave it as it is.
                if (patternIndexStr == null) {
                    depth2Pattern.put(depthKey, String.valueOf(patternIndex));
                }
                aggMetas.set(index, aggMeta);
            }
        }

        // formulas
        List<WMetaData> formulaMetas = new ArrayList<WMetaData>();
        collectControlledByMetaData(crosstab, formulaMetas, formulaMap);
        crosstabInfo.setFormulaMetas(formulaMetas);

        // After all fields, each aggregate meta gains an empty pattern when it lacks one; null
        // slots left by gaps in the aggregate indexes are skipped.
        for (WMetaData aMeta : aggMetas) {
            if (aMeta == null) {
                continue;
            }
            List<String> aPatterns = aMeta.getPatterns();
            if (!aPatterns.contains("")) {// make sure every agg meta also has an empty pattern
                aPatterns.add("");
            }

        }
        return crosstabInfo;
    }


    /**
     * Builds map info whose group chain mirrors the marker nesting; the root's detail list
     * receives only the formula metas of the map and its descendants.
     */
    public static GMapInfo getGMapInfo(JetRptGMap map, Map formulaMap) {
        GMapInfoImpl gMInfo = new GMapInfoImpl();
        List<JetObject> children = map.getChildren();
        // One business scope built from the map is shared by every marker in the recursion.
        Scope scope = DataKit.buildBusinessScope(map);
        List<WMetaData> details = new ArrayList<WMetaData>();
        WGroupModelImpl root = new WGroupModelImpl();
        root.setDetailMetaDatas(details);
        int size = children == null ? 0 : children.size();
        for (int i = 0; i < size; i++) {
            Object o = children.get(i);
            if (o instanceof JetRptGMarker) {
                JetRptGMarker g = (JetRptGMarker) o;
                // Each top-level marker is attached with root.setNext; marker nodes are linked
                // forward only and setPrev is never called.
                getGMapGroupModel(g, scope, root);
            }
        }
        String dicName = map.getGeographicdata();
        gMInfo.setDicName(dicName);
        gMInfo.setGroupModel(root);
        collectControlledByMetaData(map, details, formulaMap);
        return gMInfo;
    }


    /**
     * Builds the group node for one marker under root. Its level is root's level plus one, its
     * type 8 group meta uses the marker's resolved group column, and each display property becomes
     * an attribute. Nested markers recurse with this node as their parent.
     */
    private static void getGMapGroupModel(JetRptGMarker gMarker, Scope scope, WGroupModelImpl root) {
        String groupByQualified = gMarker.blColumnName.get();
        String groupBy = null;
        BLNode bl = DataKit.getBLNode(scope, groupByQualified);
        if (bl instanceof DataElement) {
            // The group column is the data element's mapping name or the on-the-fly formula's
            // name; any other node kind leaves it null.
            groupBy = ((DataElement) bl).getRefMappingName();
        } else if (bl instanceof JetRptFlyFormula) {
            groupBy = ((JetRptFlyFormula) bl).getJetUFormula().name.get();
        }

        WGroupModelImpl gModel = new WGroupModelImpl();
        root.setNext(gModel);
        gModel.setGroupLevel(root.getGroupLevel() + 1);
        Properties attrs = new Properties();
        gModel.setAttributes(attrs);
        
        attrs.setProperty("instName", gMarker.getInstName());
      

        //imgProperty
        JetImgProperty iconURL = gMarker.getImageProperty();
        // Each property is stored either as its change-by text under "ChangeBy_" plus the key,
        // such as "ChangeBy_iconW", or as its plain value under the key itself, never both.
        String changeBy = getChangeBy(iconURL);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("iconURL"), changeBy);
        } else {
            // Properties rejects null values, so a null image path, tip or location throws
            // NullPointerException here and in the matching lines below.
            attrs.setProperty("iconURL", iconURL.get());
        }
        //iconW
        JetUnitNumber iconW = (JetUnitNumber) gMarker.getPropertyByName("ImageWidth");
        changeBy = getChangeBy(iconW);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("iconW"), changeBy);
        } else {
            // Width comes from index 0 and height from index 1 of the unit size arrays, for both
            // the image and the shadow.
            attrs.setProperty("iconW", String.valueOf(gMarker.getImageSizeInUnit()[0]));
        }
        //iconH
        JetUnitNumber iconH = (JetUnitNumber) gMarker.getPropertyByName("ImageHeight");
        changeBy = getChangeBy(iconH);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("iconH"), changeBy);
        } else {
            attrs.setProperty("iconH", String.valueOf(gMarker.getImageSizeInUnit()[1]));
        }
        //shadowURL

        JetImgProperty shadowURL = gMarker.getShadowProperty();
        changeBy = getChangeBy(shadowURL);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("shadowURL"), changeBy);
        } else {
            attrs.setProperty("shadowURL", shadowURL.get());
        }

        //shadowW
        JetUnitNumber shadowW = (JetUnitNumber) gMarker.getPropertyByName("ShadowWidth");
        changeBy = getChangeBy(shadowW);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("shadowW"), changeBy);
        } else {
            attrs.setProperty("shadowW", String.valueOf(gMarker.getShadowSizeInUnit()[0]));
        }
        //shadowH
        JetUnitNumber shadowH = (JetUnitNumber) gMarker.getPropertyByName("ShadowHeight");
        changeBy = getChangeBy(shadowH);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("shadowH"), changeBy);
        } else {
            attrs.setProperty("shadowH", String.valueOf(gMarker.getShadowSizeInUnit()[1]));
        }
        //MarkTip
        JetString markTip = (JetString) gMarker.getPropertyByName("MarkTip");
        changeBy = getChangeBy(markTip);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("MarkTip"), changeBy);
        } else {
            attrs.setProperty("MarkTip", markTip.get());
        }
        //Location
        JetString location = (JetString) gMarker.getPropertyByName("Location");
        changeBy = getChangeBy(location);
        if (changeBy != null) {
            attrs.setProperty(getChangeByPropName("Location"), changeBy);
        } else {
            attrs.setProperty("Location", location.get());
        }


        WMetaDataImpl groupMeta = (WMetaDataImpl) createMetaData(8, groupBy, groupBy, null);
        gModel.setGroupMetaData(groupMeta);

        //children
        List children = gMarker.getChildren();
        // A null child list counts as no children.
        int size = children == null ? 0 : children.size();
        for (int i = 0; i < size; i++) {
            Object o1 = children.get(i);
            if (o1 instanceof JetRptGMarker) {
                JetRptGMarker g = (JetRptGMarker) o1;
                getGMapGroupModel(g, scope, gModel);
            }
        }
    }

    /**
     * Returns, as a string, the first change-by source that is set, checked in this order:
     * runtime, isChagneByFmtt, isChangeByBL, then isChangeByOther; it returns null when none
     * applies.
     */
    private static String getChangeBy(JetProperty prop) {
        if (prop.isSetRuntimeChgBy()) {
            return prop.getRuntimeChangeBy().toString();
        } else if (prop.isChagneByFmtt()) {
            return prop.getChangeByFmtt().toString();
        } else if (prop.isChangeByBL()) {
            return prop.getChangeByBL().toString();
        } else if (prop.isChangeByOther()) {
            return prop.getChangeByObject().toString();
        }
        return null;
    }
    
    private static String getChangeByPropName(String name) {
        // The prefix keeps a property's change-by entry apart from its plain value key.
        return "ChangeBy_" + name;
    }

    /**
     * Only direct DB field children become metas, each type 1 with its runtime column, instance
     * name and format, in child order and without merging repeats.
     */
    public static MVContainerInfo getMVContainerInfo(JetRptMultiValueContainer mv, Map formulaMap) {
        MVContainerInfoImpl ret = new MVContainerInfoImpl();
        List<JetObject> children = mv.getChildren();
        int size = children == null ? 0 : children.size();
        List<WMetaData> metas = new ArrayList<WMetaData>();
        for (int i = 0; i < size; i++) {
            JetObject obj = children.get(i);
            if (obj instanceof JetRptDBField) {
                JetRptDBField field = (JetRptDBField) obj;
                String column = field.runtimeColumnName.get();
                String inst = field.getInstName();
                String pattern  = (String)((JetString)field.getPropertyByName("Format")).getObject();
                WMetaData meta = createMetaData(1, column, inst, pattern);
                metas.add(meta);
            }
        }
        ret.setMetaData(metas);
        return ret;
    }
    
    /**
     * The alias name comes before the display name, and scope and the constant follow the value
     * type.
     */
    private static ChartColumnDesc createChartColumnDesc(String aliasName, String name, int columnIndex, int type, int valueType, int scope, double constV){
    	ChartColumnDesc desc = new ChartColumnDesc();
        desc.setColumnIndex(columnIndex);
        desc.setAliasName(aliasName);
        desc.setName(name);
        desc.setValueType(valueType);
        desc.setScope(scope);
        desc.setType(type);
        desc.setAvgConstantValue(constV);
        return desc;
    }
 
}
