package jet.web.dhtml.drillpath;

import java.util.ArrayList;

/**
 * The drill paths of a component, one per group level, with the component's name, the name
 * shown for it, and the kind of path (1 drill, 3 go to detail).
 */
public class ComponentDrillPath {
	private String instName;
	private String display;
	private int type;
	private ArrayList<DrillPath> paths = new ArrayList<DrillPath>();

	public ComponentDrillPath(String instName) {
		this.instName = instName;
	}

	public ComponentDrillPath(String instName, int type) {
		this.instName = instName;
		this.type = type;
	}

	public String getInstName() {
		return instName;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void add(DrillPath path) {
		paths.add(path);
	}

	public void add(int index, DrillPath path) {
		paths.add(index, path);
	}

	public DrillPath getDrillPath(int index) {
		return paths.get(index);
	}

	/** The path of the group groupName; null when none. */
	public DrillPath getDrillPath(String groupName) {
		for (DrillPath p : paths) {
			if (groupName == null ? p.getGroupName() == null : groupName.equals(p.getGroupName()))
				return p;
		}
		return null;
	}

	public void setDrillPath(int index, DrillPath path) {
		paths.set(index, path);
	}

	public int indexOf(DrillPath path) {
		return paths.indexOf(path);
	}

	public DrillPath remove(int index) {
		return paths.remove(index);
	}

	public int size() {
		return paths.size();
	}

	public boolean isEmpty() {
		return paths.isEmpty();
	}

	public void clear() {
		paths.clear();
	}
}
