/*
 * Holds a report unit's helper collections as children of one container: action and mode
 * containers, a conditional format set, formula sets keyed by data source, a formula class set and
 * on-the-fly formula measure sets. afterInit caches handles to the children that are already
 * present. Each getter creates a missing collection on first use and passes it, together with this
 * object, to the basic component logic. getConditionalFormattingManager builds its manager once,
 * from the conditional format set and the class set. removeAllJetUFormulaAndClass drops the
 * formula collections and their handles together.
 */
package jet.lc.impl;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetAttachable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.lc.LCAidObjects;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;

/**
 * LCAidObjects的基本实现
 * 即，辅助对象，存放一些辅助性质的属性集合对象的容器
 * 即，如，交互集合，条件格式集合，...等
 * <p>
 *
 *
 * @see LCAidObjects
 */
public class JetLCAidObjects extends JetLCAbsContainer implements LCAidObjects {
    /**
     * Declared as JetContainable, but these fields only ever hold the action and mode containers,
     * which is why their getters cast.
     */
    private JetContainable actContainer, modeContainer;
    // -- 条件格式的变量
    private volatile ConditionalFormattingManager manager = null;
    private JetRptConditionalFormatSet conditionalFormatSet;
    /**
     * Keyed by data source name, with an initial capacity of 1.
     */
    private HashMap<String, JetRptReportUFormulaSet> rptUFormulaSetMap = new HashMap<String, JetRptReportUFormulaSet>(1);
    private JetRptReportFormulaClassSet rptFormulaClassSet;


    /**
     * <p>
     * 收集各个子对象的句柄 <br>
     */
    public void afterInit() {
        // A later child of the same type overwrites an earlier handle; for formula sets, a later
        // set with the same data source name replaces the earlier entry.
        for (Iterator<JetObject> it = getChildren().iterator(); it.hasNext(); ) {
            JetObject obj = it.next();
            if (obj instanceof JetRptActionContainer) {
                actContainer = (JetRptActionContainer) obj;
            } else if (obj instanceof JetRptModeContainer) {
                modeContainer = (JetRptModeContainer) obj;
            } else if (obj instanceof JetRptConditionalFormatSet) {
                conditionalFormatSet = (JetRptConditionalFormatSet) obj;
            } else if (obj instanceof JetRptReportUFormulaSet) {
                final JetRptReportUFormulaSet rptUFormulaSet = (JetRptReportUFormulaSet) obj;
                rptUFormulaSetMap.put(rptUFormulaSet.getDataSourceName(), rptUFormulaSet);
            } else if (obj instanceof JetRptReportFormulaClassSet) {
                rptFormulaClassSet = (JetRptReportFormulaClassSet) obj;
            }
        }//end for
    }//end afterInit()

    public boolean canBeBrowse() {
        return false;
    }

    public String getInstancePrefix() {
        return "LCAidObjects";
    }

    /**
     * afterInit runs on the copy so that its handle fields are taken from the copy's own children.
     */
    public JetLCAidObjects deepDup() {
        JetLCAidObjects retObj = (JetLCAidObjects) super.deepDup();
        retObj.afterInit();

        return retObj;
    }//end deepDup

    public JetLCAidObjects deepDupWithName() {
        JetLCAidObjects retObj = (JetLCAidObjects) super.deepDupWithName();
        retObj.afterInit();

        return retObj;
    }//end deepDupWithName

    /**
     * 返回本对象的动作集合对象，不存在时创建
     * <p>
     *
     * @return 动作集合对象
     */
    public JetRptActionContainer getActionContainer() {
        // This is a double-checked creation under this object's monitor. The inner check stops two
        // threads that both saw null from each creating and adding a container.
        if (actContainer == null) {
            synchronized (this) {
                if (actContainer == null) {
                    actContainer = new JetRptActionContainer();
                    ((JetRptActionContainer) actContainer).setEditable();
                    ObjectLogicFactory.getBasicComponentLogic().add(this, (JetRptActionContainer) actContainer);
                }
            }
        }

        return (JetRptActionContainer) actContainer;
    }//end getActionContainer()

    /**
     * 返回本对象的模式集合对象，不存在时创建
     * <p>
     *
     * @return 模式集合对象
     */
    public JetRptModeContainer getModeContainer() {
        if (modeContainer == null) {
            synchronized (this) {
                if (modeContainer == null) {
                    modeContainer = new JetRptModeContainer();
                    ((JetRptModeContainer) modeContainer).setEditable();
                    ObjectLogicFactory.getBasicComponentLogic().add(this, (JetRptModeContainer) modeContainer);
                }
            }
        }

        return (JetRptModeContainer) modeContainer;
    }//end getModeContainer()

    /**
     * The report argument matters only on the first build; later calls return the cached manager
     * whatever report is passed. The manager field is volatile and is assigned only after the
     * manager is fully set up, so the unsynchronized fast path reads a finished manager.
     */
    public ConditionalFormattingManager getConditionalFormattingManager(IReport report) {
        if (manager == null) {
            synchronized (this) {
                if (manager != null)
                    return manager;
                ConditionalFormattingManager newManager = new ConditionalFormattingManager(report);
                // getConditionalFormatSet creates the set if it is absent, so cfset is never null
                // here.
                JetRptConditionalFormatSet cfset = getConditionalFormatSet();
                Vector lists = cfset.getChildren();
                for (int i = 0; i < lists.size(); i++) {
                    JetRptConditionalFormatList list = (JetRptConditionalFormatList) lists.get(i);
                    // Only the first referenced object of each list decides the data set. A list
                    // whose object has no data set is skipped and logged at error level 3.
                    ConditionalFormatable obj = (ConditionalFormatable) list.getRefObjects().get(0);
                    JetRptDataSet dataSet = obj.getDataSet();
                    if (dataSet != null) {
                        newManager.addCompileUnit(obj, dataSet.getDataSourceName(), list);
                    } else if (JRLog.isError(3))
                        JRLog.error(3, "[ConditionalFormat]" + obj + " do not has dataset, so skip conditional formatting defined on it.");
                }
                // Calling getConditionalFormatClassSet creates the class set if it is missing.
                // When the set has at least one child, forceRecompile(false) is called before the
                // manager is published.
                if (getConditionalFormatClassSet().getChildren().size() > 0)
                    newManager.forceRecompile(false);
                manager = newManager;
            }
        }
        return manager;
    }//end getConditionalFormattingManager()

    protected JetRptReportUFormulaSet getUFormulaSet(final String dataSourceName) {
        // The map is read and updated under the map's own lock, so
        // each data source name gets exactly one set, which is registered as a child.
        JetRptReportUFormulaSet retSet;
            synchronized (rptUFormulaSetMap) {
                retSet = rptUFormulaSetMap.get(dataSourceName);
                if (retSet == null) {
                    retSet = new JetRptReportUFormulaSet(dataSourceName);
                    ObjectLogicFactory.getBasicComponentLogic().add(this, retSet);
                    rptUFormulaSetMap.put(dataSourceName, retSet);
                }
            }
        return retSet;
    }//end getUFormulaSet()

    /**
     * Created on the first call and then reused.
     */
    protected JetRptReportFormulaClassSet getConditionalFormatClassSet() {
        if (rptFormulaClassSet == null) {
            rptFormulaClassSet = new JetRptReportFormulaClassSet();
            ObjectLogicFactory.getBasicComponentLogic().add(this, rptFormulaClassSet);
        }

        return rptFormulaClassSet;
    }//end getConditionalFormatClassSet()

    /**
     * 返回条件格式集，不存在时创建
     *
     * @return 条件格式集
     */
    protected final JetRptConditionalFormatSet getConditionalFormatSet() {
        if (conditionalFormatSet == null) {
            conditionalFormatSet = new JetRptConditionalFormatSet();
            ObjectLogicFactory.getBasicComponentLogic().add(this, conditionalFormatSet);
        }
        return conditionalFormatSet;
    }//end getConditionalFormatSet()

    /**
     * The class set is removed first, then every formula set in the map under the map's lock.
     * Clearing the map means later getUFormulaSet calls create fresh sets.
     */
    public void removeAllJetUFormulaAndClass() {
        if (rptFormulaClassSet != null) {
            ObjectLogicFactory.getBasicComponentLogic().remove(rptFormulaClassSet);
            rptFormulaClassSet = null;
        }
        synchronized (rptUFormulaSetMap) {
            for (final Iterator<JetRptReportUFormulaSet> it = rptUFormulaSetMap.values().iterator(); it.hasNext(); ) {
                ObjectLogicFactory.getBasicComponentLogic().remove(it.next());
            }
            rptUFormulaSetMap.clear();
        }
    }//end removeAllJetUFormulaAndClass()

    /**
     * 查找匹配的计算公式度量集合
     * <p>
     *
     * @param catName            目录名称（未使用）
     * @param dsName             数据源名称
     * @param rcName             RC名称
     * @param queryName          查询名称
     * @param dataResoruceType   数据资源类型
     * @return 匹配的集合，没有则返回null
     */
    protected JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(String catName, String dsName, String rcName, String queryName, final int dataResoruceType) {
        // A set matches only when its RC name, query name and data source name are equal ignoring
        // case and its data source type is exactly equal; catName is never consulted. The first
        // match in child order is returned.
        for (Iterator<JetObject> it = getChildren().iterator(); it.hasNext(); ) {
            JetObject obj = it.next();
            if (obj instanceof JetRptFlyFormulaMeasureSet) {
                JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet) obj;
                if (set.getRCName().equalsIgnoreCase(rcName) &&
                        set.getQueryName().equalsIgnoreCase(queryName) &&
                        set.getDatasourceName().equalsIgnoreCase(dsName) &&
                        set.getDataSourceType() == dataResoruceType)
                    return set;
            }
        }
        return null;
    }//end getFlyFormulaMeasureSet()

    protected void addFlyFormulaMeasureSet(JetRptFlyFormulaMeasureSet flyfmlMsSet) {
        ObjectLogicFactory.getBasicComponentLogic().add(this, flyfmlMsSet);
    }//end addFlyFormulaMeasureSet()

    /**
     * Membership is tested by identity, so remove is called only for the very instance that is
     * currently a child.
     */
    protected void removeFlyFormulaMeasureSet(JetRptFlyFormulaMeasureSet flyfmlMsSet) {
        boolean bFnd = false;
        for (Iterator<JetObject> it = getChildren().iterator(); it.hasNext(); ) {
            if ((it.next()) == flyfmlMsSet) {
                bFnd = true;
                break;
            }
        }
        if (bFnd) {
            ObjectLogicFactory.getBasicComponentLogic().remove(flyfmlMsSet);
        }
    }//end removeFlyFormulaMeasureSet()

    /**
     * Builds a new list on each call, holding every child that implements JetAttachable in child
     * order; the list is empty when there are none.
     */
    protected List<JetAttachable> getJetGuidelines() {
        List<JetAttachable> retList = new Vector<JetAttachable>();
        for (Iterator<JetObject> it = getChildren().iterator(); it.hasNext(); ) {
            JetObject obj = it.next();
            if (obj instanceof JetAttachable) {
                retList.add((JetAttachable) obj);
            }
        }
        return retList;
    }//end getJetGuidelines()
}//end class JetLCAidObjects
