/*
 * Keeps a WebReport's web object tree and its instance and formula maps in step with the Jet
 * report set after an insert, a removal, a property edit or a mode change. Each entry point takes
 * the report's lock and reconverts the affected Jet objects with ReportConverterTool. It then
 * attaches or merges the result into the existing web tree and registers or unregisters that
 * subtree by instance name in the two maps. Existing web objects are updated in place through
 * mergeWebRptObject, so parents and maps keep pointing at the same objects.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.WebReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.mode.JetRptModeContainer;
import jet.reportset.JetRptReportSet;

/**
 * 同步报表工具类
 */
public class ReportSynTool {

    /**
     * 同步插入
     */
    public static void synInsertReportObject(final WebReport report,final String parent,final String target) {
        // All changes are made under the report's lock, so the web tree and both maps change
        // together.
        final byte[] lock = report.getLock();
        synchronized (lock) {
            final JetRptReportSet jetRptSet =report.getJetRptSet();
            final JetContainable jetParent = (JetContainable) jetRptSet.nameToObject(parent);
            // Every child of the parent is reconverted, not only the inserted one, and the
            // parent's web children list is replaced as a whole.
            final List<JetObject> jets=jetParent.getChildren();
            final List<WebRptObject> webs=new ArrayList<WebRptObject>();
            for (int size=jets.size(),i=0;i<size;i++) {
                WebRptObject o= ReportConverterTool.convertJetRpt2WebRpt(jets.get(i),report.getNLS());
                webs.add(o);
            }
            final WebRptObject webParent=report.nameToWebRptObject(parent);
            webParent.setChildren(webs);
            // Registering the parent walks its whole new subtree, overwriting map entries for
            // names already present.
            addInstance(report.getInstanceMap(),report.getFormulaMap(),webParent);
        }

    }

    /**
     * 同步移除
     */
    public static void synRemoveReportObject(final WebReport report,final String parent,final String target) {
        final byte[] lock = report.getLock();
        synchronized (lock) {
            final WebRptObject parentWeb=report.nameToWebRptObject(parent);
            final WebRptObject targetWeb=report.nameToWebRptObject(target);
            // List.remove matches by equals; the target's subtree is then unregistered from both
            // maps by instance name.
            parentWeb.getChildren().remove(targetWeb);
            removeInstance(report.getInstanceMap(),report.getFormulaMap(),targetWeb);
        }

    }

    /**
     * 同步属性编辑
     */
    public static void synEditReportObject(final WebReport report,final String target) {
        final byte[] lock = report.getLock();
        synchronized (lock) {
            final WebRptObject dest=report.nameToWebRptObject(target);
            if(dest==null)return;
            final JetRptReportSet jetRptSet =report.getJetRptSet();
            final JetObject srcJetObj = jetRptSet.nameToObject(target);
            WebRptObject srcWeb=ReportConverterTool.convertJetRpt2WebRpt(srcJetObj,report.getNLS());
            // The fresh conversion is merged into the existing dest rather than replacing it, so
            // the parent's children list still holds dest.
            mergeWebRptObject(srcWeb,dest);
            if(dest.getChildren()!=null){ //有子节点则重新添加
                addInstance(report.getInstanceMap(),report.getFormulaMap(),dest);
            }
        }
    }

    /**
     * 合并WebRptObject
     */
    public static void mergeWebRptObject(WebRptObject src,WebRptObject dest){
        // dest takes src's children, name, type, properties and formula queue while keeping its
        // own identity.
        dest.setChildren(src.getChildren());
        dest.setInstanceName(src.getInstanceName());
        dest.setObjectType(src.getObjectType());
        dest.setProperties(src.getProperties());
        dest.setFormulaQueue(src.getFormulaQueue());
    }

    /**
     * 同步Report对象模式
     */
    public static void synReportMode(final WebReport report) {
        final byte[] lock = report.getLock();
        synchronized (lock) {
            final JetRptReportSet jetRptSet =report.getJetRptSet();
            // Only the mode container of the current report is resynchronized.
            final JetRptModeContainer mode=jetRptSet.getCurReport().getModeContainer();
            final String inst=mode.getInstNameDirectly();
            final JetObject srcJetObj = mode;
            // The mode container's web object is updated in place; it and its descendants are
            // registered again in the maps.
            WebRptObject dist=report.nameToWebRptObject(inst);
            WebRptObject srcWeb=ReportConverterTool.convertJetRpt2WebRpt(srcJetObj,report.getNLS());
            mergeWebRptObject(srcWeb,dist);
            addInstance(report.getInstanceMap(),report.getFormulaMap(),dist);
        }
    }

    /**
     * 将instance和formula对象加入到参数返回的map中
     * @param instances 存到instanceMap中的对象
     * @param formulas 存到formulaMap中的对象
     * @param webObj WebRptObject对象
     */
    private static void addInstance(Map<String, WebRptObject> instances, Map<String, List<String>> formulas,
                                    WebRptObject webObj) {
        // Registers the object and, recursively, every descendant by instance name; a repeated
        // name overwrites the earlier entry in both maps.
        String instanceName = webObj.getInstanceName();
        //put information of this object
        instances.put(instanceName, webObj);
        formulas.put(instanceName, webObj.getFormulaQueue());

        //copy information of this object's children
        List<WebRptObject> webChildren = webObj.getChildren();
        if (webChildren == null) {
            return;
        }
        for (int i = 0, size = webChildren == null ? 0 : webChildren.size();
                i < size; i++) {
            WebRptObject webChild = webChildren.get(i);
            addInstance(instances, formulas, webChild);
        }
    }

    /**
     * 将instance和formula对象从参数返回的map中删除
     * @param instances 从instanceMap中删除的对象
     * @param formulas 从formulaMap中删除的对象
     * @param webObj WebRptObject对象
     */
    private static void removeInstance(Map instances, Map formulas,
                                       WebRptObject webObj) {
        // Removes the object and all its descendants from both maps by instance name; names that
        // are not present are simply ignored by Map.remove.
        String instanceName = webObj.getInstanceName();
        //remove information of this object
        instances.remove(instanceName);
        formulas.remove(instanceName);

        //remove information of this object's children
        List webChildren = webObj.getChildren();
        if (webChildren == null) {
            return;
        }
        for (int i = 0, size = webChildren == null ? 0 : webChildren.size();
                i < size; i++) {
            WebRptObject webChild = (WebRptObject) webChildren.get(i);
            removeInstance(instances, formulas, webChild);
        }
    }
}
