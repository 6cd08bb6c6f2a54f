package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A header (page, report or group header) of a banded object: its fields and its size.
 */
public class HeaderInfo extends BandInfo {

	/** 0 page header, 1 report header, 2 group header */
	private int headerType = 1;
	private boolean verticalToDetail;

	public HeaderInfo(Vector displayInfos) {
		setDisplayInfos(displayInfos);
	}

	public HeaderInfo(Vector displayInfos, int width, int height) {
		this(displayInfos);
		setWidth(width);
		setHeight(height);
	}

	/** Set by the information that takes the header. */
	void setHeaderType(int headerType) {
		this.headerType = headerType;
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
