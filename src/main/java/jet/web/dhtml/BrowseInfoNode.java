package jet.web.dhtml;

import java.util.ArrayList;
import java.util.TreeMap;

import jet.rptservice.api.design.BrowseInfo;

/**
 * A node of the browse tree of a section's groups. Each node has branches, keyed by branch index
 * and named by the group they are grouped by; each branch holds the child nodes, one for each
 * value of the group in browse order. A path to a node is int[2][levels]: row 0 the branch index
 * and row 1 the place in the branch, at each level.
 */
public class BrowseInfoNode {
	private int index;
	private BrowseInfoNode parent;
	private BrowseInfo value;
	private TreeMap<Integer, ArrayList<BrowseInfoNode>> branches = new TreeMap<Integer, ArrayList<BrowseInfoNode>>();
	private TreeMap<Integer, String> groupBys = new TreeMap<Integer, String>();

	/**
	 * @param index the place of the node in its branch
	 * @param parent the parent node; null for a root
	 * @param value the browse value of the node; null until set
	 */
	public BrowseInfoNode(int index, BrowseInfoNode parent, BrowseInfo value) {
		this.index = index;
		this.parent = parent;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	/** True for the node of the logic root, which has no parent. */
	public boolean isRoot() {
		return parent == null;
	}

	public BrowseInfoNode getParent() {
		return parent;
	}

	public BrowseInfo getValue() {
		return value;
	}

	public void setValue(BrowseInfo value) {
		this.value = value;
	}

	/** Names the group the branch branchIdx is grouped by. */
	public void setGroupBy(int branchIdx, String groupName) {
		groupBys.put(Integer.valueOf(branchIdx), groupName);
		if (!branches.containsKey(Integer.valueOf(branchIdx)))
			branches.put(Integer.valueOf(branchIdx), new ArrayList<BrowseInfoNode>());
	}

	public String getGroupBy(int branchIdx) {
		return groupBys.get(Integer.valueOf(branchIdx));
	}

	/** The child at place index of the branch branchIdx; null when none. */
	public BrowseInfoNode getChild(int branchIdx, int index) {
		ArrayList<BrowseInfoNode> list = branches.get(Integer.valueOf(branchIdx));
		if (list == null || index < 0 || index >= list.size())
			return null;
		return list.get(index);
	}

	/** The children in the branch branchIdx, in order; empty when none. */
	public BrowseInfoNode[] getBranchNodes(Integer branchIdx) {
		ArrayList<BrowseInfoNode> list = branches.get(branchIdx);
		return list == null ? new BrowseInfoNode[0] : list.toArray(new BrowseInfoNode[list.size()]);
	}

	/** The branch indexes of this node, in order. */
	public Integer[] getBranchKeys() {
		return branches.keySet().toArray(new Integer[branches.size()]);
	}

	/** The number of branches. */
	public int size() {
		return branches.size();
	}

	/**
	 * Makes the nodes of the path below this node that are missing, each branch list filled up to
	 * the place the path names; returns the node at the end of the path.
	 */
	public BrowseInfoNode initNodeList(int[][] gNodeIdx) {
		BrowseInfoNode node = this;
		for (int i = 0; i < gNodeIdx[0].length; i++) {
			Integer branch = Integer.valueOf(gNodeIdx[0][i]);
			int place = gNodeIdx[1][i];
			ArrayList<BrowseInfoNode> list = node.branches.get(branch);
			if (list == null) {
				list = new ArrayList<BrowseInfoNode>();
				node.branches.put(branch, list);
			}
			while (list.size() <= place)
				list.add(new BrowseInfoNode(list.size(), node, null));
			node = list.get(place);
		}
		return node;
	}

	/** Drops all the nodes below this one. */
	public void clear() {
		for (ArrayList<BrowseInfoNode> list : branches.values()) {
			for (BrowseInfoNode child : list)
				child.clear();
			list.clear();
		}
		branches.clear();
		groupBys.clear();
	}
}
