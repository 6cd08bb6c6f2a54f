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

	public DataContainerNode(String arg0) {
		containerName = arg0;
	}

	public void addChildren(DataContainerNode arg0) {
		children.add(arg0);
		if (indexTable != null) {
			Vector<DataContainerNode> v = new Vector<DataContainerNode>();
			arg0.getDescendant(v);
			for (int j = 0; j < v.size(); j++) {
				DataContainerNode n = v.get(j);
				n.indexTable = indexTable;
				indexTable.put(n.containerName, n);
			}
		}
	}

	public void addMergedSubDcInstName(String arg0) {
		if (!mergedSubDcInstNames.contains(arg0))
			mergedSubDcInstNames.add(arg0);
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

	/** The node of the container named arg0 in the subtree of this node (the one it is merged into, for a merged container), null when none. */
	public DataContainerNode findNodeByName(String arg0) {
		if (containerName.equals(arg0) || mergedSubDcInstNames.contains(arg0))
			return this;
		for (int i = 0; i < children.size(); i++) {
			DataContainerNode node = children.get(i).findNodeByName(arg0);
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

	/** Adds this node and the nodes below it to arg0, parents first. */
	public void getDescendant(Vector<DataContainerNode> arg0) {
		arg0.add(this);
		for (int i = 0; i < children.size(); i++)
			children.get(i).getDescendant(arg0);
	}

	/** The node named arg0, by the index table when there is one. */
	public DataContainerNode getNode(String arg0) {
		return indexTable != null ? indexTable.get(arg0) : findNodeByName(arg0);
	}

	public void setDataSet(JetRptDataSet arg0) {
		dataSet = arg0;
	}

	public void setLevel(int arg0) {
		level = arg0;
	}

	public void setSubRptInstNames(String[] arg0) {
		subRptInstNames = arg0;
	}

	/** Drops the node of the container named arg0, with the nodes below it, from the subtree and the index. */
	void removeNode(String arg0) {
		for (int i = 0; i < children.size(); i++) {
			DataContainerNode child = children.get(i);
			if (child.containerName.equals(arg0)) {
				children.remove(i);
				if (indexTable != null) {
					Vector<DataContainerNode> v = new Vector<DataContainerNode>();
					child.getDescendant(v);
					for (int j = 0; j < v.size(); j++)
						indexTable.remove(v.get(j).containerName);
				}
				return;
			}
			child.removeNode(arg0);
		}
	}
}
