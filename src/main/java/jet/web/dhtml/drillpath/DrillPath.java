package jet.web.dhtml.drillpath;

import java.util.ArrayList;

/**
 * The steps drilled through one group of a component, in order; the last is the current one.
 */
public class DrillPath {
	private String groupName;
	private ArrayList<DrillPathNode> nodes = new ArrayList<DrillPathNode>();

	public DrillPath(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void addNode(DrillPathNode node) {
		nodes.add(node);
	}

	/** Inserts node at index. */
	public void addNode(int index, DrillPathNode node) {
		nodes.add(index, node);
	}

	/** Adds a step of the field name shown as display; returns it. */
	public DrillPathNode addNode(String name, String display) {
		DrillPathNode node = new DrillPathNode(name, display);
		nodes.add(node);
		return node;
	}

	public DrillPathNode getNode(int index) {
		return nodes.get(index);
	}

	public DrillPathNode removeNode(int index) {
		return nodes.remove(index);
	}

	/** The last step; null when there is none. */
	public DrillPathNode getCurrentNode() {
		return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
	}

	public int size() {
		return nodes.size();
	}
}
