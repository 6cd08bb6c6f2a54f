package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A band of a banded object (a header, footer or detail): its fields and its size, in units.
 */
public abstract class BandInfo extends AbstractObjectInfo {

	private int width;
	private int height;

	/** The fields, in order. */
	private Vector displayInfos;

	public Vector getDisplayInfos() {
		return displayInfos;
	}

	/** Takes the fields, and becomes their parent. */
	public void setDisplayInfos(Vector displayInfos) {
		this.displayInfos = displayInfos == null ? new Vector() : displayInfos;
		for (int i = 0; i < this.displayInfos.size(); i++) {
			Object o = this.displayInfos.get(i);
			if (o instanceof AbstractObjectInfo)
				((AbstractObjectInfo) o).setParent(this);
		}
	}

	public DisplayFieldInfo getDisplayInfo(int index) {
		return (DisplayFieldInfo) displayInfos.get(index);
	}

	public void addDisplayInfo(DisplayFieldInfo info) {
		displayInfos.add(info);
		info.setParent(this);
	}

	public void addDisplayInfo(int index, DisplayFieldInfo info) {
		displayInfos.add(index, info);
		info.setParent(this);
	}

	public void removeDisplayInfo(DisplayFieldInfo info) {
		if (displayInfos.remove(info) && info.getParent() == this)
			info.setParent(null);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
