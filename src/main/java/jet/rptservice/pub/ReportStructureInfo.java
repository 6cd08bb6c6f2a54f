/*
 * Keeps a tree of data container structure nodes identified by instance name, plus the logic that
 * maps it onto a report. The tree is built through addDataContainerStruNode: a null parent name
 * starts a new root, and any other call hangs a child under an existing node found by name.
 * getAllDataContainerName flattens the tree in pre-order through the inner iterator.
 * getDataContainerNode walks the same tree against a report and builds a DataContainerNode tree.
 * In it, containers bound to data become child nodes carrying their dataset and depth, and any
 * other named object is folded into its parent as a merged sub-container name.
 */
package jet.rptservice.pub;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.util.ReportTools;

/**
 * 报表结构信息类
 */

public class ReportStructureInfo
{
    /**
     * Root of the structure tree; it stays null until addDataContainerStruNode is called with a
     * null parent name.
     */
    protected DataConatinerStructureNode dcStruRootNode = null;

    public void setDCStructureRootNode(DataConatinerStructureNode dcStruRootNode)
    {
        this.dcStruRootNode = dcStruRootNode;
    }

    public DataConatinerStructureNode getDCStructureRootNode()
    {
        return dcStruRootNode;
    }

    /**
     * A null parent replaces the whole tree with a single new root and returns null rather than
     * that root. Otherwise the parent is searched from the root, so a root must already exist. An
     * unknown parent name adds nothing and returns null.
     */
    public DataConatinerStructureNode addDataContainerStruNode(String parentDCInstName, String childDCInstName)
    {
        if (parentDCInstName == null)
        {
            dcStruRootNode = new DataConatinerStructureNode(childDCInstName, null);
            return null;
        }

        DataConatinerStructureNode parentNode = findContainerStruNodeByName(dcStruRootNode, parentDCInstName);
        if (parentNode == null)
        {
            return null;
        }

        DataConatinerStructureNode childNode = new DataConatinerStructureNode(childDCInstName, parentNode);
        parentNode.addChildren(childNode);
        return childNode;
    }

    /**
     * Checks the given node's own name first, then leaves the descendant search to the node
     * itself.
     */
    private DataConatinerStructureNode findContainerStruNodeByName(DataConatinerStructureNode node, String contName)
    {
        if (node.getDataContainerInstName().equals(contName))
        {
            return node;
        }

        DataConatinerStructureNode ret = node.findSubNodeByName(contName);
        return ret;
    }

    /**
     * Uses pre-order, so a parent's name always precedes its children's; a null root yields an
     * empty array.
     */
    public String[] getAllDataContainerName()
    {
        //	从树结构中获取所有DataContainer名

        Vector<String> v = new Vector<String>();
        TreeIterator ti = new TreeIterator(dcStruRootNode, false);

        while (ti.hasMoreElements())
        {
            v.addElement(ti.nextElement().getDataContainerInstName());
        }
        String[] names = v.toArray(new String[v.size()]);
        return names;
    }

    /**
     * Copies the tree into a vector once at construction, so later changes to the tree are not
     * seen; pos is the read cursor.
     */
    private class TreeIterator
    {
        TreeIterator(DataConatinerStructureNode root, boolean isDeepPriority)
        {
            v = new Vector<DataConatinerStructureNode>();
            initTree(root, isDeepPriority);
        }

        private int pos = 0;
        private Vector<DataConatinerStructureNode> v = null;

        /**
         * With isDeepPriority false a node is added before its children (pre-order), with true
         * after them (post-order); for root A with children B and C that gives A,B,C or B,C,A.
         */
        void initTree(DataConatinerStructureNode node, boolean isDeepPriority)
        {
            if (node == null)
            {
                return;
            }

            if (!isDeepPriority)
            {
                v.addElement(node);
            }

            //children
            DataConatinerStructureNode[] children = node.getChildren();
            if (children != null)
            {
                for (int i = 0; i < children.length; i++)
                {
                    initTree(children[i], isDeepPriority);
                }
            }

            if (isDeepPriority)
            {
                v.addElement(node);
            }
        }

        boolean hasMoreElements()
        {
            return pos < v.size();
        }

        /**
         * Callers must check hasMoreElements first, since Vector.elementAt throws past the end.
         */
        DataConatinerStructureNode nextElement()
        {
            return v.elementAt(pos++);
        }

        /**
         * Rewinds the cursor so the same snapshot can be read again.
         */
        void reset()
        {
            pos = 0;
        }
    }

    /**
     * The returned root is a synthetic holder whose children are the top-level bound containers,
     * starting at level 1; rptInfo must have a root, as addNode reads its name directly.
     */
    public static DataContainerNode getDataContainerNode(JetRptReport report, ReportStructureInfo rptInfo)
    {
        DataConatinerStructureNode rootStructNode = rptInfo.getDCStructureRootNode();
        //			这个根节点是临时的，用来存储下面的多个dcNode
        DataContainerNode rootNode = new DataContainerNode("\007Root_DataContainerNode\007");
        rootNode.createIndexTable();
        addNode(rootNode, report, rootStructNode, 1);

        return rootNode;
    }

    /**
     * Bound containers get a new node at the given level and their children are added under it at
     * level + 1. Any other object is recorded on the current node as a merged name, and its
     * children attach to that same node at the same level. Example: A(bound) → M(unbound) →
     * B(bound) gives A at level 1 holding M as merged, with B as A's child at level 2. The name
     * must resolve to an object, since the unbound branch calls getInstName on it.
     */
    private static void addNode(DataContainerNode dcNode, JetRptReport report, DataConatinerStructureNode dcStrNode, int level)
    {

        JetObject obj = report.nameToObject(dcStrNode.getDataContainerInstName());

        if (isDatacontainerNodeObject(obj))
        {
            String dcName = dcStrNode.getDataContainerInstName();
            // The cast holds because isDatacontainerNodeObject has already checked the instanceof.
            JetRptDataContainer dc = (JetRptDataContainer) report.nameToObject(dcName);
            JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(dc);
            DataContainerNode nd = new DataContainerNode(dcName);
            nd.setDataSet(dataSet);
            nd.setLevel(level);

            dcNode.addChildren(nd);
            for (int i = 0; i < dcStrNode.getChildrenCount(); i++)// 依次为当前节点下的每个dc节点创建相应的dcNode
            {
                DataConatinerStructureNode subnode = dcStrNode.getChildren()[i];
                addNode(nd, report, subnode, level + 1);
            }
        }
        else
        // obj为merged dc
        {
            dcNode.addMergedSubDcInstName(obj.getInstName());
            for (int i = 0; i < dcStrNode.getChildrenCount(); i++)
            {
                DataConatinerStructureNode subnode = dcStrNode.getChildren()[i];
                addNode(dcNode, report, subnode, level);
            }
        }
    }

    /**
     * instanceof is false for null, so an unresolved name counts as not bound here.
     */
    private static boolean isDatacontainerNodeObject(JetObject obj)
    {
        if (((obj instanceof JetRptDataContainer) && (ObjectLogicFactory.getDataContainerLogic().isBindDataContainer(
                (JetRptDataContainer) obj))))
            return true;
        return false;
    }
}
