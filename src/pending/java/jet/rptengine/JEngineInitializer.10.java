package jet.rptengine;

import chart.ChartDefinition;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.datastream.RecordLocation;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;

public class JEngineInitializer implements EngineInitializer, RecordLocation {
    protected JetRptReport rptReport;
    protected JetUUniverse universe;

    /**
     * Type 1 yields the business logic and type 2 the business view; any other type returns null.
     * For types 1 and 2, a queriable of another kind, or null, throws RuntimeException.
     */
    protected JBusinessLogic getBusinessLogic(String dataSoureceName, String queryName, int DataResourceType) {
        JetUQueriable queriable = universe.getQueriableByResourceName(dataSoureceName, queryName);
        // 1: business logic, 2: business view
        if (DataResourceType == 1) {
            if (queriable instanceof JetUQuery) {
                JetUQuery q = (JetUQuery) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUProcedure) {
                JetUProcedure q = (JetUProcedure) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUFileQuery) {
                JetUFileQuery q = (JetUFileQuery) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUUserDataSource) {
                JetUUserDataSource q = (JetUUserDataSource) queriable;
                return q.getBL();
            } else
                throw new RuntimeException("Does not support JetUHDSTable(" + queriable + ")");
        } else if (DataResourceType == 2) {
            if (queriable instanceof JetUQuery) {
                JetUQuery q = (JetUQuery) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUProcedure) {
                JetUProcedure q = (JetUProcedure) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUFileQuery) {
                JetUFileQuery q = (JetUFileQuery) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUUserDataSource) {
                JetUUserDataSource q = (JetUUserDataSource) queriable;
                return q.getBV();
            } else
                throw new RuntimeException("Does not support JetUHDSTable(" + queriable + ")");
        }
        return null;
    }

    /**
     * An empty list yields an empty SubRptParamInfo. For param-to-subreport maps and subreport
     * params, later entries overwrite earlier ones on equal keys; return values and link params
     * are appended in list order.
     */
    public static SubRptParamInfo mergeSubRptParamInfos(List<SubRptParamInfo> list) {
        SubRptParamInfo ret = new SubRptParamInfo();
        for (SubRptParamInfo inf : list) {
            ret.getParamToSubRpt().putAll(inf.getParamToSubRpt());
            Enumeration e = inf.getSubRptAvlGrp().keys();
            while (e.hasMoreElements()) {
                String subRptSetName = (String) e.nextElement();
                Object tmp = ret.getSubRptAvlGrp().get(subRptSetName);
                // The first entry that carries a set name supplies its group map, auto-parameter
                // flags and implicit values.
                if (tmp == null) {
                    ret.getSubRptAvlGrp().put(subRptSetName,
                            inf.getSubRptAvlGrp().get(subRptSetName));
                    ret.getSubRptParmLAuto().put(subRptSetName,
                            inf.getSubRptParmLAuto().get(subRptSetName));
                    ret.getSubRptImpParmVal().put(subRptSetName,
                            inf.getSubRptImpParmVal().get(subRptSetName));
                } else {
                    Map mField = (Map) tmp;
                    Object[] keys = (Object[]) inf.getSubRptAvlGrp().keySet()
                            .toArray(new Object[] {});
                    for (int i = 0; i < keys.length; i++) {
                        if (!mField.containsKey(keys[i])) {
                            mField.put(keys[i], inf.getSubRptAvlGrp().get(keys[i]));
                        }
                    }

                }

            }

            ret.getSubRptParams().putAll(inf.getSubRptParams());
            ret.getSubRptReturnValues().addAll(inf.getSubRptReturnValues());
            ret.getSubRptLinkParams().addAll(inf.getSubRptLinkParams());
        }
        return ret;

    }

    /**
     * Cache keyed by container instance name; nothing shown ever removes entries. Hashtable
     * rejects a null key.
     */
    Hashtable<String, List<String>> dcUsedBlNames = new Hashtable<String, List<String>>();

    /**
     * The first call per instance name computes the list, and later calls return that same stored
     * list, so changes a caller makes to it show up in later results.
     */
    public List<String> getDirectlyUsedBlNames(String dcInstname) {
        // 过程1、查找以前是否存储exprnames//
        if (!dcUsedBlNames.containsKey(dcInstname)) {
            List<String> blNames = new Vector<String>();
            JetObject dc = rptReport.nameToObject(dcInstname);// 如果没有存储上次的记录//
            collectDirectlyUsedBlNames(dc, blNames);// 放入上次的纪录//
            dcUsedBlNames.put(dcInstname, blNames);
        }
        return dcUsedBlNames.get(dcInstname);
    }

    /**
     * Null and empty names are skipped, and first-seen order is kept without duplicates. The
     * comparison is case-sensitive.
     */
    private void addUniqueBlName(String blName, List<String> blNames) {
        if (blName != null && !blName.equals("")) {
            if (!blNames.contains(blName)) {
                blNames.add(blName);
            }
        }
    }

    private void collectDirectlyUsedBlNames(JetObject o, List<String> blNames) {
        // 检查属性属性中是否包含BL或BV//
        Hashtable props = o.getProperties();
        Enumeration e1 = props.keys();
        while (e1.hasMoreElements()) {
            JetProperty prop = (JetProperty) props.get(e1.nextElement());
            // A BL-controlled property contributes the upper-cased name of the BL controlling it,
            // not its own value; otherwise only BL-columnable properties contribute, via toString.
            if (prop.isChangeByBL()) { // 属性值是否是BV控制//
                // This throws NullPointerException if a BL-controlled property has no control
                // name.
                String blChangeBy = prop.getChangeByBLName().toUpperCase();
                addUniqueBlName(blChangeBy, blNames);
            } else if (prop instanceof JetBLColumnable) {
                String name = prop.toString();
                addUniqueBlName(name, blNames);
            }
        }
        // 对chart进行特殊处理//
        if (o instanceof JetRptChartPlatform) {
            JetRptChartPlatform chart1 = (JetRptChartPlatform) o;
            chart1.isBVData.get();
            ChartDefinition def = chart1.getChartDefinition();
            String seriesName = def.getSeries();
            String categoryName = def.getCategory();
            String[] field = def.getIndexedFieldNames();
            addUniqueBlName(seriesName, blNames);
            addUniqueBlName(categoryName, blNames);
            for (String showValues : field) {
                addUniqueBlName(showValues, blNames);
            }

            String motionName = def.getMotionField();
            // 对Motion对象处理//
            addUniqueBlName(motionName, blNames);
        }

        // 使用递归搜索子节点//
        if (o instanceof JetContainable) {
            for (Object child : ((JetContainable) o).getChildren()) {
                ObjectLogicFactory.getDataContainerLogic();
                // Nested container types are not descended into, so names they use are not counted
                // for this container; the object passed in is always scanned, even if it is one of
                // these types.
                if (!((child instanceof JetRptSectionObject) || (child instanceof JetRptNewTable)
                        || (child instanceof JetRptChartPlatform)
                        || (child instanceof JetRptTabular)
                        || (child instanceof JetRptReportBody)
                        || (child instanceof JetRptCTCrossTab)
                        || (child instanceof JetRptMap) || (child instanceof JetRptMultiValueContainer))) {
                    if (child instanceof JetObject) {
                        collectDirectlyUsedBlNames((JetObject) child, blNames);
                    }
                }
            }
        }

    }

    /**
     * True only when the upper-cased mapping name resolves to a universe formula that references a
     * summary within the container's data source and query.
     */
    private boolean isEnhanceMeasure(MeasureInfo blNode, JetUUniverse universe,
                                     ContainerInfo containerInfo) {
        String name = blNode.getRefMappingName().toUpperCase();
        Object entity = getResourceEntity(containerInfo, name, false);
        if (entity instanceof JetUFormula) {
            JetRptFormula fml = ((JetUFormula) entity).createNewJetRptFmlInstance();
            if (ReportTools.isSummaryRefernced(fml, universe, containerInfo.dataSourceName,
                    containerInfo.uQueryName)) {
                return true;
            }
        }
        return false;
    }

    private String addMappingNameForJetUFormula(JetObject o,
                                                String mappingName, JetUFormula formula,
                                                ContainerInfo containerInfo,
                                                boolean isBL,
                                                String pName) throws UserException {

        // parseFormula returns either null or three vectors: index 0 holds plain referenced
        // formulas, 1 formulas that reference dynamic summaries, 2 the dynamic summaries
        // themselves.
        Vector ret = parseFormula(mappingName,
                containerInfo,
                isBL);

        if (ret != null) {
            Vector<JetUFormulaInterface> refNormalFormulas = (Vector<JetUFormulaInterface>) ret
                    .get(0);
            Vector<JetUFormulaInterface> refRefDynamicSumFormulas = (Vector<JetUFormulaInterface>) ret
                    .get(1);
            Vector<JetUFormulaInterface> refDyanmicSummaries = (Vector<JetUFormulaInterface>) ret
                    .get(2);
            // Non-null result: the formula's own column is added with the last flag true and
            // recorded, and so are the referenced formulas from slots 1 and 2; plain formulas from
            // slot 0 are added but never recorded.
            String runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
            containerInfo.addRefDymSumFormulaRuntimeColumnName(runColName);
            for (int i = 0; i < refNormalFormulas.size(); i++) {
                Object obj = refNormalFormulas.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                addMappingFld(o, fName, containerInfo, isBL, pName, false);
            }
            for (int i = 0; i < refRefDynamicSumFormulas.size(); i++) {
                Object obj = refRefDynamicSumFormulas.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                String runName = addMappingFld(o, fName, containerInfo, isBL, pName, true);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
            }
            for (int i = 0; i < refDyanmicSummaries.size(); i++) {
                Object obj = refDyanmicSummaries.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                String runName = addMappingFld(o, fName, containerInfo, isBL, pName, false);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
            }
            return runColName;
        } else {// 不是Enhance的匹配表达式
            boolean bRefDynamicSummaryMeasure = false;// 是否有Dynamic Summary
            // BL
            String runColName = null;
            Vector refFormulas = formula.getFormulaInfo().refFormula;
            Vector refMeasures = formula.getFormulaInfo().refMeasure;
            // 1、对引用的表达式进行遍历//
            for (int i = 0; i < refFormulas.size(); i++) {
                // References that do not resolve to an on-the-fly formula in the current scope are
                // skipped.
                String fMName = (String) refFormulas.get(i);
                // 添加名字映射关系，同时判断他有没有dynamic enhanceMeasure//
                Object en = getScope(rptReport, universe, containerInfo)
                        .getOnTheFlyFormulaByMappingName(fMName);
                if (en instanceof JetRptFlyFormula) {
                    String s = addMappingNameForFlyFormula((JetRptFlyFormula) en,
                            o,
                            ((JetRptFlyFormula) en).getBLQualifyName(),
                            containerInfo,
                            true,
                            pName);
                    if (!bRefDynamicSummaryMeasure) {
                        // A "#_#" in the runtime name returned for an on-the-fly formula marks it
                        // as depending on a dynamic summary, which makes this formula depend on
                        // one too.
                        if (s.indexOf("#_#") != -1) {
                            bRefDynamicSummaryMeasure = true;
                        }

                    }
                }
            }

            // 2、对引用的Measure进行遍历//
            for (int i = 0; i < refMeasures.size(); i++) {
                String mName = (String) refMeasures.get(i);
                // 添加名字映射关系，同时判断他有没有dynamic enhanceMeasure//
                Object entity = getResourceEntity(containerInfo, mName, true);
                if (entity instanceof BLNode) {
                    BLNode blNode = (BLNode) entity;
                    int blType = blNode.getElementType();
                    // 5: measure element
                    if (blType == 5) {
                        String runName = addMappingNameForMeasure((MeasureInfo) blNode,
                                o,
                                mName,
                                containerInfo,
                                pName);
                        containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
                        if (!bRefDynamicSummaryMeasure) {
                            bRefDynamicSummaryMeasure = true;
                        }

                    }

                }
            }

            // 3、将自己的名字注入//
            if (bRefDynamicSummaryMeasure) {
                runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runColName);
            } else {
                runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
            }

            return runColName;
        }
    }

}
