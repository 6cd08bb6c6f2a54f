package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * The detail of a banded object (or group): its fields, its size and how the detail is laid out (parallel, tiled).
 */
public class DetailInfo extends BandInfo {

	/** the instance name of the detail panel */
	private String objectInstName;
	private boolean parallel;
	private boolean tileDetail;
	private boolean tileHorizontal;
	/** the room left beside the fields, in units */
	private int horizontalGap;
	/** the room left below the fields, in units */
	private int verticalGap;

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
		setWidth(width);
		setHeight(height);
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
