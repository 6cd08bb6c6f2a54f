package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A header (page, report or group header) of a banded object: its fields and its size.
 */
public class HeaderInfo extends AbstractObjectInfo {

	private int width;
	private int height;
	/** 0 page header, 1 report header, 2 group header */
	private int headerType = 1;
	private boolean verticalToDetail;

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

	public HeaderInfo(Vector displayInfos) {
		setDisplayInfos(displayInfos);
	}

	public HeaderInfo(Vector displayInfos, int width, int height) {
		this(displayInfos);
		this.width = width;
		this.height = height;
	}

	/** Set by the information that takes the header. */
	void setHeaderType(int headerType) {
		this.headerType = headerType;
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

	public int getHeaderType() {
		return headerType;
	}

	public boolean isVerticalToDetail() {
		return verticalToDetail;
	}

	public void setVerticalToDetail(boolean verticalToDetail) {
		this.verticalToDetail = verticalToDetail;
	}

}
