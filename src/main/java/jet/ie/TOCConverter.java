/*
 * Builds a table of contents from the group tree of a report. addPage records, for each full group
 * value, the first page on which its group section appears, so pages must be added before getTOC
 * is called. getTOC then walks the lowest set of leaf groups upward to build a jet.util.Tree of
 * display-text and page pairs. It converts that tree into TOCNode objects wrapped in a DSTOC.
 * Display text comes from each group's mask or, when there is no mask, from its group-by label and
 * encoded name.
 */
package jet.ie;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSTOC;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.util.Tree;

/**
 * 大纲转换,将记录分组形成的树转成大纲.
 */
public class TOCConverter {
    /**
     * Maps "_" plus a section's full group value to the page number, as a string, where that value
     * first appeared.
     */
    Properties contents = new Properties();

    /**
     * Only the last row is read when the tree is built; it is taken to hold the lowest groups.
     */
    private DSLeafGroup[][] groups;


    private String rootLabel;

    private String encoding;


    public TOCConverter(DSLeafGroup[][] groups, String rootLabel, String encoding) {
        this.groups = groups;
        this.rootLabel = rootLabel;
        this.encoding = encoding;
    }


    /**
     * 将页码信息添加到大纲中.
     */
    public void addPage(DSPage page) {
        for (int i = 0; i < page.size(); i++) {
            JRObjectResult obj = page.getObject(i);
            int type = obj.getObjectType();
            // 引用对象：取其实际指向的对象
            while (type == 8192) {
                obj = ((DSReference) obj).getRefData();
                type = obj.getObjectType();
            }

            // Only objects with the 0x0200 bit set are treated as sections, and of those only type
            // 515 with a full group value is recorded.
            if ((type & 0x0200) == 512) {
                DSSection section = (DSSection) obj;
                if (obj.getObjectType() == 515) {
                    if (section.fullGroupValue != null) {
                        String fullGroupValue = "_" + section.fullGroupValue.toString();

                        // The first page wins: a group that spans pages 3 to 5 keeps "3".
                        if (!contents.containsKey(fullGroupValue)) {
                            contents.put(fullGroupValue, String.valueOf(page.getPageNum()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 取得DSTOC对象.
     */
    public DSTOC getTOC() {
        Tree old = getTOCTree();
        TOCNode node = converterTreeToToc(old);
        DSTOC dsToc = new DSTOC();
        dsToc.setTOCNode(node);

        return dsToc;
    }

    /**
     * 将GroupTree形成的树转化为TOCNode树.
     * @param _old tree指针
     * @return TOCNode
     */
    private TOCNode converterTreeToToc(Tree _old) {
        if (_old != null) {
            TOCNode tocNode = new TOCNode();
            // The root always points to page 1 and shows element 0 of its node pair.
            tocNode.setPage(1);
            tocNode.setNodeDisplayValue(((String[]) _old.getObject())[0]);
            tocNode.setXY(0, 0);

            Vector nodes = _old.getChildren();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    Tree tree = (Tree) nodes.elementAt(i);
                    converterTreeToTocNodes(tree, tocNode);
                }
            }

            return tocNode;
        } else
            return null;
    }

    /**
     * 将GroupTree的子树以及Node转化为TOCNode.
     * @param treeNode 要转换的子树节点
     * @param parentNode 要添加到的父对象
     */
    private void converterTreeToTocNodes(Tree treeNode, TOCNode parentNode) {
        jet.util.Tree _old = treeNode;


        if (_old != null) {

            Object tt = _old.getObject();

            String[] temp = (String[]) tt;

            TOCNode tocNode = new TOCNode();
            // Child pages come from element 1, which holds a page number from contents or "1", and
            // default to 1 when it is null.
            tocNode.setPage(temp[1] == null ? 1 : Integer.parseInt(temp[1]));
            tocNode.setNodeDisplayValue(temp[0]);
            tocNode.setXY(0, 0);
            parentNode.add(tocNode);

            Vector nodes = _old.getChildren();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    _old = (Tree) nodes.elementAt(i);
                    converterTreeToTocNodes(_old, tocNode);
                }
            }


        }
    }


    /**
     * 得到目录树，从TREE形成记录信息
     * @return Tree
     */
    private jet.util.Tree getTOCTree() {
        // nodes maps each DSLeafGroup to the Tree built for it, and keys maps each parent Tree to
        // its group-name key, so later leaves can join branches that are already built.
        Hashtable nodes = new Hashtable();
        Hashtable keys = new Hashtable();
        jet.util.Tree tree = null;
        jet.util.Tree node = null;
        jet.util.Tree parNode = null;

        //获取最底一套分组树，若全是输出节点，则必定是最底一套。
        int leafIdx = groups.length - 1;
        for (int i = 0; i < groups[leafIdx].length; i++) {

            //最底一套
            DSLeafGroup ori = groups[leafIdx][i];

            boolean isNewNode = false;
            DSLeafGroup cur = ori;
            String key = "";
            // First pass: build this leaf's key from "_" plus each group name up the chain,
            // stopping at a group whose parent already has a Tree and then prefixing that parent's
            // stored key. For leaf C under B under top group A, the first leaf gives "_B_C"; a
            // later leaf D under B gives keys.get(B) + "_D", which is "_B_D".
            while (true) {
                DSLeafGroup parent = cur.getParent();
                if (parent != null) {
                    key = "_" + cur.getGroupName() + key;
                    parNode = (Tree) nodes.get(parent);
                    //如果父节点已经存在，说明该分支已经构建，
                    if (parNode != null) {
                        key = (String) keys.get(parNode) + key;
                        break;
                    }
                    cur = parent;
                } else
                    break;
            }


            cur = ori;
            // Second pass: climb from the leaf, creating a Tree for each parent not yet seen and
            // hanging the child under it, and cutting the last "_name" off the key at each step so
            // that it names the parent. In the C example, B gets key "_B" and the page stored
            // under "_B", and then A gets key "".
            while (true) {
                //是否已构建完整条枝向上，如果为NULL则到了根分组（THIS GROUP是1级分组）。否则继续判断中间分组。
                DSLeafGroup parent = cur.getParent();
                if (parent != null) {
                    parNode = (Tree) nodes.get(parent);
                    //如果父节点不存在，子节点必定全新，故将父子新建并连接。
                    if (parNode == null) {
                        parNode = new Tree();
                        String parentUrl = (String) contents.get(key.substring(0, key.lastIndexOf("_" + cur.getGroupName())));
                        String[] partemp = new String[2];
                        partemp[0] = getNodeValue(parent);
                        partemp[1] = parentUrl;
                        parNode.setObject(partemp);
                        nodes.put(parent, parNode);

                        String urlValue = (String) contents.get(key);
                        if (urlValue == null) urlValue = "1";

                        String[] temp = new String[2];
                        temp[0] = getNodeValue(cur);
                        temp[1] = urlValue;

                        // The child's Tree is reused when an earlier step created it, so the
                        // branch is linked rather than duplicated.
                        node = (Tree) nodes.get(cur) == null ? new Tree(temp) : (Tree) nodes.get(cur);
                        parNode.add(node);

                        key = key.substring(0, key.lastIndexOf("_" + cur.getGroupName()));
                        keys.put(parNode, key);
                        cur = parent;

                        isNewNode = true;
                        continue;
                    }
                } else
                    break;


                //如果到此位置，父节点必定存在，该父节点中是否有次CHILD
                String urlValue = (String) contents.get(key);
                if (urlValue == null) urlValue = "1";
                String[] temp = new String[2];
                temp[0] = getNodeValue(cur);
                temp[1] = urlValue;
                node = (Tree) nodes.get(cur) == null ? new Tree(temp) : (Tree) nodes.get(cur);
                parNode.add(node);
                isNewNode = false;
                break;
            }
            // A pass sets tree only when it has created every parent up to the top group, as on
            // the first leaf; tree is then that top group's Tree.
            if (isNewNode) tree = parNode;


        }
        // 没有分组数据时不生成目录树
        if (tree != null)
            ((String[]) tree.getObject())[1] = rootLabel;
        return tree;
    }

    /**
     * 取NODE的显示值.
     *
     * @param node the node to be get its GroupValue.
     * @return the String to represent the node.
     */
    private String getNodeValue(DSLeafGroup node) {
        String value = node.getGroupModel().getGroupMask();
        if (value == null)
            value = "";

        // Each "%" in the mask becomes the encoded group name, while "\%" keeps a literal "%" and
        // drops the backslash; if the name cannot be encoded, "NULL" is used instead. For mask
        // "100\% %" and name East, the result is "100% East".
        StringBuffer result = new StringBuffer(value.length());
        if (value.length() > 0) {
            for (int idx = value.indexOf("%"); idx > -1; idx = value.indexOf("%")) {
                try {
                    result = idx > 0 && value.charAt(idx - 1) == '\\' ?
                            result.append(value.substring(0, idx - 1) + '%') :
                            result.append(value.substring(0, idx)
                                                    + node.getEncodedGroupName(encoding));
                } catch (Exception e) {
                    result = idx > 0 && value.charAt(idx - 1) == '\\' ?
                            result.append(value.substring(0, idx - 1) + '%') :
                            result.append(value.substring(0, idx) + "NULL");
                }
                // The text up to and including this "%" is consumed, so the next search starts
                // after it.
                value = value.substring(idx + 1);
            }
            result.append(value);
            value = result.toString();
        } else {
            try {
                // Without a mask, the label is "groupBy: name", or just the name when there is no
                // group-by.
                value = node.getGroupBy() == null ? node.getEncodedGroupName(encoding) : node
                        .getGroupBy()
                                + ": "
                                + node.getEncodedGroupName(encoding);
            } catch (Exception e) {
                value = "NULL";
            }
        }
        return value;
    }
}
