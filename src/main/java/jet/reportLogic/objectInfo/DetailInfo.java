package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * The detail of a banded object (or group): its fields, its size and how the detail is laid out (parallel, tiled).
 */
public class DetailInfo extends AbstractObjectInfo {

	private int width;
	private int height;
	/** the instance name of the detail panel */
	private String objectInstName;
	private boolean parallel;
	private boolean tileDetail;
	private boolean tileHorizontal;
	/** the room left beside the fields, in units */
	private int horizontalGap;
	/** the room left below the fields, in units */
	private int verticalGap;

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

	public DetailInfo() {
		setDisplayInfos(null);
	}

	public DetailInfo(Vector displayInfos, boolean parallel, boolean tileDetail, boolean tileHorizontal) {
		setDisplayInfos(displayInfos);
		this.parallel = parallel;
		this.tileDetail = tileDetail;
		this.tileHorizontal = tileHorizontal;
	}

	/** A detail of the given size, in units. */
	public DetailInfo(Vector displayInfos, int width, int height, boolean parallel, boolean tileDetail,
			boolean tileHorizontal) {
		this(displayInfos, parallel, tileDetail, tileHorizontal);
		this.width = width;
		this.height = height;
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

	public String getObjectInstName() {
		return objectInstName;
	}

	public void setObjectInstName(String objectInstName) {
		this.objectInstName = objectInstName;
	}

	public boolean isParallel() {
		return parallel;
	}

	public boolean isTileDetail() {
		return tileDetail;
	}

	public boolean isTileHorizontal() {
		return tileHorizontal;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

}
