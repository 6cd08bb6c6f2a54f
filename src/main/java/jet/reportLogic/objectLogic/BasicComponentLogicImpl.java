/*
 * Keeps a tree of report components in step with the naming table and name counters held by its
 * root. add links a child under a parent and then registers the whole subtree. Each newly seen
 * object gets a unique instance name, and its form, view, mode, row/column, data container and
 * conditional formatting links are set up. remove unregisters a subtree while it is still
 * attached, then unlinks it. The remaining methods walk the tree: up through parents to find
 * ancestors, down through children to collect descendants by class, and across siblings to find
 * the text field that overlaps a box the most.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.dataengine.api.expression.ConditionException;
import jet.export.excel.ColumnedRptTool;
import jet.ireport.IReport;
import jet.naming.ClassType;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBox;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptTextField;
import jet.report.JetRptVirtualNode;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptTableCell;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.util.TreeIterater;

class BasicComponentLogicImpl implements BasicComponentLogic {
    public JetObject add(JetContainable parent, JetObject jetRptObject) {
        return add(parent, jetRptObject, -1);
    }

    public JetObject add(JetContainable parent, JetObject jetRptObject, int pos) {
        return add(parent, jetRptObject, pos, true);
    }

    /**
     * Attaches the object first and registers it afterwards. Registration finds the naming table
     * through JetObject.getRoot, so it can only reach the tree's root once the parent link is set.
     */
    public JetObject add(JetContainable parent, JetObject jetRptObject,
                         int pos, boolean applyStyle) {

        // With no parent the object is returned as is: it is not attached, named or registered.
        if (parent == null)
            return jetRptObject;
        if (pos == -1) {
            // A JetRptVirtualNode parent always gets the same add call, so for it the position
            // argument has no effect.
            if (parent instanceof JetRptVirtualNode)
                ((JetRptVirtualNode) parent).add(jetRptObject);
            else
                parent.getChildren().add(jetRptObject);
        } else {
            // Any other parent inserts at pos through Vector.add(int, Object), which throws if pos
            // is below zero or above the child count.
            if (parent instanceof JetRptVirtualNode)
                ((JetRptVirtualNode) parent).add(jetRptObject);
            else
                parent.getChildren().add(pos, jetRptObject);
        }

        // Only the child's side of the link is set here; the parent's list was updated just above.
        jetRptObject.setParentDirectly(parent);

        //add the object to system objects
        registObjects(jetRptObject);

        // for JetRptReportSet
        JetObject root = JetObject.getRoot(jetRptObject);
        // Under a report set that has already been initialised, only the new subtree is run
        // through afterNewTree. Otherwise the whole tree starting at the root is run through it.
        if (root instanceof JetRptReportSet) {
            if (root.isAfterInit()) {
                JetObject.afterNewTree(jetRptObject);
            } else {
                JetObject.afterNewTree(root);
            }
        }

        return jetRptObject;
    }

    //add the object and sub objects to the system object list
    private boolean registObjects(JetObject object) {
        //get root object
        JetObject root = JetObject.getRoot(object);
        // If the root is not a JetRootable, nothing is registered and false is returned. add
        // ignores that result.
        if (root instanceof JetRootable) {
            Hashtable<String, JetObject> sysobjects =
                    ((JetRootable) root).getNamingTable();
            Hashtable<String, Integer> syscounts =
                    ((JetRootable) root).getNamingCount();
            registObjects(object, sysobjects, syscounts);
            return true;
        } else
            return false;
    }

    /**
     * Registers the object itself, then walks its descendants breadth first: each level of
     * children is named before their own children.
     */
    private void registObjects(JetObject object,
                               Hashtable<String, JetObject> sysobjects, Hashtable<String, Integer> syscounts) {
        //add the object and all its childen to system objects
        if (object instanceof JetContainable) {
            registSingleObject(object, sysobjects, syscounts);
            Vector<JetContainable> queue = new Vector<JetContainable>();
            queue.add((JetContainable) object);
            // The loop has no increment. It ends when every queued container has been taken off
            // the front and no new ones were appended.
            for (int i = 0; i < queue.size(); )
                registObjectWidthIterator(queue.remove(0), sysobjects, syscounts, queue);
        } else
            registSingleObject(object, sysobjects, syscounts);
    }

    /**
     * Registers every direct child of one container and queues the children that are containers,
     * so the caller's loop visits them later.
     */
    private void registObjectWidthIterator(JetContainable object,
                                           Hashtable<String, JetObject> sysobjects, Hashtable<String, Integer> syscounts,
                                           Vector<JetContainable> queue) {
        Vector children = object.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetObject curObj = (JetObject) children.get(i);
            registSingleObject(curObj, sysobjects, syscounts);
            if (curObj instanceof JetContainable)
                queue.add((JetContainable) curObj);
        }
    }

    /**
     * Per-object registration. The form link is restored before the name is checked, so a form is
     * looked up under the name saved when the object was deleted.
     */
    private void registSingleObject(JetObject object,
                                    Hashtable<String, JetObject> sysobjects, Hashtable<String, Integer> syscounts) {
        //表单对象处理
        if (object instanceof JetRptObject) {
            addFormRelation((JetRptObject) object, sysobjects);
            // Only objects whose nearest IReport ancestor is a JetRptReport are added to that
            // report's view components.
            IReport report = getIReportOf((JetRptObject) object);
            if (report != null && report instanceof JetRptReport)
                ObjectLogicFactory.getViewLogic()
                        .addViewComponent((JetRptReport) report, (JetRptObject) object);
        }

        String instName = object.getInstName();
        // When the name is already taken, the object is renamed in place, so each name in the
        // table maps to exactly one object; an object without a name takes the one it is kept under.
        if (sysobjects.get(instName) != null)
            instName = getNewName(instName, sysobjects, syscounts);
        // Written back even when unchanged. After this, the table entry and the object's own name
        // always match.
        object.setInstNameDirectly(instName);
        sysobjects.put(instName, object);

        //module 相关的mode的背景设置
        ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
        // Mode rendering hooks are attached after naming, so they see the final instance name.
        mrLogic.hookOfComponentWithRender(object);
        mrLogic.addModeToContainer(object);

        //增加行、列索引
        if (object instanceof JRObjectTemplate) {
            //如果对象和其Root的父报表分栏相关则加入行列索引
            IReport rptReport = getIReportOf((JRObjectTemplate) object);
            if (rptReport != null && rptReport instanceof JetRptReport) {
                // Row and column indexes are only set when the owning report's columned flag is
                // true, relative to the object's current parent.
                if (((JetRptReport) rptReport).columned.get()) {
                    //如果对Report分栏相关则addObjectToContainer时加入对应的行、列索引
                    new ColumnedRptTool().setRowColumnIndex(object.getParent(), (JetRptObject) object);
                }
            }
        }

        //绑定到交叉表的对象需要重新设置Condition信息
        if (object instanceof JetRptObject) {
            DataContainerLogic dl = ObjectLogicFactory.getDataContainerLogic();
            JetRptDataContainer container = dl.getBindDataContainer((JetRptObject) object);
            // Formatting saved for an object bound to a crosstab is applied again as soon as the
            // object is registered.
            if (container instanceof JetRptCTCrossTab) {
                ProcessCrosstabKeepConditionalFormattingAfterFormatting(object);
            }
        }

        //处理ac关联新增objecteItem
        if (object instanceof JetRptDataContainer) {
            // Action items are copied into the action container for every data container. Resource
            // attributes are only restored when the container is a bound one.
            DataContainerLogic dl = ObjectLogicFactory.getDataContainerLogic();
            //update action container
            dl.appendAllActionInMtoAItemToActionContainer((JetRptDataContainer) object);
            if (dl.isBindDataContainer((JetRptObject) object))
                dl.addResourceAttrsBack((JetRptDataContainer) object);
        }

        if (object instanceof ConditionalFormatable) {
            ConditionalFormatable c = (ConditionalFormatable) object;
            if (c.canDoConditionalFormatting()) {
                ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
                //表格的情况对于第一次设置表格的条件格式没有相应列表的产生
                if (c.hasConditionalFormat()) {
                    //only solve strange condition below
                    //when the Object on the Page is only one,but the Condition set is Object reference set,the formatting is for multiple
                    JetRptConditionalFormatList list = c.getConditionalFormatList();
                    if (list.getRefObjects().size() > 1) {
                        // The list is rebuilt for this object: the current formatting is read, the
                        // list is cleared, and the formatting is applied again. A
                        // ConditionException is logged and the old state is left as far as the
                        // calls had got.
                        try {
                            Vector v = cfLogic.getConditionalFormatting(c);
                            c.setConditionalFormatList(null);
                            cfLogic.setConditionalFormatting(c, v);
                        } catch (ConditionException e) {
                            JRLog.error(2,
                                    e);
                        }
                    }
                } else
                    cfLogic.addConditionalFormatList((ConditionalFormatable) object);
            }
        }
    }

    /**
     * Applies the formatting vector that was kept aside for crosstab use. An empty or null vector
     * is skipped.
     */
    private void ProcessCrosstabKeepConditionalFormattingAfterFormatting(JetObject object) {
        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
        if (object instanceof ConditionalFormatable) {
            ConditionalFormatable c = (ConditionalFormatable) object;
            if (c.getTempSaveConditionalFormatInfoVectorForCrosstab() != null && c.getTempSaveConditionalFormatInfoVectorForCrosstab().size() > 0) {
                try {
                    cfLogic.setConditionalFormatting(c, c.getTempSaveConditionalFormatInfoVectorForCrosstab());
                    // The saved vector is cleared only after it has been applied, so it is not
                    // applied twice. If applying throws, the vector stays.
                    c.tempSaveConditionalFormatInfoVectorForCrosstab(null);
                } catch (ConditionException e) {
                    JRLog.error(2,
                            e);
                }
            }
        }
    }

    //delete from a report
    private boolean unRegistObjects(JetObject object) {
        //get root object
        JetObject root = JetObject.getRoot(object);
        if (root instanceof JetRootable) {
            Hashtable<String, JetObject> sysobjects =
                    ((JetRootable) root).getNamingTable();
            Hashtable<String, Integer> syscounts =
                    ((JetRootable) root).getNamingCount();
            unRegistObjects(object, sysobjects, syscounts);
            return true;
        } else
            return false;
    }

    /**
     * Undoes registSingleObject for the object and then, depth first, for each of its descendants.
     */
    private void unRegistObjects(JetObject object,
                                 Hashtable<String, JetObject> sysobjects, Hashtable<String, Integer> syscounts) {
        String instName = object.getInstName();
        //删除表单关系
        if (object instanceof JetRptObject) {
            // deleteFormRelation records the form's name on the object, and addFormRelation uses
            // that name when the object is registered again.
            deleteFormRelation((JetRptObject) object);
            IReport report = getIReportOf((JetRptObject) object);
            if (report != null && report instanceof JetRptReport)
                ObjectLogicFactory.getViewLogic()
                        .removeViewComponent((JetRptReport) report, (JetRptObject) object, false);
        }
        String conntKey = instName;
        // Finds the counter key by cutting the trailing number off the name. For example, prefix
        // Text and name Text12 give 12, so the last two characters are removed and the key is
        // Text. A name equal to its prefix gives 0 and is used unchanged.
        int intcount = getNameCount2(object.getInstancePrefix(), conntKey);
        if (intcount > 0)
            conntKey = conntKey
                    .substring(0,
                            conntKey.length()
                                    - new String(intcount + "").length());
        Integer count = syscounts.get(conntKey);
        if (count != null) {
            int iCount = count.intValue();
            // Counts of one or more are reduced by one. A stored count below one removes the key.
            if (iCount >= 1) {
                syscounts.put(conntKey, new Integer(iCount - 1));
            } else {
                syscounts.remove(conntKey);
            }
        }
        // The name entry is removed before the children are handled, so each descendant's entry is
        // removed in its own call.
        sysobjects.remove(instName);

        //删除mode的背景
        ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
        mrLogic.removeMode(object);

        if (object instanceof JetRptDataContainer) {
            DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
            //remove special data set
            dcLogic.removeboundedSpecialDataSet((JetRptDataContainer) object);
            //update action container
            dcLogic.removeAllActionInMtoAItemFromActionContainer((JetRptDataContainer) object);
            if (dcLogic.isBindDataContainer((JetRptObject) object))
                dcLogic.removeResourceAttrs((JetRptDataContainer) object);
        }

        Vector children = null;
        if (object instanceof JetContainable) {
            children = ((JetContainable) object).getChildren();
            // Children are unregistered recursively, but they stay attached; only the top object
            // is detached, by remove.
            for (int i = 0; i < children.size(); i++)
                unRegistObjects((JetObject) children.elementAt(i), sysobjects,
                        syscounts);
        }
        // The formatting list is removed last, after the whole subtree has been unregistered.
        if (object instanceof ConditionalFormatable)
            if (((ConditionalFormatable) object).canDoConditionalFormatting())
                if (((ConditionalFormatable) object).hasConditionalFormat()) {
                    ConditionalFormattingLogic cfLogic =
                            ObjectLogicFactory.getConditionalFormattingLogic();
                    cfLogic.removeConditionalFormatList((ConditionalFormatable) object);
                }
    }

    //当创建或复制一个对象，可能与其它对象名字重复，生成一个不重复的新名字
    private String getNewName(String name, Hashtable<String, JetObject> sysObjects,
                              Hashtable<String, Integer> nameCount) {
        // Strips a trailing number and looks for the next free suffix. For example, Text3 becomes
        // base Text. Text4, Text5 and so on are tried until neither table holds that key. A name
        // without digits, such as Label, starts at Label1.
        int count = getNameCount(name);
        if (count > 0)
            name = name.substring(0, name.length() - new String(count + "").length());
        // The loop body is empty. The test checks both the name table and the counter table, so a
        // suffix already used as a counter key is skipped too.
        for (count++; sysObjects.get(name + count) != null ||
                nameCount.get(name + count) != null; count++) ;
        // The counter for the base name is set to the suffix that was handed out.
        nameCount.put(name, new Integer(count));
        return name + count;
    }

    /**
     * Returns the number formed by the run of digits at the end of the name, or 0 if the name does
     * not end in a digit. For example, Box07 gives 7. An all-digit name is parsed whole, and an
     * empty name gives 0.
     */
    public static int getNameCount(String name) {
        int i;
        for (i = name.length() - 1; i >= 0; i--) {
            char ch = name.charAt(i);
            if (!(ch >= '0' && ch <= '9'))
                break;
        }
        //if name not ends with a number,then the count is 0
        if (i == name.length() - 1)
            return 0;
        // name may end with a very large number
        String s = name.substring(i + 1);
        return (int) Long.parseLong(s);
    }

    /**
     * Strips the prefix before reading the trailing number. If the name is exactly the prefix, the
     * result is 0. This keeps a prefix that ends in digits from being read as the count.
     */
    private static int getNameCount2(String prefix, String name) {
        if (name.startsWith(prefix)) {
            name = name.substring(prefix.length());
            if (name.length() == 0)
                return 0;
            return getNameCount(name);
        } else
            return getNameCount(name);
    }

    /**
     * Objects without a parent are returned untouched and are not unregistered.
     */
    public JetObject remove(JetObject jetRptObject) {
        JetContainable parent = jetRptObject.getParent();
        if (parent == null)
            return jetRptObject;

        // Unregistering happens while the object is still linked to its parent, so the root lookup
        // reaches the tree's naming table. Detaching first would leave the object as its own root.
        unRegistObjects(jetRptObject);

        parent.getChildren().remove(jetRptObject);
        jetRptObject.setParentDirectly(null);
        return jetRptObject;
    }

    /**
     * Resolves the name through the root of the given object's tree. Returns null if the name is
     * not found or the object has no root.
     */
    public JetObject remove(JetObject report, String instanceName) {
        JetObject root = JetObject.getRoot(report);
        if (root == null)
            return null;
        JetObject removeObject = root.nameToObject(instanceName);
        if (removeObject == null)
            return null;
        return remove(removeObject);
    }

    // check whether the two objects share the same parent.
    public boolean isSibling(JetObject object1, JetObject object2) {
        // True only when both parents are non-null and are the same instance; equality of contents
        // is not checked.
        JetContainable parent1 = object1.getParent();
        if (parent1 == null)
            return false;
        JetContainable parent2 = object2.getParent();
        if (parent2 == null)
            return false;
        if (parent1 != parent2)
            return false;
        return true;
    }

    /**
     * 递归该树，将该树中所有包含在该类集合中的节点返回到Map结构中,以类为Key,以对象引用集为值
     *
     * @param <T>     Class类别的限制
     * @param <E>     返回对象的限制
     * @param o       开始递归的对象
     * @param c       需要获取的对象的类别
     * @param returnValue 返回的结果集的Map，以类为Key,以非null对象引用为值
     */

    public <E, T extends Class<?>> void getAllPosterityComponentByClass(JetObject o, List<T> c, Map<T, List<E>> returnValue) {
        // Preorder walk. Each object is filed under the first class in c that it is an instance
        // of, so it appears under at most one key even when several classes match.
        if (o == null || c == null || returnValue == null)
            return;

        for (T v : c) {
            if (v.isInstance(o)) {
                List<E> retV = returnValue.get(v);
                if (retV == null) {
                    retV = new ArrayList<E>();
                    returnValue.put(v, retV);
                }
                // The unchecked cast is not verified at run time, because of erasure. A mismatch
                // between E and the classes only shows when the caller reads the list.
                retV.add((E) o);
                break;
            }

        }

        Vector<?> v = o.getChildren();
        if (v != null) {
            int len = v.size();
            for (int i = 0; i < len; i++)
                getAllPosterityComponentByClass((JetObject) v.elementAt(i),
                        c, returnValue);
        }
    }


    /**
     * 递归该树，将该树中所有属于该类的节点返回到List结构中,以E为引用类
     *
     * @param <E> 返回的结果集对象类的限制
     * @param <T> Class类的限制
     * @param o   开始递归的对象
     * @param c   需要获取的对象的类别
     * @param returnList
     *            结果集的List
     */
    public <E, T extends E> void getAllPosterityComponentByClass(JetObject o, Class<T> c, List<E> returnList) {
        // Preorder walk that includes o itself. Matches are appended after whatever returnList
        // already holds.
        if (o == null || c == null || returnList == null)
            return;

        if (c.isInstance(o)) {
            returnList.add((E) o);
        }

        Vector<?> v = o.getChildren();
        if (v != null) {
            int len = v.size();
            for (int i = 0; i < len; i++)
                getAllPosterityComponentByClass((JetObject) v.elementAt(i),
                        c, returnList);
        }
    }


    /**
     * 递归该树，将该树中所有属于该类的节点返回到List结构中
     *
     * @param o         开始递归的对象
     * @param className 需要获取的对象的类别名称
     * @param returnList 结果集的List
     */
    public void getAllPosterityComponentByClass(JetObject o, String className, List<JetObject> returnList) {
        if (o == null || className == null || returnList == null)
            return;
        Class<JetObject> c;
        try {
            // A class name that cannot be resolved ends the call silently, leaving returnList
            // unchanged.
            c = (Class<JetObject>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }
        getAllPosterityComponentByClass(o, c, returnList);
    }


    //get the object itself or its nearest ancestor which is the class's instance
    public JetObject getAncestorComponentByClass(JetObject o, Class<?> c) {
        // The search includes o itself. If no object up to the root matches, the loop runs off the
        // top and null is returned.
        if (o == null || c == null)
            return null;
        while (o != null) {
            if (c.isInstance(o))
                break;
            o = (JetObject) o.getParent();
        }
        return o;
    }

    //get the object itself or its nearest ancestor which is the class's instance
    public JetObject getAncestorComponentByClass(JetObject o, String className) {
        if (o == null || className == null)
            return null;

        Class<JetObject> c;
        try {
            c = (Class<JetObject>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }

        return getAncestorComponentByClass(o, c);
    }


    public JetObject applyCSSFromFile(JetObject rptObject, String styleFile) {
        JetObject result = null;
        return result;
    }

    /**
     * Looks for the closest strict ancestor of the first element that also lies above every other
     * element. For example, if item A sits in band B inside page P and item C sits directly in P,
     * then B is rejected and P is returned. An empty vector, or no shared ancestor, gives null.
     */
    public JetObject getNearParent(Vector<?> jetObjects) {
        JetObject result = null;
        if (jetObjects.size() > 0) {
            JetObject baseItem = (JetObject) jetObjects.elementAt(0);
            JetObject parent = (JetObject) baseItem.getParent();
            boolean find;
            while (parent != null) {
                find = true;
                // The first element is skipped, because every ancestor of its parent is already
                // above it.
                for (int i = 1; i < jetObjects.size(); i++)
                    if (!isLegalitySon(parent, (JetObject) jetObjects.elementAt(i))) {
                        find = false;
                        break;
                    }
                if (find) {
                    result = parent;
                    break;
                }
                parent = (JetObject) parent.getParent();
            }
        }
        return result;
    }

    /**
     * Starts from son's parent, so an object does not count as its own ancestor here.
     */
    private boolean isLegalitySon(JetObject parent, JetObject son) {
        boolean result = false;
        JetObject curParent = (JetObject) son.getParent();
        while (curParent != null) {
            if (curParent == parent) {
                result = true;
                break;
            } else
                curParent = (JetObject) curParent.getParent();
        }
        return result;
    }

    private void deleteFormRelation(JetRptObject object) {
        FormLogic formLogic = ObjectLogicFactory.getFormLogic();
        // The form name is saved before the object is taken out of the form, so the link can be
        // rebuilt later.
        JetRptForm rptForm = formLogic.getObjectBelongFrom(object);
        if (rptForm != null) {
            //由于删除表单后仍然要作UnDo/ReDo操作,因此将所属表单名称保存一下以便于恢复时使用
            object.setBelongFormInstName(rptForm.getInstName());
            formLogic.deleteObjectFromForm(rptForm, object);
        }
        formLogic = null;
    }

    private void addFormRelation(JetRptObject rptObject,
                                 Hashtable<String, JetObject> sysObjects) {
        FormLogic formLogic = ObjectLogicFactory.getFormLogic();
        String belongFormInstName = null;
        // The saved name is cleared only when the form is found in the table. Otherwise it stays
        // for a later registration.
        if ((belongFormInstName = rptObject.getBelongFormInstName()) != null) {
            JetRptForm rptForm = (JetRptForm) sysObjects.get(belongFormInstName);
            if (rptForm != null) {
                formLogic.addObjectToForm(rptForm, rptObject);
                rptObject.setBelongFormInstName(null);
            }
        }
        formLogic = null;
    }


    /**
     * 依照深度优先遍历树的方式，遍历树，直到节点在stopObject列表中,
     * 取得在该树中所有满足类别为inclass的子孙节点，并保存在result列表中返回。
     *
     * @param rootObject   树根
     * @param inclass      所要取得对象的类
     * @param stopObjects 遇到列表中的对象即停止遍历
     * @return 满足类别要求的子孙节点列表
     */
    public Vector<JetObject> getObjectsOnDeepTravelTree(JetObject rootObject,
                                                        Class<?> inclass, Vector<?> stopObjects) {
        // Returns null when either the root or the class is null. A null stop list means the walk
        // covers the whole tree.
        if (rootObject == null || inclass == null)
            return null;

        Vector<JetObject> result = new Vector<JetObject>();
        Vector<?> children;
        if (stopObjects == null) {
            stopObjects = new Vector<Object>(0);
        }

        JetObject root = null;
        root = rootObject;
        boolean doFlag = true;

        //check
        HashSet<?> selectSet = new HashSet<Object>(stopObjects);

        //遍历过程
        JetObject child = null;
        int beginIndex = -1;
        Stack<Vector<?>> childStack = new Stack<Vector<?>>();
        // Iterative depth-first walk. childStack holds the child vectors still being scanned, and
        // indexStack holds the position reached in each. The root itself is never tested against
        // inclass, only its descendants.
        childStack.add(root.getChildren());

        Stack<Integer> indexStack = new Stack<Integer>();
        indexStack.add(new Integer(beginIndex));

        children = null;
        int sp = 0;
        do {
            //遍历至一个节点,获取当前遍历层次
            children = (Vector<?>) childStack.pop();
            // The stored index is the child that was descended into, so scanning resumes one past
            // it. The initial -1 makes the first pass start at 0.
            beginIndex = indexStack.pop().intValue() + 1;

            //遍历当前层次
            for (sp = beginIndex; sp < children.size(); ) {
                child = (JetObject) children.get(sp);
                //check whether has reach the stop point.
                if (selectSet.contains(child)) {
                    doFlag = false;
                    break;
                }

                //check whether it is the instance of
                if (inclass.isInstance(child)) {
                    JetObject tempObj = null;
                    //对于主对象为table cell的处理
                    if (child instanceof JetRptTableCell) {
                        tempObj = (JetObject) ((JetObject) child.getParent()).getChildren().
                                elementAt(0);
                        result.add(tempObj);
                    } else
                        result.add(child);
                }

                //if it has children,saves its brothers and itself,reset the iterator
                if (child.getChildren() == null || child.getChildren().size() == 0) {
                    sp++;
                } else {
                    // Before descending, the current vector and the index of this child are
                    // pushed. The child's children are then scanned from 0.
                    indexStack.add(new Integer(sp));
                    childStack.add(children);
                    children = child.getChildren();
                    beginIndex = 0;
                    sp = beginIndex;
                }
            }

        } while (doFlag && (childStack.size() != 0));

        //clear memory data
        childStack.clear();
        childStack = null;
        indexStack.clear();
        indexStack = null;
        selectSet.clear();
        selectSet = null;

        return result;
    }

    public String getTagOfJetObject(JetObject jetObject) {
        if (jetObject == null)
            return null;
        // The tag is looked up from the runtime class name, so subclasses are mapped by their own
        // name. A null object gives null.
        return ClassType.getClassTagByClassName(jetObject.getClass().getName());
    }

    /**
     * Get an object's ancestor by the classes it belongs to.
     * 获取从属与传入的类集
     *
     * @param o
     * @param classes 查询的父级的类集
     * @return JetObject
     */

    public JetObject getAncestorComponentByClass(JetObject o, Class<?>[] classes) {
        // At each level, every class is tried before moving up, so the nearest matching object
        // wins whatever the order of the array. No match gives null.
        if (o == null || classes == null || classes.length == 0)
            return null;

        while (o != null) {
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].isInstance(o)) {
                    return o;
                }
            }

            o = (JetObject) o.getParent();
        }
        return o;
    }

    /**
     * 获取对象自身或最近的祖先对象，该对象所属类必须在传入的类名集合数组中。
     *
     * @param o
     * @param classNames 所属的类集合
     * @return JetObject
     */
    public JetObject getAncestorComponentByClass(JetObject o, String[] classNames) {
        if (o == null || classNames == null || classNames.length == 0)
            return null;

        // If any one name fails to resolve, the whole lookup returns null, even if other names
        // would match.
        Class<JetObject>[] c = new Class[classNames.length];
        for (int i = 0; i < c.length; i++) {
            try {
                c[i] = (Class<JetObject>) Class.forName(classNames[i]);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return getAncestorComponentByClass(o, c);
    }

    public JetObject getRelatedComponentOf(JetObject object) {
        JetContainable p = object.getParent();
        return getRelatedComponentOf(p, object);
    }

    public JetObject getRelatedComponentOf(JetContainable parent, JetObject object) {
        String clsName = object.getClass().getName();
        // Only objects whose exact runtime class name equals one of these three ClassType entries
        // are accepted; subclasses are rejected.
        if (!(clsName.equals(ClassType.ClassName[10]) ||
                clsName.equals(ClassType.ClassName[45]) ||
                clsName.equals(ClassType.ClassName[9])))
            throw new UnsupportedOperationException();
        if (parent == null) return null;
        // The object's box, in integer units, is used as the area to compare against.
        JetRptBox rect = (JetRptBox) object;
        // rect1：被调整的矩形大小
        int x = rect.x.getUnit(), y = rect.y.getUnit(), w = rect.width.getUnit(), h = rect.height.getUnit();

        // A JetRptParaReplaceElement parent is skipped: the search starts two levels above it.
        if (parent instanceof JetRptParaReplaceElement) {
            parent = ((JetObject) parent).getParent();
            parent = ((JetObject) parent).getParent();
        }

        // The first next returns the parent itself, so the second next moves to the first object
        // below it.
        TreeIterater tIt = new TreeIterater(parent, false);
        JetObject o = (JetObject) tIt.next();// 进到自身parent

        o = (JetObject) tIt.next();// 默认第一个位parent，所以next一下

        long max = 0;
        JetObject maxObj = null;
        while (o != null) {
            // Only objects whose exact class name is ClassName[9] are compared, and the object
            // itself is excluded.
            if (o != object && o.getClass().getName().equals(ClassType.ClassName[9])) {
                // rect2与rect1相关，就是rect2与rect1有相交的部分
                JetRptTextField f = (JetRptTextField) o;
                int x1 = f.x.getUnit(), y1 = f.y.getUnit(), w1 = f.width.getUnit(), h1 = f.height.getUnit();

                // Boxes that only touch at an edge, or do not meet, are rejected on either axis.
                // For example, x=0 with w=100 and x1=100 are rejected because x1 >= x+w.
                if (!((x1 > x && x1 >= (x + w)) || (x1 <= x && (x1 + w1) <= x) || ((y1 <= y) && (y1 + h1) <= y)
                        || ((y1 >= y) && y1 >= (y + h)))) {
                    // 取相交面积的最大者
                    int xdeta = x - x1, ydeta = y - y1;
                    // Overlap width: if the field starts at or right of x, it is the smaller of
                    // x+w-x1 and w1. For example, x=0, w=100, x1=60, w1=80 gives min(40, 80) = 40.
                    // Height follows the same rule: y=0, h=20, y1=10, h1=20 gives 10, so the area
                    // is 400.
                    if (xdeta <= 0)
                        xdeta = Math.min(x + w - x1, w1);
                    else
                        xdeta = Math.min(x1 + w1 - x, w);
                    if (ydeta <= 0)
                        ydeta = Math.min(y + h - y1, h1);
                    else
                        ydeta = Math.min(y1 + h1 - y, h);
                    // A strict comparison keeps the earliest field on ties. If nothing overlaps,
                    // maxObj stays null.
                    if ((xdeta * ydeta) > max) {
                        max = xdeta * ydeta;
                        maxObj = o;
                    }
                }
            }
            o = (JetObject) tIt.next();
        }

        return maxObj;
    }

    /**
     * The nearest ancestor shared by every member is returned. An empty set gives
     * null.
     */
    public JetContainable getCommonParentOf(Set<JetObject> descendants) {
        // Collects the direct parent of each descendant. A descendant with no parent adds null to
        // the set.
        Set<JetObject> upLevel = new HashSet<JetObject>();
        Iterator<JetObject> objIt = descendants.iterator();
        while (objIt.hasNext()) {
            JetObject parent = (JetObject) objIt.next().getParent();
            upLevel.add(parent);
        }
        // When all descendants share one direct parent, that parent is returned without walking
        // further. If that parent is null, the result is null.
        if (upLevel.size() == 1)
            return (JetContainable) (upLevel.toArray(new JetObject[0])[0]);
        else if (upLevel.size() == 0) {
            return null;
        }
        // With several different direct parents, the nearest strict ancestor above all of them is
        // used. It depends on the set's iteration order only through which element getNearParent
        // starts from.
        return (JetContainable) getNearParent(new Vector<JetObject>(descendants));
    }

    /**
     * Walks up from the object itself and returns the first IReport found, or null at the top of
     * the tree.
     */
    public IReport getIReportOf(final JetObject rptObject) {
        JetObject parent = rptObject;
        while (parent != null) {
            if (parent instanceof IReport)
                return (IReport) parent;
            parent = (JetObject) parent.getParent();
        }
        return null;
    }
}
