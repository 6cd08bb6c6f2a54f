package jet.rptservice.engine.infocenter;

import java.util.Hashtable;
import java.util.Vector;
import jet.reportset.JetRptDataSet;

/**
 * A node of the tree of the data containers of a report view: the container's name, its data set,
 * its level, the names of the containers merged into it and its child containers. A root that made
 * its index table finds every node of its tree by name.
 */
public class DataContainerNode {

	private String containerName;

	private JetRptDataSet dataSet;

	private int level;

	private String[] subRptInstNames;

	private Vector<DataContainerNode> children = new Vector<DataContainerNode>();

	private Vector<String> mergedSubDcInstNames = new Vector<String>();

	/** The nodes of the tree by container name; held by the root that made it and shared by its nodes. */
	private Hashtable<String, DataContainerNode> indexTable;

	public DataContainerNode(String dcName) {
		containerName = dcName;
	}

	public void addChildren(DataContainerNode child) {
		children.add(child);
		if (indexTable != null) {
			Vector<DataContainerNode> v = new Vector<DataContainerNode>();
			child.getDescendant(v);
			for (int j = 0; j < v.size(); j++) {
				DataContainerNode n = v.get(j);
				n.indexTable = indexTable;
				indexTable.put(n.containerName, n);
			}
		}
	}

	public void addMergedSubDcInstName(String instName) {
		if (!mergedSubDcInstNames.contains(instName))
			mergedSubDcInstNames.add(instName);
	}

	/** A copy of the subtree of this node, with a new index table when this node has one. */
	public DataContainerNode cloneIt() {
		DataContainerNode node = new DataContainerNode(containerName);
		node.dataSet = dataSet;
		node.level = level;
		node.subRptInstNames = subRptInstNames;
		node.mergedSubDcInstNames.addAll(mergedSubDcInstNames);
		if (indexTable != null && indexTable.get(containerName) != this)
			node.createIndexTable();
		for (int i = 0; i < children.size(); i++)
			node.addChildren(children.get(i).cloneIt());
		return node;
	}

	public void createIndexTable() {
		indexTable = new Hashtable<String, DataContainerNode>();
	}

	/** The node of the container named dcName in the subtree of this node (the one it is merged into, for a merged container), null when none. */
	public DataContainerNode findNodeByName(String dcName) {
		if (containerName.equals(dcName) || mergedSubDcInstNames.contains(dcName))
			return this;
		for (int i = 0; i < children.size(); i++) {
			DataContainerNode node = children.get(i).findNodeByName(dcName);
			if (node != null)
				return node;
		}
		return null;
	}

	/** The container's own name, then the names of the containers merged into it. */
	public Vector<String> getAllMergedSubDcInstNames() {
		Vector<String> names = new Vector<String>(mergedSubDcInstNames);
		names.add(0, containerName);
		return names;
	}

	public DataContainerNode[] getChildren() {
		return children.toArray(new DataContainerNode[children.size()]);
	}

	public String getContainerName() {
		return containerName;
	}

	public String getDataSetName() {
		return dataSet == null ? null : dataSet.getInstName();
	}

	/** Adds this node and the nodes below it to descendants, parents first. */
	public void getDescendant(Vector<DataContainerNode> descendants) {
		descendants.add(this);
		for (int i = 0; i < children.size(); i++)
			children.get(i).getDescendant(descendants);
	}

	/** The node named dcName, by the index table when there is one. */
	public DataContainerNode getNode(String dcName) {
		return indexTable != null ? indexTable.get(dcName) : findNodeByName(dcName);
	}

	public void setDataSet(JetRptDataSet rptDataSet) {
		dataSet = rptDataSet;
	}

	public void setLevel(int newLevel) {
		level = newLevel;
	}

	public void setSubRptInstNames(String[] instNames) {
		subRptInstNames = instNames;
	}

	/** Drops the node of the container named dcName, with the nodes below it, from the subtree and the index. */
	void removeNode(String dcName) {
		for (int i = 0; i < children.size(); i++) {
			DataContainerNode child = children.get(i);
			if (child.containerName.equals(dcName)) {
				children.remove(i);
				if (indexTable != null) {
					Vector<DataContainerNode> v = new Vector<DataContainerNode>();
					child.getDescendant(v);
					for (int j = 0; j < v.size(); j++)
						indexTable.remove(v.get(j).containerName);
				}
				return;
			}
			child.removeNode(dcName);
		}
	}
}
