package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A footer (page, report or group footer) of a banded object: its fields and its size.
 */
public class FooterInfo extends AbstractObjectInfo {

	private int width;
	private int height;
	/** 0 page footer, 1 report footer, 2 group footer */
	private int footerType = 1;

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

	public FooterInfo(Vector displayInfos) {
		setDisplayInfos(displayInfos);
	}

	public FooterInfo(Vector displayInfos, int width, int height) {
		this(displayInfos);
		this.width = width;
		this.height = height;
	}

	/** Set by the information that takes the footer. */
	void setFooterType(int footerType) {
		this.footerType = footerType;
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

	public int getFooterType() {
		return footerType;
	}

}
